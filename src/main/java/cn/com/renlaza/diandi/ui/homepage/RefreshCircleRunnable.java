/*
 * Task that calls the fragment's subscribeUserEvents when it runs.
 */
package cn.com.renlaza.diandi.ui.homepage;

class RefreshCircleRunnable implements Runnable {

    private final CircleSpaceFragment fragment;

    RefreshCircleRunnable(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.subscribeUserEvents();
    }

}
