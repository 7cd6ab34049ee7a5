/* Stand-in: Umeng social SDK's BaseShareContent (a(title) setTitle, b(text) setShareContent, c(url) setTargetUrl, a(image) setShareImage). */
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {

    public String title;
    public String text;
    public String targetUrl;
    public UMImage image;

    // setTitle
    public void a(String title) {
        this.title = title;
    }

    // setShareContent
    public void b(String text) {
        this.text = text;
    }

    // setTargetUrl
    public void c(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    // setShareImage
    public void a(UMImage image) {
        this.image = image;
    }
}
