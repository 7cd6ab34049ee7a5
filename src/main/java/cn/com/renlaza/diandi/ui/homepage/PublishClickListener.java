/*
 * Opens PublishSpaceStatusActivity2 for a result with request code 102 and no extras, then hides
 * the fragment's options.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;

class PublishClickListener implements View.OnClickListener {
    private final HomeSpaceFragment fragment;

    PublishClickListener(HomeSpaceFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // Request code 102 is shared with OpenPublishClickListener and PickImageClickListener.
        this.fragment.startActivityForResult(new Intent(this.fragment.activity, PublishSpaceStatusActivity2.class), 102);
        this.fragment.hideOptions();
    }
}
