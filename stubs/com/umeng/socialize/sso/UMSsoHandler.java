/* Stand-in: Umeng social SDK's UMSsoHandler (authorizeCallBack, h() addToSocialSDK); s_2 is its shortened name. */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler extends s_2 {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    // addToSocialSDK: the stand-in keeps no platform list, so there is nothing to add to.
    public void h() {
    }
}
