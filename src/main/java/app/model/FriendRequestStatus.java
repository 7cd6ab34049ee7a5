/*
 * Friend request states numbered 0 to 3, from Kept through Declined.
 */
package app.model;

public enum FriendRequestStatus {

    /**
     * 未处理
     */
    Kept(0),

    /**
     * 待处理
     */
    Pending(1),

    /**
     * 已同意
     */
    Accept(2),

    /**
     * 已拒绝
     */
    Declined(3),

    ;

    private int value;

    FriendRequestStatus(int value) {
        this.value = value;
    }
}
