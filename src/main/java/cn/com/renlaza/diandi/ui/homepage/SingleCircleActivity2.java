package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.ui.BaseActivity;

/**
 * One circle: its chat and its space. Started with the circle's id in the "cid" extra.
 */
public class SingleCircleActivity2 extends BaseActivity {
}
