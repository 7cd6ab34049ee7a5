/* Stand-in: Umeng social SDK's UMQQSsoHandler (QQ share handler; app id and key are taken and not used). */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}
