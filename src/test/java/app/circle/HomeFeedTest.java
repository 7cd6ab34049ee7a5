package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.homepage.HomePageActivity2;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment;
import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;
import state.ConnectionState;

/**
 * The home feed, tried by two users of one circle: one posts, the other pulls the feed; likes,
 * comments and deletions show for both.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
        ServerTest.server = server;
    }

    /** Runs the main looper until the condition holds (server calls run on worker threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void login(String phone, String password) {
        DiandiApplication.getInstance().login(new UserAuthRequest(phone, password, true), "test").toBlocking().first();
    }

    /** The home page with the feed as its content, as the signed-in user sees it. */
    static ListView openFeed() throws InterruptedException {
        HomePageActivity2 activity = Robolectric.buildActivity(HomePageActivity2.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeSpaceFragment()).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.home_space_history_list);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getRefreshableView();
    }

    static int statuses(ListView list) {
        return list.getAdapter().getCount() - 2; // header and footer
    }

    /** The row of the first status. */
    static View row(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(1, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String comments(View row) {
        LinearLayout list = (LinearLayout) row.findViewById(R.id.comment_list_container);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            all.append(text(list.getChildAt(i), R.id.comment_item_content)).append('\n');
        }
        return all.toString();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void clickListItem(PopupWindow popup, int position) {
        ListView items = (ListView) popup.getContentView().findViewById(R.id.circle_list_content_view);
        shadowOf(items).populateItems();
        items.performItemClick(items.getChildAt(position), position, position);
    }

    @Test
    public void aStatusShowsAfterAPullAndItsLikeCommentsAndDeletionShowForBoth() throws Exception {
        Long bob = ServerTest.register("86-13600000002", "pw2").getUid();
        Auth annAuth = ServerTest.register("86-13600000001", "pw1");
        long cid = server.makeContacts(annAuth.getUid(), bob);

        // Ann's feed is empty; Bob posts; a pull shows it.
        ListView annFeed = openFeed();
        await(() -> statuses(annFeed) == 0);
        server.postSpaceMessage(bob, List.of(cid), "hello from Bob");
        PullToRefreshListView pull = (PullToRefreshListView) annFeed.getParent();
        pull.setRefreshing(true);
        await(() -> statuses(annFeed) == 1);
        assertEquals("hello from Bob", text(row(annFeed), R.id.msg_content));

        // Ann likes it; an empty comment is refused, a real one is sent.
        row(annFeed).findViewById(R.id.love_this_view_container).performClick();
        await(() -> text(row(annFeed), R.id.fluttering_persons).length() > 0);
        row(annFeed).findViewById(R.id.give_comment_view_container).performClick();
        EditText edit = (EditText) annFeed.getRootView().findViewById(R.id.comment_editbox);
        View send = annFeed.getRootView().findViewById(R.id.send_comment);
        edit.setText("   ");
        send.performClick();
        assertNotNull(edit.getError());
        edit.setText("nice");
        send.performClick();
        assertEquals("", edit.getText().toString());

        // Bob sees the like and the comment on his feed.
        login("86-13600000002", "pw2");
        ListView bobFeed = openFeed();
        await(() -> statuses(bobFeed) == 1 && comments(row(bobFeed)).contains("nice"));
        assertTrue(text(row(bobFeed), R.id.fluttering_persons).length() > 0);

        // Ann deletes her comment: gone for Bob.
        login("86-13600000001", "pw1");
        ListView annAgain = openFeed();
        await(() -> statuses(annAgain) == 1 && comments(row(annAgain)).contains("nice"));
        LinearLayout commentRows = (LinearLayout) row(annAgain).findViewById(R.id.comment_list_container);
        commentRows.getChildAt(0).findViewById(R.id.comment_item_content).performLongClick();
        clickListItem(popup(), 1);
        popup().getContentView()
                .findViewById(R.id.dialog_save_view).performClick();
        login("86-13600000002", "pw2");
        ListView bobAgain = openFeed();
        await(() -> statuses(bobAgain) == 1 && comments(row(bobAgain)).isEmpty());

        // Bob deletes his status (a status is deleted only while the push connection is up): gone for Ann.
        RxMqttService.connectionState = ConnectionState.Connected;
        row(bobAgain).findViewById(R.id.expose_this_view_container).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.dialog_cancel_view).performClick();
        popup().getContentView()
                .findViewById(R.id.dialog_save_view).performClick();
        await(() -> statuses(bobAgain) == 0);
        login("86-13600000001", "pw1");
        ListView annLast = openFeed();
        await(() -> statuses(annLast) == 0);
    }
}
