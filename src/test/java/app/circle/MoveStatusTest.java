/*
 * Checks, against the local server that HomeFeedTest starts, that moving a status through its feed
 * menu takes it out of one circle's feed and puts it in another's. The test registers three users
 * and makes two contact circles for ann. It posts a status to the first circle, logs ann in and
 * opens the home feed. It then clicks the row's menu and the move entry, finds the target circle
 * by name in the popup list and clicks it. inFeed reloads a circle's space messages synchronously,
 * and the test polls it until the move shows.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A user moves their status to another of their circles from the home feed's status menu. */
@RunWith(RobolectricTestRunner.class)
public class MoveStatusTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Delegates so that this class uses the same server instance HomeFeedTest keeps, which the
        // test reads as HomeFeedTest.server.
        HomeFeedTest.startServer();
    }

    static boolean inFeed(long cid, long mid) {
        // Loads the circle's space messages through the repository and blocks on the first
        // emission; an empty list gives false.
        for (SpaceMessage m : MessageRepository.getInstance().loadCircleSpaceMessages(cid, null, true, true).toBlocking().first()) {
            if (m.getMid() == mid) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myStatusMovesToTheCircleIChooseInItsMenu() throws Exception {
        // Three accounts: ann posts and is logged in below, while bob and carl only share a circle
        // with her.
        long bob = ServerTest.register("86-13960000001", "pw").getUid();
        long carl = ServerTest.register("86-13960000002", "pw").getUid();
        long ann = ServerTest.register("86-13960000003", "pw").getUid();
        // makeContacts returns the cid of the circle shared by the two users; from holds the
        // status at first, and to is where it should end up.
        long from = HomeFeedTest.server.makeContacts(ann, bob);
        long to = HomeFeedTest.server.makeContacts(ann, carl);
        String status = "moving on";
        long mid = HomeFeedTest.server.postSpaceMessage(ann, List.of(from), status);
        HomeFeedTest.login("86-13960000003", "pw");
        // The target's name is read through the app's repository, so the match below uses the same
        // text the popup list holds.
        String toName = CircleRepository.getInstance().loadCircle(to).toBlocking().first().getCircleName();

        ListView feed = HomeFeedTest.openFeed();
        // Waits until the posted status has loaded into the feed before its row is looked up.
        HomeFeedTest.await(() -> HomeFeedTest.shows(feed, status));
        HomeFeedTest.row(feed, status).findViewById(R.id.expose_this_view_container).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> move = new ArrayList<>();
        // Finds the move entry by its visible text; get(0) throws if no view has that text, which
        // fails the test.
        menu.getWindow().getDecorView().findViewsWithText(move, "Move to another circle", View.FIND_VIEWS_WITH_TEXT);
        move.get(0).performClick();
        // The popup is read again on each poll because it appears asynchronously, and its circle
        // list view must exist before the list is read.
        HomeFeedTest.await(() -> HomeFeedTest.popup() != null && HomeFeedTest.popup().isShowing()
                && HomeFeedTest.popup().getContentView().findViewById(R.id.circle_list_content_view) != null);

        // The list holds my other circles, my own one too; I choose the one with Carl.
        PopupWindow circles = HomeFeedTest.popup();
        ListView list = (ListView) circles.getContentView().findViewById(R.id.circle_list_content_view);
        // Stays -1 if no adapter item equals toName; if two items have that name, the last one
        // wins.
        int position = -1;
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(list.getAdapter().getItem(i));
            if (list.getAdapter().getItem(i).equals(toName)) {
                position = i;
            }
        }
        // The localized self-circle label must be among the listed items.
        assertTrue(names.contains(feed.getContext().getString(R.string.self_circle)));
        HomeFeedTest.clickListItem(circles, position);
        // Choosing a circle closes the popup at once, before the move completes.
        assertTrue(!circles.isShowing());
        // Advances the main looper's clock by 300 ms, so delayed main-thread work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // Polls until the status is in the target circle's feed and its row's circle label reads
        // exactly toName.
        HomeFeedTest.await(() -> inFeed(to, mid) && toName.equals(HomeFeedTest.text(HomeFeedTest.row(feed, status), R.id.first_relative_circle)));
        assertTrue(!inFeed(from, mid));
        // hasMessage with 0L checks that the status did not also arrive in the target circle as a
        // chat message.
        assertTrue(!MessageRepository.getInstance().hasMessage(mid, to, 0L)); // not a chat message there
        // The label joins circle names with ", ". One element means the old circle was replaced,
        // not kept beside the new one.
        assertEquals(1, HomeFeedTest.text(HomeFeedTest.row(feed, status), R.id.first_relative_circle).split(", ").length);
    }
}
