/*
 * Closes the comment input when clicked: hides the soft keyboard and the emoji panel, sets the
 * comment box to View.GONE (8) so it takes no space, and restores the publish view to full
 * opacity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

import animation.AnimationUtils2;

class CloseInputClick implements View.OnClickListener
{
    final CircleSpaceFragment fragment;

    CloseInputClick(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        StringUtils.hideSoftInput(view);

        this.fragment.hideEmojiPanel();

        CloseInputClick.this.fragment.commentBoxContainer.setVisibility(8);
        AnimationUtils2.setAlpha(CloseInputClick.this.fragment.publishView, 1.0F);
    }
}
