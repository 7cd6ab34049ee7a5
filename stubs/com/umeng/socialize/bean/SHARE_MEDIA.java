/* Stand-in: Umeng social SDK's SHARE_MEDIA (share platforms), only the constants the project uses. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
