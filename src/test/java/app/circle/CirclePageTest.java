package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

/**
 * A circle's page: its header and its chat, with two users in the circle.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclePageTest {
    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
        ServerTest.server = server;
    }

    static Activity open(long cid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleCircleActivity2.class);
        intent.putExtra("cid", cid);
        return AppStartTest.start(intent);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts shown in the chat's history list. */
    static List<String> shownTexts(Activity page) {
        ListView list = (ListView) page.findViewById(R.id.dialog_history_list_view);
        List<String> texts = new ArrayList<>();
        if (list == null) return texts;
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            collect(row, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void theOtherUsersTextShowsInTheChat() throws Exception {
        Long ann = ServerTest.register("86-13600000001", "pw1").getUid();
        Long bob = ServerTest.register("86-13600000002", "pw2").getUid();
        long cid = server.makeContacts(ann, bob);
        server.postMessage(bob, cid, "hello Ann");
        DiandiApplication.getInstance().login(new UserAuthRequest("86-13600000001", "pw1", true), "test").toBlocking().first();

        Activity page = open(cid);
        waitFor(() -> shownTexts(page).contains("hello Ann"));
    }
}
