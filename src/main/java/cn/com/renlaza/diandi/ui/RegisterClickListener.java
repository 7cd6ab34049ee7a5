/*
 * Forwards any click to the held FeatureIntroScreenActivity's goToRegister, which opens
 * registration and finishes the intro.
 */
package cn.com.renlaza.diandi.ui;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final FeatureIntroScreenActivity activity;

    RegisterClickListener(FeatureIntroScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goToRegister();
    }
}
