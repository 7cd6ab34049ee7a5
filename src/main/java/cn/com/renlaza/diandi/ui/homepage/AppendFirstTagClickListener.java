/*
 * Click handler that appends the first topic tag's text to the message input. It appends only when
 * the trimmed input does not already end with that tag, so repeated taps do not stack copies.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.EditText;

class AppendFirstTagClickListener implements View.OnClickListener {
    final EditText input;
    final CircleChatFragment.TopicTagsHolder holder;
    AppendFirstTagClickListener(CircleChatFragment.TopicTagsHolder tagsHolder, EditText editText) {
        holder = tagsHolder;
        input = editText;
    }

    @Override
    public void onClick(View view) {
        String curContent = input.getText().toString().trim();
        String currentTag = holder.tagView1.getText().toString().trim();
        // Example: input "hello #news " trims to "hello #news", which ends with tag "#news", so
        // nothing is appended.
        if (!curContent.endsWith(currentTag)) {
            input.append(currentTag);
        }
    }
}
