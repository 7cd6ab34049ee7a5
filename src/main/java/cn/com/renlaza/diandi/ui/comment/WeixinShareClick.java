/*
 * Click handler for sharing to WEIXIN: it forwards the stored post and title to
 * fragment.shareToWechat with SHARE_MEDIA.WEIXIN, matching the other share clicks except for the
 * platform.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import com.umeng.socialize.bean.SHARE_MEDIA;

class WeixinShareClick implements View.OnClickListener {
    final ItemDetailFragment fragment;
    final SpaceMessage2 post;
    final String title;

    WeixinShareClick(ItemDetailFragment fragment, SpaceMessage2 post, String title) {
        this.fragment = fragment;
        this.post = post;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        fragment.shareToWechat(post, title, SHARE_MEDIA.WEIXIN);
    }
}
