/*
 * Opens the recommended circle list for the eleventh division tile, sending category id 10 and the
 * division_11 string as title through the fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.R;

class DivisionElevenClickListener
  implements View.OnClickListener
{
  final FindPageFragment fragment;
  
  DivisionElevenClickListener(FindPageFragment paramFindPageFragment)
  {
    this.fragment = paramFindPageFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.openRecommendCircleList(10L, this.fragment.activity.getString(R.string.division_11));
  }
}
