/*
 * Click handler for sharing to SINA: it forwards the stored post and title to
 * fragment.shareToWechat with SHARE_MEDIA.SINA, like the other share clicks.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import com.umeng.socialize.bean.SHARE_MEDIA;

class SinaShareClick implements View.OnClickListener {
    final ItemDetailFragment fragment;
    final SpaceMessage2 post;
    final String title;

    SinaShareClick(ItemDetailFragment fragment, SpaceMessage2 post, String title) {
        this.fragment = fragment;
        this.post = post;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        fragment.shareToWechat(post, title, SHARE_MEDIA.SINA);
    }
}
