/*
 * Opens the recommended circle list for the seventh division tile, sending category id 3 and the
 * division_7 string as title through the fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.R;

class DivisionSevenClickListener
  implements View.OnClickListener
{
  final FindPageFragment fragment;
  
  DivisionSevenClickListener(FindPageFragment paramFindPageFragment)
  {
    this.fragment = paramFindPageFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.openRecommendCircleList(3L, this.fragment.activity.getString(R.string.division_7));
  }
}
