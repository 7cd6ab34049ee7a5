/*
 * Reloads the whole feed through refreshFeeds when clicked, then hides the new space-message
 * notice.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class RefreshClick implements View.OnClickListener
{
    final CircleSpaceFragment fragment;

    RefreshClick(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        this.fragment.refreshFeeds();
        this.fragment.hideNewSpaceNotice();
    }
}
