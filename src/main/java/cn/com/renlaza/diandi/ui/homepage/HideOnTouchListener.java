/*
 * Touch handler that closes an open comment box, then returns false so the touch still reaches the
 * view.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.MotionEvent;
import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

class HideOnTouchListener
  implements View.OnTouchListener
{
  final HomeSpaceFragment owner;
  
  HideOnTouchListener(HomeSpaceFragment paramHomeSpaceFragment)
  {
    this.owner = paramHomeSpaceFragment;
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // 8 is View.GONE; only a box that is visible or invisible is closed, which hides the keyboard
    // and emoji panel and shows the options toggle again.
    if (this.owner.commentBox.getVisibility() != 8)
    {
      StringUtils.hideSoftKeyboard(paramView);
      this.owner.optionsToggle.setVisibility(0);
      this.owner.hideEmojiPanel();
      this.owner.commentBox.setVisibility(8);
    }
    return false;
  }
}
