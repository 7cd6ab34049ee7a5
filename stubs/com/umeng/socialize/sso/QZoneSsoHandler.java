/* Stand-in: Umeng social SDK's QZoneSsoHandler (Qzone share handler; app id and key are taken and not used). */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}
