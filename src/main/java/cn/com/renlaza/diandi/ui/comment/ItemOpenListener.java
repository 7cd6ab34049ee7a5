/*
 * List click handler that opens the detail of the clicked comment by id. If the comment's
 * isLiked() flag is set, a short toast says the message was deleted instead;
 * MessageContentCallback.onError is what sets this flag on a CommentItem.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class ItemOpenListener implements AdapterView.OnItemClickListener {
    final CommentListFragment fragment;

    ItemOpenListener(CommentListFragment commentListFragment) {
        this.fragment = commentListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (!fragment.comments.get(i).isLiked()) {
            fragment.activity.showDetail(fragment.comments.get(i).getId());
        } else {
            Toast.makeText(fragment.activity, fragment.activity.getString(R.string.message_deleted_notice), 0).show();
        }
    }
}
