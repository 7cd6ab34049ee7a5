/* Stand-in: Umeng social SDK's CircleShareContent (share content for WeChat Moments; members in BaseShareContent). */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
