/*
 * Opens PublishSpaceStatusActivity2 for a result with request code 102 and the imgSelection extra
 * set to true, then hides the fragment's options.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;

class PickImageClickListener implements View.OnClickListener {
    private final HomeSpaceFragment fragment;

    PickImageClickListener(HomeSpaceFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.activity, PublishSpaceStatusActivity2.class);
        // This flag is the only difference from the plain publish handlers' intent.
        intent.putExtra("imgSelection", true);
        this.fragment.startActivityForResult(intent, 102);
        this.fragment.hideOptions();
    }
}
