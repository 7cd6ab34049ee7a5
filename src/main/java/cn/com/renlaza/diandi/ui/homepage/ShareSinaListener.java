/*
 * Click handler for the Sina share option. It passes the item, the stored text and
 * SHARE_MEDIA.SINA to the adapter's shareToPlatform.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareSinaListener implements View.OnClickListener {
    final CircleSpaceFragment.SpaceFeedAdapter owner;
    final String text;
    final SpaceMessage2 item;

    /**
     * The argument named number is stored as the share text.
     */
    ShareSinaListener(CircleSpaceFragment.SpaceFeedAdapter homeFeedAdapter, SpaceMessage2 spaceMessage2, String number) {
        owner = homeFeedAdapter;
        item = spaceMessage2;
        text = number;
    }

    @Override
    public void onClick(View v) {

        owner.shareToPlatform(item, text, SHARE_MEDIA.SINA);
    }
}
