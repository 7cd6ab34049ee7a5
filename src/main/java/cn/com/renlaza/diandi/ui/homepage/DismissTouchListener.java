/*
 * Touch handler that calls the owner's focusCommentBox on every touch event and returns false, so
 * the touched view still handles the event.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener
  implements View.OnTouchListener
{
  final HomeSpaceFragment owner;
  
  DismissTouchListener(HomeSpaceFragment paramHomeSpaceFragment)
  {
    this.owner = paramHomeSpaceFragment;
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.owner.focusCommentBox();
    return false;
  }
}
