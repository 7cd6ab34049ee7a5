/*
 * Holds a phone number, a captcha id and its answer, and an optional password; the empty
 * constructor plus setters lets callers fill them one at a time.
 */
package cn.com.renlaza.diandi.sdk.requests;

import annotation.Column;

public class InfoWithVerifyCodeRequest {
    @Column
    private String phone;

    @Column
    private String captchaId;

    @Column
    private String captchaText;
    @Column
    private String password;

    public InfoWithVerifyCodeRequest() {
    }

    public InfoWithVerifyCodeRequest(String phone, String captchaId, String captchaText) {
        this.phone = phone;
        this.captchaId = captchaId;
        this.captchaText = captchaText;
    }

    /**
     * password has no constructor parameter, so it stays null unless this setter is called.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setCaptchaText(String captchaText) {
        this.captchaText = captchaText;
    }
}
