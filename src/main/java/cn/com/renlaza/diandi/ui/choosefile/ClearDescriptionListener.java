/*
 * Click handler that empties the description field of its photo page. Setting empty text fires the
 * field's TextWatchers, so an attached DescriptionWatcher then hides the clear button.
 */
package cn.com.renlaza.diandi.ui.choosefile;

import android.view.View;

/**
 * 清除描述文本的监听器
 */
class ClearDescriptionListener implements View.OnClickListener {

  final PhotoInfoEditActivity.PhotoPageFragment holder;

  ClearDescriptionListener(PhotoInfoEditActivity.PhotoPageFragment holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    holder.descriptionEdit.setText("");
  }

}
