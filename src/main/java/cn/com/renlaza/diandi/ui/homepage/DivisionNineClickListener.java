/*
 * Opens the recommended circle list for the ninth division tile, sending category id 9 and the
 * division_9 string as title through the fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.R;

class DivisionNineClickListener
  implements View.OnClickListener
{
  final FindPageFragment fragment;
  
  DivisionNineClickListener(FindPageFragment paramFindPageFragment)
  {
    this.fragment = paramFindPageFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.openRecommendCircleList(9L, this.fragment.activity.getString(R.string.division_9));
  }
}
