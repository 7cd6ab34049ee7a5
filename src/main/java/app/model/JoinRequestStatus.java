/*
 * Join request states numbered 0 to 2, from Kept through Completed.
 */
package app.model;

public enum JoinRequestStatus {

    /**
     * 未处理
     */
    Kept(0),

    /**
     * 待处理
     */
    Pending(1),

    /**
     * 已完成
     */
    Completed(2),

    ;

    private int value;

    JoinRequestStatus(int value) {
        this.value = value;
    }
}
