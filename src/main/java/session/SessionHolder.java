package session;

import app.circle.DiandiApplication;

/**
 * The running application under the name the comment screens use for it.
 */
public final class SessionHolder {
    private SessionHolder() {
    }

    public static DiandiApplication getInstance() {
        return DiandiApplication.getInstance();
    }
}
