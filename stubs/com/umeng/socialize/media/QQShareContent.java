/* Stand-in: Umeng social SDK's QQShareContent (share content for QQ; members in BaseShareContent). */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
