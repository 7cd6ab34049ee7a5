/*
 * Runnable whose run asks the owning home space fragment to fetch messages again.
 */
package cn.com.renlaza.diandi.ui.homepage;

class RefreshRunnable2
  implements Runnable
{
  final HomeSpaceFragment owner;
  
  RefreshRunnable2(HomeSpaceFragment paramHomeSpaceFragment)
  {
    this.owner = paramHomeSpaceFragment;
  }
  
  public void run()
  {
    this.owner.fetchMessages();
  }
}
