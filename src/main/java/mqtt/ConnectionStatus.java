/*
 * Snapshot of a connection state together with the time it was set. The state starts as Init and
 * the timestamp stays null until it is set. The toString output formats the timestamp with its own
 * toString.
 */
package mqtt;

import java.sql.Timestamp;

import state.ConnectionState;

/**
 * 连接状态。表示在某一时刻的状态。
 */
public class ConnectionStatus implements Cloneable {

    // region (1) Fields

    private Timestamp timestamp;
    private ConnectionState state = ConnectionState.Init;

    // endregion

    // region (2) Properties

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public ConnectionState getState() {
        return state;
    }

    public void setState(ConnectionState state) {
        this.state = state;
    }

    // endregion

    // region (3) Methods

    @Override
    public String toString() {
        return String.format("time:%sm state:%s", getTimestamp(), getState());
    }

    // endregion

    @Override
    protected Object clone() {
        Object o = null;
        try {
            // super.clone makes a shallow copy, so the copy shares the Timestamp object with the
            // original. Setters replace the references rather than mutating the shared object.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
}
