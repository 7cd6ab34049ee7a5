/* Stand-in: Umeng social SDK's SinaSsoHandler under its shortened name (Sina Weibo sign-in handler). */
package com.umeng.socialize.sso;

public class h_2 extends UMSsoHandler {
}
