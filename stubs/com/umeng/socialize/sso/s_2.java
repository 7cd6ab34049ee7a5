/* Stand-in: Umeng social SDK's UMSsoHandler under its shortened name (a(requestCode, resultCode, data) authorizeCallBack). */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class s_2 {

    // authorizeCallBack: the stand-in starts no sign-in, so there is nothing to finish.
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
