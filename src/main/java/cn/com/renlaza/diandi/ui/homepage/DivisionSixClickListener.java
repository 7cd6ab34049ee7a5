/*
 * Opens the recommended circle list for the sixth division tile, sending category id 5 and the
 * division_6 string as title through the fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.R;

class DivisionSixClickListener
  implements View.OnClickListener
{
  final FindPageFragment fragment;
  
  DivisionSixClickListener(FindPageFragment paramFindPageFragment)
  {
    this.fragment = paramFindPageFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.openRecommendCircleList(5L, this.fragment.activity.getString(R.string.division_6));
  }
}
