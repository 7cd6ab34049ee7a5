package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshListView;
import android.widget.TextView;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.ConversationType;
import app.model.EventRelation;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A circle's space, with two users in the circle: the statuses posted to the circle, their likes
 * and comments, and an event's participation from the space's header.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleSpaceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CirclePageTest.startServer();
    }

    /** The space's list, once the circle's page shows its space. */
    static ListView space(Activity page) throws Exception {
        CirclePageTest.waitFor(() -> page.findViewById(R.id.circle_space_history_list) != null);
        return ((PullToRefreshListView) page.findViewById(R.id.circle_space_history_list)).getRefreshableView();
    }

    /** The row of the status with this text, or null. */
    static View row(ListView list, String status) {
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (texts.contains(status)) return row;
        }
        return null;
    }

    static void collect(View view, List<String> texts) {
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
    public void aStatusPostedInTheCircleShowsInItsSpaceAfterARefresh() throws Exception {
        long cid = CirclePageTest.groupOf("86-13950000001", "86-13950000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleCircleActivity2.class);
        intent.putExtra("cid", cid);
        Activity page = AppStartTest.start(intent);
        CirclePageTest.waitFor(() -> page.findViewById(R.id.single_circle_space_switch).isShown());
        page.findViewById(R.id.single_circle_space_switch).performClick();
        ListView list = space(page);
        assertTrue(page.findViewById(R.id.single_circle_space_container).isShown());

        long mid = CirclePageTest.server.postSpaceMessage(CirclePageTest.bob, Arrays.asList(cid), "Boots on at six");
        CirclePageTest.waitFor(() -> list.getAdapter() != null);
        assertEquals(null, row(list, "Boots on at six"));
        ((PullToRefreshListView) page.findViewById(R.id.circle_space_history_list)).setRefreshing(true);
        CirclePageTest.waitFor(() -> row(list, "Boots on at six") != null);

        View status = row(list, "Boots on at six");
        assertEquals("", text(status, R.id.fluttering_persons));
        status.findViewById(R.id.love_this_view_container).performClick();
        CirclePageTest.waitFor(() -> text(row(list, "Boots on at six"), R.id.fluttering_persons).equals("You"));
        assertTrue(!row(list, "Boots on at six").findViewById(R.id.love_this_view_container).isEnabled());

        row(list, "Boots on at six").findViewById(R.id.give_comment_view_container).performClick();
        ((EditText) page.findViewById(R.id.comment_editbox)).setText("Count me in");
        page.findViewById(R.id.send_comment).performClick();
        CirclePageTest.waitFor(() -> !MessageRepository.getInstance().loadComments(cid, mid).toBlocking().first().isEmpty());
        ((PullToRefreshListView) page.findViewById(R.id.circle_space_history_list)).setRefreshing(true);
        CirclePageTest.waitFor(() -> texts(row(list, "Boots on at six").findViewById(R.id.comment_list_container))
                .contains("You: Count me in "));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    @Test
    public void joiningAnEventFromItsSpaceRaisesItsParticipantCount() throws Exception {
        CirclePageTest.ann = ServerTest.register("86-13950000003", "pw").getUid();
        ServerTest.register("86-13950000004", "pw");
        CircleMembersRequest event = new CircleMembersRequest(new ArrayList<Long>(), "Lake swim", null,
                ConversationType.PublicEvent, "Two laps");
        event.setCustomERole(EventRelation.Participate);
        long cid = CircleRepository.getInstance().createCircle(event).toBlocking().first().getCid();
        CirclePageTest.loginAs("86-13950000003", "pw");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleCircleActivity2.class);
        intent.putExtra("cid", cid);
        intent.putExtra("public", true);
        intent.putExtra("isEvent", true);
        intent.putExtra("chat", false);
        Activity page = AppStartTest.start(intent);
        space(page);
        TextView participants = (TextView) page.findViewById(R.id.participator_count_view);
        CirclePageTest.waitFor(() -> participants.getText().toString().equals("1 people"));

        page.findViewById(R.id.do_participate_view).performClick();
        CirclePageTest.waitFor(() -> participants.getText().toString().equals("2 people"));
        CirclePageTest.waitFor(() -> page.findViewById(R.id.do_participate_view).isSelected());
    }
}
