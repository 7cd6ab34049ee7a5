/*
 * Opens the recommended circle list for the first division tile, sending category id -1 and the
 * division_1 string as title through the fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.R;

class DivisionOneClickListener
  implements View.OnClickListener
{
  final FindPageFragment fragment;
  
  DivisionOneClickListener(FindPageFragment paramFindPageFragment)
  {
    this.fragment = paramFindPageFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.openRecommendCircleList(-1L, this.fragment.activity.getString(R.string.division_1));
  }
}
