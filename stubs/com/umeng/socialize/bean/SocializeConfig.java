/* Stand-in: Umeng social SDK's SocializeConfig (a(handler) setSsoHandler, a(int) getSsoHandler). */
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

    // setSsoHandler
    public void a(UMSsoHandler handler) {
        ssoHandlers.add(handler);
    }

    // getSsoHandler: the stand-in never starts a sign-in screen, so no activity result is its.
    public UMSsoHandler a(int requestCode) {
        return null;
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return a(requestCode);
    }
}
