/*
 * Invite origins numbered 0 to 2, from Kept to CircleAddUser.
 */
package app.model;

public enum InviteSource {
    Kept(0),

    UserAdd(1),

    CircleAddUser(2),;

    private int value;

    InviteSource(int value) {
        this.value = value;
    }
}
