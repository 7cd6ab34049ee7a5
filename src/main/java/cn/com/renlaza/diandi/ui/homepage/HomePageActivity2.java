package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.ui.BaseActivity;

/**
 * The home page a signed-in user lands on: the chats, the circles and the space feed.
 */
public class HomePageActivity2 extends BaseActivity {

    // Called by the home feed (issue 10): the bottom bar hides while the feed scrolls down.
    boolean bottomBarHidden;

    boolean isHidden() {
        return bottomBarHidden;
    }

    void showBottomBar() {
        bottomBarHidden = false;
    }

    void hideBottomBar() {
        bottomBarHidden = true;
    }

    void hideBackToTop() {
    }
}
