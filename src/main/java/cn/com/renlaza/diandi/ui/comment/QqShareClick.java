/*
 * Click handler for the QQ share button: it hands the stored post and title to the fragment's
 * shareToWechat with SHARE_MEDIA.QQ, and the other share clicks differ only in the platform.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import com.umeng.socialize.bean.SHARE_MEDIA;

class QqShareClick implements View.OnClickListener {
    final ItemDetailFragment fragment;
    final SpaceMessage2 post;
    final String title;

    QqShareClick(ItemDetailFragment fragment, SpaceMessage2 post, String title) {
        this.fragment = fragment;
        this.post = post;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        fragment.shareToWechat(post, title, SHARE_MEDIA.QQ);
    }
}
