/*
 * Confirm handler for the new-topic dialog. The trimmed input is rejected with an inline error
 * when it is empty or longer than 36 display units. It is also rejected when it equals an existing
 * topic title, ignoring case. Otherwise the fragment creates the topic, the keyboard is hidden and
 * the dialog is dismissed and cleared.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.view.View.OnClickListener;

import app.message.TopicState;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconEditText;

class TopicCreateClickListener implements OnClickListener {

    final CircleChatFragment outer;

    TopicCreateClickListener(final CircleChatFragment fragment, final EmojiconEditText editText) {
        super();
        outer = fragment;
        this.inputView = editText;
    }

    @Override
    public void onClick(View view) {
        // Trimming first means input made only of spaces counts as empty.
        String topic = this.inputView.getText().toString().trim();
        if (topic.equals("")) {
            this.inputView.requestFocus();
            this.inputView.setError(outer.activity.getString(R.string.input_new_topic_notice));
        } else if (StringUtils.displayLength(topic) > 36) {
            this.inputView.requestFocus();
            this.inputView.setError(outer.activity.getString(R.string.topic_length_too_long));
        } else {
            try {
                // The duplicate check ignores case; e.g. Travel matches an existing travel.
                for (TopicState tag : outer.topicTags) {
                    if (tag.getTitle().equalsIgnoreCase(topic)) {
                        this.inputView.requestFocus();
                        this.inputView.setError(outer.activity.getString(R.string.topic_name_duplicated));
                        return;
                    }
                }
            } catch (Exception ignored) {
                // If the tags cannot be walked, e.g. topicTags is null, the click does nothing and
                // no topic is created.
                return;
            }
            outer.createTopic(topic);
            StringUtils.hideKeyboard(this.inputView);
            if (outer.actionDialog != null) {
                outer.actionDialog.dismiss();
                outer.actionDialog = null;
            }
        }
    }

    final EmojiconEditText inputView;
}
