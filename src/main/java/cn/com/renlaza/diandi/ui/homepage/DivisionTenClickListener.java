/*
 * Opens the recommended circle list for the tenth division tile, sending category id 7 and the
 * division_10 string as title through the fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.R;

class DivisionTenClickListener
  implements View.OnClickListener
{
  final FindPageFragment fragment;
  
  DivisionTenClickListener(FindPageFragment paramFindPageFragment)
  {
    this.fragment = paramFindPageFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.openRecommendCircleList(7L, this.fragment.activity.getString(R.string.division_10));
  }
}
