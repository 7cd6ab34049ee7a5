/*
 * Hides the soft keyboard for the phone input of the fragment held by its FocusDelayClickListener,
 * once that listener's delayed post runs.
 */
package cn.com.renlaza.diandi.ui.register;

import cn.com.renlaza.diandi.utilities.StringUtils;

class HideKeyboardRunnable implements Runnable {
    final FocusDelayClickListener listener;

    HideKeyboardRunnable(FocusDelayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        StringUtils.hideSoftInput(listener.verifier.phoneInput);
    }
}
