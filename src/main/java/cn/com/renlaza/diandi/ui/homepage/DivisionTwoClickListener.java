/*
 * Opens the recommended circle list for the second division tile, sending category id 0 and the
 * division_2 string as title through the fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.R;

class DivisionTwoClickListener
  implements View.OnClickListener
{
  final FindPageFragment fragment;
  
  DivisionTwoClickListener(FindPageFragment paramFindPageFragment)
  {
    this.fragment = paramFindPageFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.openRecommendCircleList(0L, this.fragment.activity.getString(R.string.division_2));
  }
}
