/*
 * Stand-in for MultiDex.install under an invented name: it installs an app's secondary dex files.
 * The JVM host loads every class from one class path, so there is nothing to install.
 */
package app;

import android.content.Context;

public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Context context) {
    }
}
