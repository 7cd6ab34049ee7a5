/*
 * When run, shows the stored message as a short toast on the fragment's activity, and shows
 * nothing for a null or empty message.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;
import android.widget.Toast;

class ShowToastRunnable implements Runnable {
    final String message;
    final HomeSpaceFragment owner;

    ShowToastRunnable(HomeSpaceFragment owner, String message) {
        this.owner = owner;
        this.message = message;

    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(message))
            Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
    }
}
