/*
 * Forwards a feed item from the share menu in one of two ways, chosen at construction. Forwarding
 * to the space opens ForwardSpaceStatusActivity with the whole message content and a sensitive
 * flag. The other way builds a ForwardContentInfo summary of ID, text, shown name, description,
 * first image URL and an audio marker, then opens PublishSpaceStatusActivity2 with it. Either way,
 * the share dialog is then closed and cleared.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.model.space.ForwardContentInfo;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;
import app.model.MessageType;

class ForwardClickListener5 implements View.OnClickListener {
    final CircleSpaceFragment.SpaceFeedAdapter owner;
    final boolean forwardToSpace;
    final SpaceMessage2 item;

    ForwardClickListener5(CircleSpaceFragment.SpaceFeedAdapter owner, boolean forward,
                          SpaceMessage2 spaceMessage2) {
        this.owner = owner;
        this.forwardToSpace = forward;
        this.item = spaceMessage2;
    }

    @Override
    public void onClick(View view) {
        if (this.forwardToSpace) {
            Intent intent = new Intent(this.owner.activity, ForwardSpaceStatusActivity.class);
            // sensitive is true for Text, Image, Audio and Image_Audio hosts. The extra carries
            // its negation, so those types send false and every other type sends true.
            boolean sensitive = (item.getHost() == MessageType.Text ||
                            item.getHost() == MessageType.Image ||
                            item.getHost() == MessageType.Audio ||
                            item.getHost() == MessageType.Image_Audio) ? true : false;
            intent.putExtra("sensitive", !sensitive);
            intent.putExtra("msg", item.getContent());
            this.owner.homeView.startActivity(intent);
        } else {
            Intent intent = new Intent(this.owner.homeView.activity, PublishSpaceStatusActivity2.class);
            
            MessageContent content = item.getContent();
            
            // With no image an empty string is passed, not null.
            String imgUrl = "";
            if (content.getType() == MessageType.Image) {
            	// Any failure while reading the first media entry, such as an empty list or a
            	// media object of another class, leaves imgUrl empty.
            	try {
            		MCMediaObject media = (MCMediaObject) content.getMediaList().get(0);
            		imgUrl = media.getUrl();
            	} catch (Exception ex) {}
            }
            
            // The last argument is 1 for audio content and 0 for every other type.
            ForwardContentInfo info = new ForwardContentInfo(item.getId(), content.getText(), item.getProfileLoader().getShownName(), content.getDescription(), imgUrl,
            		content.getType() == MessageType.Audio ? 1 : 0);
            
            intent.putExtra("forward", info);
            this.owner.homeView.startActivity(intent);
        }

        // Runs after either branch.
        if (this.owner.shareDialog != null) {
            this.owner.shareDialog.dismiss();
            this.owner.shareDialog = null;
        }
    }
}
