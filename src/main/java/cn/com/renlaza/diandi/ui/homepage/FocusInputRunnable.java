package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.utilities.CommonUtils;

/** Focuses again the space's comment box, once the box is laid out. */
class FocusInputRunnable implements Runnable {
    final CircleSpaceFragment fragment;

    FocusInputRunnable(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.commentBox.requestFocus();
        CommonUtils.showSoftInput(fragment.commentBox);
    }
}
