package cn.com.renlaza.diandi.ui.publish;

import cn.com.renlaza.diandi.ui.BaseActivity;

/**
 * Publishes a status to the space: text from the "text" extra, photos from the "paths" extra.
 */
public class PublishSpaceStatusActivity2 extends BaseActivity {
}
