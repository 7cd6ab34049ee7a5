/*
 * Photo tap listener that ignores where the tap landed and passes the page's URL field to
 * StringUtils.showKeyboard, so any tap on the photo leads to editing the link.
 */
package cn.com.renlaza.diandi.ui.choosefile;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.widget.photoview.PhotoViewController;

/**
 * 图片点击监听器，点击时转到链接编辑框
 */
class PhotoTapHandler implements PhotoViewController.PhotoViewTapListener {

  final PhotoInfoEditActivity.PhotoPageFragment holder;

  PhotoTapHandler(PhotoInfoEditActivity.PhotoPageFragment holder) {
    this.holder = holder;
  }

  @Override
  public void onViewTap(View view, float x, float y) {
    StringUtils.showKeyboard(holder.urlEdit);
  }

}
