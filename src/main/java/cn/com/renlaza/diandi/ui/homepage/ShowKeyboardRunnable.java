package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.utilities.CommonUtils;

/** Asks again for focus and the keyboard on the space's comment box, once the box is laid out. */
class ShowKeyboardRunnable implements Runnable {
    final CircleSpaceFragment fragment;

    ShowKeyboardRunnable(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.commentBox.requestFocus();
        CommonUtils.showSoftInput(fragment.commentBox);
    }
}
