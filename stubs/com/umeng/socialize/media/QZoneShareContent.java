/* Stand-in: Umeng social SDK's QZoneShareContent (share content for Qzone; members in BaseShareContent). */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
