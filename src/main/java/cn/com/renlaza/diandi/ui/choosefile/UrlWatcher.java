package cn.com.renlaza.diandi.ui.choosefile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 用来验证链接的文本的监听器
 */
class UrlWatcher implements TextWatcher{

  final PhotoInfoEditActivity.PhotoPageFragment holder;

  UrlWatcher(PhotoInfoEditActivity.PhotoPageFragment holder){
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
      // Only sets VISIBLE when the button is not already visible, so further typing does not
      // repeat the call.
      if(holder.clearUrlButton.getVisibility() != View.VISIBLE){
        holder.clearUrlButton.setVisibility(View.VISIBLE);
      }
    }else{
      holder.clearUrlButton.setVisibility(View.GONE);
    }

    if(StringUtils.getLength(s.toString()) > 500){
      holder.urlEdit.requestFocus();
      holder.urlEdit.setError(holder.getResources().getString(R.string.url_link_is_too_long));
    }else{
      try{
        // The constructor throws MalformedURLException unless the text starts with a protocol
        // java.net.URL knows, so this line only checks the format.
        new URL(s.toString());
        PhotoInfoEditActivity.updateUrl(s.toString(), holder.path);
      }catch(MalformedURLException e){
        if(s.toString().startsWith("http://")){
          holder.urlEdit.requestFocus();
          holder.urlEdit.setError(holder.getResources().getString(R.string.url_link_format_error));
        }else{
          try{
            new URL("http://" + s.toString());
            PhotoInfoEditActivity.updateUrl(s.toString(), holder.path);
          }catch(MalformedURLException e1){
            holder.urlEdit.requestFocus();
            holder.urlEdit.setError(holder.getResources().getString(R.string.url_link_format_error));
          }
        }
      }
    }
  }
}
