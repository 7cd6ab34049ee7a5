/*
 * Forwards any click to the held FeatureIntroScreenActivity's goToLogin, which opens login and
 * finishes the intro.
 */
package cn.com.renlaza.diandi.ui;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final FeatureIntroScreenActivity activity;

    LoginClickListener(FeatureIntroScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goToLogin();
    }
}
