/*
 * Opens PublishSpaceStatusActivity2 for a result with request code 102 and no extras. Unlike
 * PublishClickListener, it leaves the fragment's options as they are.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;

class OpenPublishClickListener implements View.OnClickListener {
    private final HomeSpaceFragment fragment;

    OpenPublishClickListener(HomeSpaceFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.startActivityForResult(new Intent(this.fragment.activity, PublishSpaceStatusActivity2.class), 102);
    }
}
