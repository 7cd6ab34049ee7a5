package cn.com.renlaza.diandi.sdk.requests;

import annotation.Column;

/**
 * Credentials for login and register: a user name or a phone ("86-12345") with its password,
 * and for the invitation register flow an invitation code.
 */
public class UserAuthRequest {
    @Column
    private String name;

    @Column
    private String phone;

    @Column
    private String password;

    @Column
    private String inviteCode;

    public UserAuthRequest() {
    }

    /**
     * Logs in by user name.
     */
    public UserAuthRequest(String name, String password) {
        this.name = name;
        this.password = password;
    }

    /**
     * With isPhone the identifier is sent as the phone, otherwise as the user name.
     */
    public UserAuthRequest(String identifier, String password, boolean isPhone) {
        if (isPhone) {
            this.phone = identifier;
        } else {
            this.name = identifier;
        }
        this.password = password;
    }

    public UserAuthRequest(String name, String password, String inviteCode) {
        this.name = name;
        this.password = password;
        this.inviteCode = inviteCode;
    }
}
