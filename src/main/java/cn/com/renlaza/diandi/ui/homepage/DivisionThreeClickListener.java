/*
 * Opens the recommended circle list for the third division tile, sending category id 2 and the
 * division_3 string as title through the fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.R;

class DivisionThreeClickListener
  implements View.OnClickListener
{
  final FindPageFragment fragment;
  
  DivisionThreeClickListener(FindPageFragment paramFindPageFragment)
  {
    this.fragment = paramFindPageFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.openRecommendCircleList(2L, this.fragment.activity.getString(R.string.division_3));
  }
}
