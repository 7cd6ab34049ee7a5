/*
 * Carries an old and a new password together; the empty constructor leaves both null.
 */
package cn.com.renlaza.diandi.sdk.requests;

import annotation.Column;

public class ResetPasswordRequest {
    @Column
    private String oldPassword;

    @Column
    private String newPassword;

    public ResetPasswordRequest() {
    }

    public ResetPasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

}
