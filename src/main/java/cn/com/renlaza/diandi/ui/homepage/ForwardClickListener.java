/*
 * Handles the forward button of a feed item and does nothing once the item is commented. Items
 * whose host is Message or Circle open PublishSpaceStatusActivity2 with forward extras. Every
 * other host goes to the adapter's forward menu, which gets the visible forward reason and whether
 * forwarding is allowed.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.model.space.ForwardContentInfo;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMessageObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;
import app.model.MessageType;

class ForwardClickListener implements View.OnClickListener {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    /**
     * This is the item's message content; only its type is read, to flag audio in the forward
     * info.
     */
    private final MessageContent infoObj;
    private final HomeSpaceFragment.SpaceAdapter.ViewHolder holder;
    private final boolean enableForward;
    private final SpaceMessage2 content;

    ForwardClickListener(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceMessage2 content, MessageContent infoObj, HomeSpaceFragment.SpaceAdapter.ViewHolder holder, boolean enableForward) {
        this.spaceAdapter = spaceAdapter;
        this.content = content;
        this.infoObj = infoObj;
        this.holder = holder;
        this.enableForward = enableForward;
    }

    public void onClick(View view) {
        if (!this.content.isCommented()) {
            if (this.content.getHost() == MessageType.Message) {
                Intent messageIntent = new Intent(this.spaceAdapter.getFragment().activity, PublishSpaceStatusActivity2.class);
                MCMessageObject messageObject = this.content.getContent().getMessageObject();
                // The last ForwardContentInfo argument is 1 when infoObj's type is Audio, else 0;
                // the other fields come from the message object's mid, cid, uid, time and text.
                messageIntent.putExtra("forward", new ForwardContentInfo(messageObject.getMid(), messageObject.getCid(), messageObject.getUid(), messageObject.getTime(), messageObject.getText(), this.infoObj.getType() == MessageType.Audio ? 1 : 0));
                this.spaceAdapter.getFragment().startActivity(messageIntent);
            } else if (this.content.getHost() == MessageType.Circle) {
                Intent circleIntent = new Intent(this.spaceAdapter.getFragment().activity, PublishSpaceStatusActivity2.class);
                // Circle forwards carry only a flag and the circle id, not any message fields.
                circleIntent.putExtra("forward_circle", true);
                circleIntent.putExtra("forward_cid", this.content.getContent().getCircle().getId());
                this.spaceAdapter.getFragment().startActivity(circleIntent);
            } else {
                String reason = "";
                // A visibility of 0 is View.VISIBLE; a hidden reason leaves reason as the empty
                // string.
                if (this.holder.forwardReason.getVisibility() == 0) {
                    reason = this.holder.forwardReason.getText().toString();
                }

                // A zero difference means the item's group id equals the signed-in user's id.
                boolean my = this.content.getGroupId() - DiandiApplication.getInstance().getUserId() == 0L;
                // Forwarding is allowed for the user's own item or when enableForward is set; for
                // example, my false and enableForward true gives true.
                this.spaceAdapter.showForwardMenu(view, this.content, reason, my || this.enableForward);
            }
        }

    }
}
