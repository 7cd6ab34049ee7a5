package cn.com.renlaza.diandi.ui.homepage;

/**
 * Started with the chat's loading header: when no page has hidden the header within ten seconds,
 * it is hidden on the main thread (HideListRunnable).
 */
class ListHost implements Runnable {

    final CircleChatFragment fragment;

    ListHost(CircleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(10000L);
        } catch (InterruptedException e) {
            return;
        }
        fragment.refreshingContainer.post(new HideListRunnable(this));
    }
}
