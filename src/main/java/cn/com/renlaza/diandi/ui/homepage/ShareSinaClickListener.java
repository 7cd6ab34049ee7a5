/*
 * Click handler that shares the stored status and text to Sina through
 * SpaceAdapter.shareToPlatform.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;

class ShareSinaClickListener implements View.OnClickListener {
    
    final SpaceAdapter owner;
    final SpaceMessage2 status;
    final String text;
    
    ShareSinaClickListener(SpaceAdapter a_, SpaceMessage2 f_, String s) {
        owner = a_;
        status = f_;
        text = s;
    }

    @Override
    public void onClick(View v) {
        // For Sina, ShareResultCallback puts the share URL into the share text and sizes the
        // thumbnail from the media.
        SpaceAdapter.shareToPlatform(owner, status, text, SHARE_MEDIA.SINA);
    }
    
}
