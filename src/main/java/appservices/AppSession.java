package appservices;

import app.circle.DiandiApplication;

/**
 * The running application under the name the screens use for it.
 */
public final class AppSession {
    private AppSession() {
    }

    public static DiandiApplication getInstance() {
        return DiandiApplication.getInstance();
    }
}
