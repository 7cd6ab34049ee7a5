package cn.com.renlaza.diandi.ui.homepage;

/** Run once the chat's views are laid out: the window resizes for the keyboard. */
class InitInputRunnable implements Runnable {

    final CircleChatFragment fragment;

    InitInputRunnable(CircleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setInputResize();
    }
}
