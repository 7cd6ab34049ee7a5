/*
 * Click handler that appends the second topic tag's text to the message input. It skips the append
 * when the trimmed input already ends with that tag.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.EditText;

class AppendSecondTagClickListener implements View.OnClickListener {
    final CircleChatFragment.TopicTagsHolder holder;
    final EditText input;
    AppendSecondTagClickListener(CircleChatFragment.TopicTagsHolder tagsHolder, EditText editText) {
        holder = tagsHolder;
        input = editText;
    }

    @Override
    public void onClick(View view) {
        String curContent = input.getText().toString().trim();
        String currentTag = holder.tagView2.getText().toString().trim();
        // Both sides are trimmed, so trailing spaces in the input or the tag view do not defeat
        // the duplicate check.
        if (!curContent.endsWith(currentTag)) {
            input.append(currentTag);
        }
    }
}
