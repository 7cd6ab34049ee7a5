/*
 * Touch handler for the discovery page's search box: on a press it opens the search screen with
 * the circle flag set to true and a fade transition.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.circle.SearchPageActivity;

class SearchTouchListener
  implements View.OnTouchListener
{
  final FindPageFragment fragment;
  
  SearchTouchListener(FindPageFragment paramFindPageFragment)
  {
    this.fragment = paramFindPageFragment;
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    // Action 0 is ACTION_DOWN, so each gesture starts the screen once and not again on move or up.
    case 0: 
    {
      Intent localIntent = new Intent(this.fragment.activity, SearchPageActivity.class);
      localIntent.putExtra("circle", true);
      this.fragment.startActivity(localIntent);
      this.fragment.activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
      break;
    }
    default: 
      break;
    }
    // Returning true consumes every event, so the non-focusable edit text never reacts to the
    // touch itself.
    return true;
  }
}
