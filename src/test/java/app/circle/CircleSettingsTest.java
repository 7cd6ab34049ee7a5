package app.circle;

import static app.circle.AppSettingsTest.signIn;
import static app.circle.AppSettingsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiAdapter;
import app.model.ConversationType;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.sdk.service.ICircleService;
import cn.com.renlaza.diandi.ui.settings.CircleDetailSettingActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A circle's settings page, opened as the circle's menu opens it ("cid", "cmd" 0): rename, mute,
 * quit and dismiss, as the chats list and the notifier then see the circle.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleSettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerTest.server = TestServer.get();
    }

    static ICircleService circlesOf(Auth auth) {
        return ApiAdapter.getInstance(false).createTokenAdapter(auth.getToken()).create(ICircleService.class);
    }

    /** A group circle that the owner creates with the members. */
    static long group(ICircleService owner, String name, Long... members) {
        CircleMembersRequest request = new CircleMembersRequest(Arrays.asList(members), name, null, ConversationType.Group, "about " + name);
        return owner.createCircleAsync(request).toBlocking().first().getData().getCid();
    }

    /** The user's circles as the chats list loads them, fresh from the server. */
    static List<Circle> myCircles() {
        List<List<Circle>> emitted = CircleRepository.getInstance().loadCircleList().toList().toBlocking().first();
        return emitted.get(emitted.size() - 1);
    }

    static Circle find(List<Circle> circles, long cid) {
        for (Circle c : circles) {
            if (c.getCid() == cid) {
                return c;
            }
        }
        return null;
    }

    static Activity openCircleSettings(long cid, String shownName) throws Exception {
        Activity settings = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), CircleDetailSettingActivity.class)
                .putExtra("cid", cid).putExtra("cmd", 0));
        TextView name = (TextView) settings.findViewById(R.id.circle_name_notice_view);
        waitFor(() -> shownName.equals(name.getText().toString()));
        return settings;
    }

    @Test
    public void renamedCircleShowsItsNewNameInTheChats() throws Throwable {
        Auth other = signIn("86-13910000001", "secret1");
        Auth me = signIn("86-13910000002", "secret2");
        long cid = group(circlesOf(me), "Hikers", other.getUid());
        Activity settings = openCircleSettings(cid, "Hikers");

        settings.findViewById(R.id.circle_name_view_container).performClick();
        ((EditText) settings.findViewById(R.id.clrcle_name_edit_view)).setText("Mountain hikers");
        shadowOf(settings).clickMenuItem(111);
        waitFor(() -> "Mountain hikers".equals(circlesOf(other).getCircleAsync(cid).toBlocking().first().getData().getCircleName()));

        assertEquals("Mountain hikers", find(myCircles(), cid).getCircleName());
    }

    @Test
    public void overlongNameIsRefusedAndNotSent() throws Throwable {
        Auth me = signIn("86-13910000003", "secret3");
        long cid = group(circlesOf(me), "Readers");
        Activity settings = openCircleSettings(cid, "Readers");

        settings.findViewById(R.id.circle_name_view_container).performClick();
        EditText edit = (EditText) settings.findViewById(R.id.clrcle_name_edit_view);
        edit.setText("A name much longer than twenty four");
        shadowOf(settings).clickMenuItem(111);
        assertEquals(settings.getString(R.string.circle_name_is_limited_notice), edit.getError().toString());
        assertEquals("Readers", circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getCircleName());
    }

    @Test
    public void mutedCircleIsKeptMutedForTheNotifier() throws Throwable {
        Auth other = signIn("86-13910000004", "secret4");
        Auth me = signIn("86-13910000005", "secret5");
        long cid = group(circlesOf(other), "Noisy", me.getUid());
        assertFalse(Boolean.TRUE.equals(find(myCircles(), cid).isCustomMuted()));
        Activity settings = openCircleSettings(cid, "Noisy");

        android.widget.Switch mute = (android.widget.Switch) settings.findViewById(R.id.circle_mute_switcher);
        assertFalse(mute.isChecked());
        mute.performClick();
        waitFor(() -> Boolean.TRUE.equals(circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getCustomMuteCircle()));
        assertTrue(mute.isChecked());

        // The notifier reads the stored circle: muted, so a message from it raises no notice.
        assertTrue(find(myCircles(), cid).isCustomMuted());
        Circle stored = (Circle) CircleRepository.getInstance().daoSession.getCircleDao().load(cid);
        assertTrue(stored.isCustomMuted());
        // The owner still gets notices: the mute is the member's own.
        assertFalse(Boolean.TRUE.equals(circlesOf(other).getCircleAsync(cid).toBlocking().first().getData().getCustomMuteCircle()));
    }

    @Test
    public void quitCircleLeavesMyList() throws Throwable {
        Auth other = signIn("86-13910000006", "secret6");
        Auth me = signIn("86-13910000007", "secret7");
        long cid = group(circlesOf(other), "Book club", me.getUid());
        assertTrue(find(myCircles(), cid) != null);
        Activity settings = openCircleSettings(cid, "Book club");

        assertEquals(settings.getString(R.string.quit_current_circle),
                ((TextView) settings.findViewById(R.id.quit_current_circle_view)).getText().toString());
        settings.findViewById(R.id.quit_current_circle_view_container).performClick();
        waitFor(settings::isFinishing);

        assertEquals(null, find(circlesOf(me).getCircleListAsync().toBlocking().first().getData(), cid));
        assertTrue(find(circlesOf(other).getCircleListAsync().toBlocking().first().getData(), cid) != null);
    }

    @Test
    public void ownerDismissesOnlyWhenAlone() throws Throwable {
        Auth other = signIn("86-13910000008", "secret8");
        Auth me = signIn("86-13910000009", "secret9");
        long crowded = group(circlesOf(me), "Crowded", other.getUid());
        Activity settings = openCircleSettings(crowded, "Crowded");
        assertEquals(settings.getString(R.string.dismiss_current_circle),
                ((TextView) settings.findViewById(R.id.quit_current_circle_view)).getText().toString());
        settings.findViewById(R.id.quit_current_circle_view_container).performClick();
        assertEquals(settings.getString(R.string.circle_member_remains_dismiss_failed_notice), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        long alone = group(circlesOf(me), "Alone");
        Activity own = openCircleSettings(alone, "Alone");
        own.findViewById(R.id.quit_current_circle_view_container).performClick();
        waitFor(own::isFinishing);
        assertEquals(null, find(circlesOf(me).getCircleListAsync().toBlocking().first().getData(), alone));
        assertTrue(find(circlesOf(me).getCircleListAsync().toBlocking().first().getData(), crowded) != null);
    }
}
