/* Stand-in: Umeng social SDK's UMediaObject (what setShareMedia takes: an image or a share content). */
package com.umeng.socialize.media;

public interface UMediaObject {
}
