/*
 * Opens the recommended circle list for the fifth division tile, sending category id 4 and the
 * division_5 string as title through the fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.R;

class DivisionFiveClickListener
  implements View.OnClickListener
{
  final FindPageFragment fragment;
  
  DivisionFiveClickListener(FindPageFragment paramFindPageFragment)
  {
    this.fragment = paramFindPageFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.openRecommendCircleList(4L, this.fragment.activity.getString(R.string.division_5));
  }
}
