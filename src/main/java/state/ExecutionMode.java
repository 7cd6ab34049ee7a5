/*
 * Selects how a client executes. Each constant carries an integer code: 0 for Async and 1 for
 * Wait.
 */
package state;

public enum ExecutionMode {

    // 异步执行
    Async(0),
    // 等待执行
    Wait(1);

    private int code;

    ExecutionMode(int code) {
        this.code = code;
    }
}
