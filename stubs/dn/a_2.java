/* Stand-in: Umeng social SDK's WXCallbackActivity under its shortened name (the activity WeChat answers to; the stand-in is never answered). */
package dn;

import android.app.Activity;

public class a_2 extends Activity {
}
