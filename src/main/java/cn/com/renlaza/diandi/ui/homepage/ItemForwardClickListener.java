/*
 * Decides what forwarding a feed item does from its host type. A message-hosted item opens
 * PublishSpaceStatusActivity2 with a ForwardContentInfo built from the embedded message. A
 * circle-hosted item opens the same activity with the circle's id. Any other item opens the
 * adapter's share dialog with the item's visible text and a flag saying whether it may be
 * forwarded.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import app.model.MessageType;

import cn.com.renlaza.diandi.model.space.ForwardContentInfo;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMessageObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter;
import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder;
import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;

class ItemForwardClickListener implements View.OnClickListener {

    SpaceFeedAdapter adapter;
    SpaceMessage2 item;
    boolean isSelfOrForwardable;
    SpaceItemHolder holder;
    MessageContent content;

    ItemForwardClickListener(SpaceFeedAdapter adapter, SpaceMessage2 item, MessageContent content, SpaceItemHolder holder, boolean isSelfOrForwardable) {
        this.adapter = adapter;
        this.item = item;
        this.content = content;
        this.holder = holder;
        this.isSelfOrForwardable = isSelfOrForwardable;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (item.getHost() == MessageType.Message) {
            intent = new Intent(adapter.fragment.activity, PublishSpaceStatusActivity2.class);
            MCMessageObject messageObject = item.getContent().getMessage();
            intent.putExtra("forward", new ForwardContentInfo(messageObject.getMid(),
                    messageObject.getTitle(),
                    messageObject.getOwnerName(),
                    messageObject.getDescription(),
                    messageObject.getThumbnail(),
                    content.getType() == MessageType.Audio ? 1 : 0
            ));
            adapter.fragment.startActivity(intent);
        } else {
            if (item.getHost() == MessageType.Circle) {
                intent = new Intent(adapter.fragment.activity, PublishSpaceStatusActivity2.class);
                // The boolean extra together with forward_cid tells the publish screen that a
                // circle, not a message, is being forwarded.
                intent.putExtra("forward_circle", true);
                intent.putExtra("forward_cid", item.getContent().getCircle().getCid());
                adapter.fragment.startActivity(intent);
            } else {
                String forwardContent = "";
                // Text is taken only while the content view is shown, so a hidden text view gives
                // an empty string.
                if (holder.msgContent.getVisibility() == View.VISIBLE) {
                    forwardContent = holder.msgContent.getText().toString();
                }
                // The last argument is true when the item's group id equals the current user's id
                // or the constructor flag is set. For example, group id 42 and user id 42 give a
                // difference of 0, so the flag is true.
                adapter.showShareDialog(view, item, forwardContent, item.getGroupId() - app.circle.DiandiApplication.getInstance().getUserId() == 0 || isSelfOrForwardable);
            }
        }
    }
}
