/*
 * Click handler that asks the owning detail-info check fragment to show its photo source dialog;
 * the clicked view is ignored.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class DetailInfoCheckClickListener
  implements View.OnClickListener
{
  final DetailInfoCheckfragment checkFragment;
  
  DetailInfoCheckClickListener(DetailInfoCheckfragment paramDetailInfoCheckfragment)
  {
    this.checkFragment = paramDetailInfoCheckfragment;
  }
  
  public void onClick(View paramView)
  {
    this.checkFragment.showPhotoSourceDialog();
  }
}
