/*
 * Opens the recommended circle list for the fourth division tile, sending category id 6 and the
 * division_4 string as title through the fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.R;

class DivisionFourClickListener
  implements View.OnClickListener
{
  final FindPageFragment fragment;
  
  DivisionFourClickListener(FindPageFragment paramFindPageFragment)
  {
    this.fragment = paramFindPageFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.openRecommendCircleList(6L, this.fragment.activity.getString(R.string.division_4));
  }
}
