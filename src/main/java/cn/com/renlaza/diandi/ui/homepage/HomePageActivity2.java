package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.ui.BaseActivity;

/**
 * The home page a signed-in user lands on: the chats, the circles and the space feed.
 */
public class HomePageActivity2 extends BaseActivity {
}
