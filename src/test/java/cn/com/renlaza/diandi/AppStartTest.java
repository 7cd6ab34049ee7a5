/*
 * Drives the splash, intro, login and register screens as a user would, with native graphics so a
 * window can be drawn into a PNG. start builds an activity from an intent through its full setup,
 * and nextStarted polls the main looper for the activity's next started intent, since the splash
 * decides in the background; StoredLoginStartTest reuses both. The one test chains assertShown,
 * the image wait, save and assertOpens.
 */
package cn.com.renlaza.diandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import cn.com.renlaza.diandi.ui.FeatureIntroScreenActivity;

/**
 * Starts the app as its launcher does, with no stored login, and saves the first screen to
 * target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherWithNoStoredLoginShowsTheIntro() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's application class must be DianDiApp, so the app's own startup has run
        // before the launcher.
        assertTrue(app instanceof DianDiApp);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        Intent next = nextStarted(splash);
        assertEquals(FeatureIntroScreenActivity.class.getName(), next.getComponent().getClassName());

        Activity intro = start(next);
        ViewPager pages = (ViewPager) intro.findViewById(R.id.feature_intro_pages);
        assertEquals(4, pages.getAdapter().getCount());
        assertShown(intro, R.id.enter_into_login_page);
        assertShown(intro, R.id.enter_into_register_page);
        ImageView page = (ImageView) intro.findViewById(R.id.feature_content_view);
        // At most 100 rounds of 20 ms of looper time plus 20 ms of real sleep, about 2 seconds,
        // before the assertion below fails.
        for (int i = 0; i < 100 && page.getDrawable() == null; i++) {
            // Frames are drawn, and the image load waits for one, only as the clock moves on.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNotNull(page.getDrawable());
        save(intro, "start");

        assertOpens(intro, R.id.enter_into_login_page, "cn.com.renlaza.diandi.ui.login.SimpleLoginActivity");
        // The first intro has already started the login screen, so a fresh intro from the same
        // intent tests the register button.
        assertOpens(start(next), R.id.enter_into_register_page, "cn.com.renlaza.diandi.ui.register.RegisterAccountActivity2");
    }

    /** The button starts the named screen, and that screen comes up. */
    static void assertOpens(Activity activity, int button, String screen) throws Exception {
        activity.findViewById(button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen, next.getComponent().getClassName());
        // Building the new screen through setup fails the test if its creation throws.
        assertNotNull(start(next).getWindow().getDecorView().findViewById(android.R.id.content));
    }

    public static Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException when the named class is not an Activity; setup()
        // takes it through create, start, resume and visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the activity starts another one (the login check runs in the background). */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // Up to 200 polls with 50 ms sleeps, about 10 seconds; getNextStartedActivity removes what
        // it returns, so each intent is seen once.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
    }

    static void assertShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        // isShown also requires every ancestor to be visible.
        assertTrue(view.isShown());
        if (view instanceof TextView) {
            assertTrue(((TextView) view).getText().length() > 0);
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // A view not yet laid out reports 0 by 0, which createBitmap refuses, so the size is kept
        // at least 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
