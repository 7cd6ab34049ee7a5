/*
 * Opens the recommended circle list for the twelfth division tile, sending category id 1 and the
 * division_12 string as title through the fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.R;

class DivisionTwelveClickListener
  implements View.OnClickListener
{
  final FindPageFragment fragment;
  
  DivisionTwelveClickListener(FindPageFragment paramFindPageFragment)
  {
    this.fragment = paramFindPageFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.openRecommendCircleList(1L, this.fragment.activity.getString(R.string.division_12));
  }
}
