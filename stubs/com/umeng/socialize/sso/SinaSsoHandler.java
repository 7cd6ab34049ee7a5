/* Stand-in: Umeng social SDK's SinaSsoHandler (Sina Weibo sign-in handler). */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
