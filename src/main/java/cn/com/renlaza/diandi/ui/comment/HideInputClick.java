/*
 * Click handler that closes the comment input: it hides the soft keyboard for the clicked view,
 * then the emoji panel, then the whole comment box container.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

class HideInputClick implements View.OnClickListener {
    final ItemDetailFragment fragment;

    HideInputClick(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StringUtils.hideKeyboard(v);
        fragment.hideEmojiPanel();
        fragment.commentBoxContainer.setVisibility(View.GONE);
    }
}
