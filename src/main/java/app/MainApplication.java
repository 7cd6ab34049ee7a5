/*
 * Application subclass that calls AppInitializer.init as soon as the base context is attached,
 * before onCreate.
 */
package app;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application {


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppInitializer.init(this);
    }
}
