package app.circle;

/**
 * The running application under the name the comment list uses for it.
 */
public final class AppContext {
    private AppContext() {
    }

    public static DiandiApplication getInstance() {
        return DiandiApplication.getInstance();
    }
}
