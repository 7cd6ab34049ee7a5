/*
 * Click handler that forwards a status to ForwardSpaceStatusActivity or to
 * PublishSpaceStatusActivity2, depending on the forwardSpace flag, and then closes and clears the
 * adapter's status popup.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.model.space.ForwardContentInfo;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;
import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;
import app.model.MessageType;

class ForwardClickListener2 implements View.OnClickListener {
    
    final SpaceAdapter owner;
    final boolean forwardSpace;
    final SpaceMessage2 status;
    
    ForwardClickListener2(SpaceAdapter a_, boolean b, SpaceMessage2 f_) {
        owner = a_;
        forwardSpace = b;
        status = f_;
    }

    @Override
    public void onClick(View v) {
        if (forwardSpace) {
            Intent intent = new Intent(owner.context, ForwardSpaceStatusActivity.class);
            // i is 1 for Text, Image, Audio and Image_Audio hosts and 0 for every other host, so
            // "sensitive" is true only for other host types; for example, a Text host gives i = 1
            // and sensitive = false.
            int i = status.getHost() == MessageType.Text
                    || status.getHost() == MessageType.Image 
                    || status.getHost() == MessageType.Audio 
                    || status.getHost() == MessageType.Image_Audio ?  1 : 0;
            intent.putExtra("sensitive", i == 0);
            intent.putExtra("msg", status.getContent());
            owner.fragment.startActivity(intent);
        } else {
            Intent asda = new Intent(owner.fragment.activity, PublishSpaceStatusActivity2.class);  
			MessageContent messageContent = status.getContent();
			String imgUrl = "";
			if (messageContent.getType() == MessageType.Image) {
				// Any exception while reading the first media item, such as one from an empty
				// media list, leaves imgUrl as an empty string.
				try {
					imgUrl = ((MCMediaObject) messageContent.getMediaList().get(0)).getUrl();
				} catch (Exception localException) {
				}
			}
			// The last ForwardContentInfo argument is 1 for Audio content and 0 for everything
			// else.
			asda.putExtra("forward", 
					new ForwardContentInfo(status.getId(), messageContent.getText(), 
							status.getProfileLoader().getShownName(), 
							messageContent.getSummary(), imgUrl,
							messageContent.getType() == MessageType.Audio ? 1 : 0));
			owner.fragment.startActivity(asda);
        }
        // The popup is closed in both branches, after the chosen activity has been started.
        if (owner.statusPopup != null) {
            owner.statusPopup.dismiss();
            owner.statusPopup = null;
        }
    }
    
}
