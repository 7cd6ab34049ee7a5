/*
 * Chooses a forward or share action for the fragment's current detail, based on its host type.
 * Message and Circle hosts open the publish screen with forward extras in the Intent. Any other
 * host opens the share dialog, using the visible message text as the source.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.model.space.ForwardContentInfo;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMessageObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;
import session.SessionHolder;
import app.model.MessageType;

class ForwardClickListener implements View.OnClickListener {
    private final ItemDetailFragment owner;
    private final MessageContent content;
    private final boolean forwardFlag;

    ForwardClickListener(ItemDetailFragment owner, MessageContent content, boolean forwardFlag) {
        this.owner = owner;
        this.content = content;
        this.forwardFlag = forwardFlag;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.detail.getHost() == MessageType.Message) {
            Intent intent = new Intent(this.owner.activity, PublishSpaceStatusActivity2.class);
            MCMessageObject messageObject = this.owner.detail.getContent().getMessage();
            // The last ForwardContentInfo argument is 1 when the clicked content is audio and 0
            // otherwise. The other fields come from the detail's message object, not from content.
            intent.putExtra("forward", new ForwardContentInfo(messageObject.getMid(), messageObject.getTitle(), messageObject.getOwnerName(), messageObject.getDescription(), messageObject.getThumbnail(), content.getType() == MessageType.Audio ? 1 : 0));
            this.owner.startActivity(intent);
        } else if (this.owner.detail.getHost() == MessageType.Circle) {
            Intent intent = new Intent(this.owner.activity, PublishSpaceStatusActivity2.class);
            intent.putExtra("forward_circle", true);
            intent.putExtra("forward_cid", this.owner.detail.getContent().getCircle().getCid());
            this.owner.startActivity(intent);
        } else {
            // Hidden message text gives an empty source string rather than stale text.
            String source = this.owner.msgContent.getVisibility() == View.VISIBLE ? this.owner.msgContent.getText().toString() : "";
            // The dialog flag is true when the detail's group id equals the current user id, or
            // when forwardFlag was set at construction.
            this.owner.showShareDialog(view, this.owner.detail, source, this.owner.detail.getGroupId() - SessionHolder.getInstance().getUserId() == 0 || forwardFlag);
        }
    }
}
