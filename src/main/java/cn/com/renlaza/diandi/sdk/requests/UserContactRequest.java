/*
 * Holds one custom contact nickname, which nothing in the class assigns, so it stays null.
 */
package cn.com.renlaza.diandi.sdk.requests;

import annotation.Column;

public class UserContactRequest {
    @Column
    private String customContactNick;
}
