/*
 * Share-menu click handler that starts one of two forward flows for a message and then closes the
 * share dialog. With forwardSpace set, the message content goes to ForwardSpaceStatusActivity
 * along with a sensitive flag. Otherwise PublishSpaceStatusActivity2 receives a ForwardContentInfo
 * summary built from the message id, title, author shown name, description, a cover image url and
 * an audio flag.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.model.space.ForwardContentInfo;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.ui.homepage.ForwardSpaceStatusActivity;
import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;
import app.model.MessageType;

class ForwardMenuListener implements View.OnClickListener {
    final ItemDetailFragment owner;
    final boolean forwardSpace;
    final SpaceMessage2 message;

    ForwardMenuListener(ItemDetailFragment itemDetailFragment, boolean z, SpaceMessage2 spaceMessage2) {
        this.owner = itemDetailFragment;
        this.forwardSpace = z;
        this.message = spaceMessage2;
    }

    @Override
    public void onClick(View view) {
        // i serves as the sensitivity marker in the space branch and as the audio flag value in
        // the publish branch, where it is still 1.
        int i = 1;
        boolean z = false;
        if (forwardSpace) {
            Intent intent = new Intent(owner.activity, ForwardSpaceStatusActivity.class);
            // Only text, image and audio messages are treated as non-sensitive
            if (message.getHost() != MessageType.Text && message.getHost() != MessageType.Image && message.getHost() != MessageType.Audio && message.getHost() != MessageType.Image_Audio) {
                i = 0;
            }
            // sensitive ends up true exactly when the host type is none of the four listed; for
            // example, a Doc host sends true.
            if (i == 0) {
                z = true;
            }
            intent.putExtra("sensitive", z);
            intent.putExtra("msg", message.getContent());
            owner.startActivity(intent);
        } else {
            Intent intent2 = new Intent(owner.activity, PublishSpaceStatusActivity2.class);
            MessageContent content = message.getContent();
            String str = "";
            // Only image content supplies a cover: the first media url. The cover stays empty if
            // that lookup throws, because any exception is swallowed.
            if (content.getType() == MessageType.Image) {
                try {
                    str = ((MCMediaObject) content.getMedia().get(0)).getUrl();
                } catch (Exception e) {
                }
            }
            intent2.putExtra("forward", new ForwardContentInfo(message.getId(), content.getTitle(), message.getProfileLoader().getShownName(), content.getDescription(), str, content.getType() == MessageType.Audio ? i : 0));
            owner.startActivity(intent2);
        }
        if (owner.shareDialog != null) {
            owner.shareDialog.dismiss();
            owner.shareDialog = null;
        }
    }
}
