/* Stand-in: Umeng social SDK's WeiXinShareContent (share content for WeChat; members in BaseShareContent). */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
