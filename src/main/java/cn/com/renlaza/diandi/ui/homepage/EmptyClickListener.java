/*
 * Its onClick does nothing, so any view given this listener takes clicks without any effect.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class EmptyClickListener
  implements View.OnClickListener
{
  final HomeSpaceFragment owner;
  
  EmptyClickListener(HomeSpaceFragment paramHomeSpaceFragment)
  {
    this.owner = paramHomeSpaceFragment;
  }
  
  public void onClick(View paramView) {}
}
