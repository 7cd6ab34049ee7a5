/*
 * Collects editable user profile fields, each null until a constructor or setter assigns it.
 */
package cn.com.renlaza.diandi.sdk.requests;

import annotation.Column;
import app.model.Gender;

public class UserInfoRequest {
    @Column
    private String canopy;

    @Column
    private String avatar;

    @Column
    private String nick;

    @Column
    private String description;

    @Column
    private String name;

    @Column
    private Gender gender;

    /**
     * email and phone have no setter or constructor parameter, so nothing in the class assigns
     * them.
     */
    @Column
    private String email;

    @Column
    private String phone;

    public UserInfoRequest() {
    }

    /**
     * Sets only nick, avatar and gender; the rest stay null.
     */
    public UserInfoRequest(String nick, String avatar, Gender gender) {
        this.nick = nick;
        this.avatar = avatar;
        this.gender = gender;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * gender is the only field with a getter.
     */
    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCanopy(String canopy) {
        this.canopy = canopy;
    }

    public void setName(String name) {
        this.name = name;
    }
}
