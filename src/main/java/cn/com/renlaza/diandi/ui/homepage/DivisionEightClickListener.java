/*
 * Opens the recommended circle list for the eighth division tile, sending category id 8 and the
 * division_8 string as title through the fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.R;

class DivisionEightClickListener
  implements View.OnClickListener
{
  final FindPageFragment fragment;
  
  DivisionEightClickListener(FindPageFragment paramFindPageFragment)
  {
    this.fragment = paramFindPageFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.openRecommendCircleList(8L, this.fragment.activity.getString(R.string.division_8));
  }
}
