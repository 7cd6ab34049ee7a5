/*
 * Scrolls the fragment's topic scroll view down, using that view's own bottom coordinate as the y
 * offset.
 */
package cn.com.renlaza.diandi.ui.homepage;

class ScrollToBottomRunnable implements Runnable {
    final TopicListCallback owner;

    ScrollToBottomRunnable(TopicListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.topicScroll.scrollTo(0, owner.fragment.topicScroll.getBottom());
    }
}
