/*
 * Reacts to each edit of a photo's description. It shows the clear button while there is text and
 * hides it when the field is empty. Text within the length limit is stored through
 * PhotoInfoEditActivity.updateExtra under the page's path, and longer text gets an error instead.
 */
package cn.com.renlaza.diandi.ui.choosefile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;

/**
 * 描述编辑框的文本监听器
 */
class DescriptionWatcher implements TextWatcher{

  final PhotoInfoEditActivity.PhotoPageFragment holder;

  DescriptionWatcher(PhotoInfoEditActivity.PhotoPageFragment holder){
    this.holder = holder;
  }

  @Override
  public void afterTextChanged(Editable s){
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after){
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count){
    if(s.length() > 0){
      // Only sets VISIBLE when the button is not already visible, so typing more characters does
      // not repeat the call.
      if(holder.clearDescriptionButton.getVisibility() != View.VISIBLE){
        holder.clearDescriptionButton.setVisibility(View.VISIBLE);
      }
    }else{
      holder.clearDescriptionButton.setVisibility(View.GONE);
    }

    // The limit of 280 is measured by StringUtils.getLength, not by s.length(). Text over the
    // limit is never passed to updateExtra, so whatever was stored before stays. Empty text is
    // within the limit and is stored as an empty description.
    if(StringUtils.getLength(s.toString()) > 280){
      holder.descriptionEdit.requestFocus();
      holder.descriptionEdit.setError(holder.getResources().getString(R.string.pic_description_too_log));
    }else{
      PhotoInfoEditActivity.updateExtra(s.toString(), holder.path);
    }

  }
}
