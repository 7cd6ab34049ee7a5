/*
 * Click handler that empties the URL field of its photo page. The empty text then reaches any
 * TextWatcher on that field, such as UrlWatcher.
 */
package cn.com.renlaza.diandi.ui.choosefile;

import android.view.View;

/**
 * 用来清除链接文本的监听器
 */
class ClearUrlListener implements View.OnClickListener {

  final PhotoInfoEditActivity.PhotoPageFragment holder;

  ClearUrlListener(PhotoInfoEditActivity.PhotoPageFragment holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    holder.urlEdit.setText("");
  }

}
