/*
 * Shows the surprise burst layout and overrides back presses with an empty handler, so Back does
 * not leave the screen.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.os.Bundle;

import cn.com.renlaza.diandi.R;

public class SupriseBurstActivity extends g.b_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(9);
        setContentView(R.layout.activity_supprise_burst);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
