/*
 * Click handler that appends the third topic tag's text to the message input. It appends only if
 * the trimmed input does not already end with the same tag.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.EditText;

class AppendThirdTagClickListener implements View.OnClickListener {
    final CircleChatFragment.TopicTagsHolder holder;
    final EditText input;
    AppendThirdTagClickListener(CircleChatFragment.TopicTagsHolder tagsHolder, EditText editText) {
        holder = tagsHolder;
        input = editText;
    }

    @Override
    public void onClick(View view) {
        String curContent = input.getText().toString().trim();
        String currentTag = holder.tagView3.getText().toString().trim();
        // The tag is trimmed before appending, so no surrounding spaces from the tag view reach
        // the input.
        if (!curContent.endsWith(currentTag)) {
            input.append(currentTag);
        }
    }
}
