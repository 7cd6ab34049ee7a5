package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;
import cn.com.renlaza.diandi.ui.contacts.ContactsSimpleManagActivity;
import cn.com.renlaza.diandi.ui.contacts.FriendshipRequestActivity;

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
 * Contacts, friend requests, circles, invitation codes and search, driven through their screens
 * against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsCircleInvitationTest {
    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
        ServerTest.server = server;
    }

    static void login(String phone, String password) {
        DiandiApplication.getInstance().login(new UserAuthRequest(phone, password, true), "test").toBlocking().first();
        UserManager.getInstance().getUserContactList().toBlocking().first();
    }

    /** Runs the main looper (background calls deliver there) until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("never: " + what);
    }

    static Activity start(Class<? extends Activity> screen, Intent extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return AppStartTest.start(intent);
    }

    /** The uids the contacts screen lists. */
    static List<Long> listedContacts() throws Exception {
        Activity list = start(ContactsSimpleManagActivity.class, null);
        ListView view = (ListView) list.findViewById(R.id.simple_contacts_manag_indexable_listview);
        waitFor("contacts listed", () -> view.getAdapter().getCount() > 0);
        List<Long> uids = new java.util.ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            uids.add(((UserItem) view.getAdapter().getItem(i)).getUserId());
        }
        return uids;
    }

    @Test
    public void aFriendRequestAcceptedMakesEachListTheOther() throws Exception {
        Long ann = ServerTest.register("86-13700000001", "pw1").getUid();
        Long bob = ServerTest.register("86-13700000002", "pw2").getUid();
        login("86-13700000001", "pw1");

        // Ann opens Bob's page, asks to add him and sends a greeting.
        Activity page = start(ContactHomePageActivity.class, extra("UID", bob));
        shadowOf(page).clickMenuItem(111);
        ((EditText) page.findViewById(R.id.edit_say_hello)).setText("hello Bob");
        shadowOf(page).clickMenuItem(113);
        waitFor("request sent", () -> !RelationManager.getInstance().getAddContactSendList().toBlocking().first().isEmpty());

        // Bob accepts it on his friend requests.
        login("86-13700000002", "pw2");
        Activity requests = start(FriendshipRequestActivity.class, null);
        ListView list = (ListView) requests.findViewById(R.id.friend_ship_request_list);
        waitFor("request listed", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.accept_friendship_invitation_view).performClick();
        waitFor("accepted", () -> {
            List<UserContact> contacts = UserManager.getInstance().getUserContactList().toBlocking().first();
            return contacts.size() == 1 && contacts.get(0).getUid().equals(ann);
        });
        assertEquals(List.of(ann), listedContacts());

        login("86-13700000001", "pw1");
        assertEquals(List.of(bob), listedContacts());
    }

    static Intent extra(String key, long value) {
        return new Intent().putExtra(key, value);
    }
}
