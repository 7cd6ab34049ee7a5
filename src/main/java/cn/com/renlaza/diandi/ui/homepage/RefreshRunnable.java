/*
 * Reloads the owning chat list fragment's circles each time it is run.
 */
package cn.com.renlaza.diandi.ui.homepage;

class RefreshRunnable implements Runnable {

    final ChatListFragment owner;
    RefreshRunnable(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadCircles();
    }
}
