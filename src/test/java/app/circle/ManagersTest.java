/*
 * Robolectric tests of the user, relation and message managers and the app's stored data, all
 * against the shared local server. Each test registers its own users through ServerTest; calls
 * block on the first emitted value. The profile test shows that getUserInfo(false) answers from
 * storage while getUserInfo(true) goes to the server. Message paging and unread counts are checked
 * against the message DAO, and failed calls are read as numeric error codes.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import api.ApiAdapter;

import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.CircleMeta;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.MessageDao;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;
import cn.com.renlaza.diandi.sdk.service.IUserService;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/**
 * The user, relation and message managers over the DAOs and the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
    /**
     * The server is set once in startServer and shared with ServerTest for the register and error
     * helpers.
     */
    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
        ServerTest.server = server;
    }

    @Test
    public void userInfoIsKeptAndReadAgainFromTheDatabase() {
        Auth auth = ServerTest.register("86-13900000001", "pw1");
        UserManager users = UserManager.getInstance();
        users.updateUserInfo(new UserInfoRequest("Ann", null, null), false).toBlocking().first();
        assertEquals("Ann", users.getUserInfo(false).toBlocking().first().getNick());

        // Changed on the server behind the app's back: the stored profile answers until a refresh.
        ApiAdapter.getInstance(false).createTokenAdapter(auth.getToken()).create(IUserService.class)
                .updateUserInfoAsync(false, new UserInfoRequest("Bea", null, null)).toBlocking().first();
        assertEquals("Ann", users.getUserInfo(false).toBlocking().first().getNick());
        assertEquals("Bea", users.getUserInfo(true).toBlocking().first().getNick());
        assertEquals("Bea", DiandiApplication.getInstance().getCurrentUser().getNick());
    }

    @Test
    public void friendRequestsAndContactsAreListed() {
        Long ann = ServerTest.register("86-13900000002", "pw2").getUid();
        Long bob = ServerTest.register("86-13900000003", "pw3").getUid();
        RelationManager.getInstance().addContact(ann, "hi Ann").toBlocking().first();
        assertEquals(ann, RelationManager.getInstance().getAddContactSendList().toBlocking().first().get(0).getProvider());

        // This switches the current user to the first account, so the receive list is hers.
        DiandiApplication.getInstance().login(new UserAuthRequest("86-13900000002", "pw2", true), "test").toBlocking().first();
        List<RequestInfo> received = RelationManager.getInstance().getAddContactReceiveList().toBlocking().first();
        assertEquals(1, received.size());
        assertEquals("hi Ann", received.get(0).getAttachMsg());
        RelationManager.getInstance().handleAddContact(received.get(0).getRequestId(), true).toBlocking().first();

        // Ann's contacts: Ann herself, and Bob.
        List<UserContact> contacts = UserManager.getInstance().getUserContactList().toBlocking().first();
        assertEquals(2, contacts.size());
        // The list order is not fixed, so the test picks the contact whose uid matches the second
        // user.
        UserContact bobContact = contacts.get(0).getUid().equals(bob) ? contacts.get(0) : contacts.get(1);
        assertEquals(bob, bobContact.getUid());
        assertNotNull(bobContact.getCid());
        // The application's contact map is keyed by uid and holds both the user and the new
        // contact.
        assertEquals(java.util.Set.of(ann, bob), DiandiApplication.getInstance().getUserContacts().keySet());
    }

    @Test
    public void messagesLoadPageByPageAndTheUnreadCountFollows() {
        Long cat = ServerTest.register("86-13900000004", "pw4").getUid();
        Long dan = ServerTest.register("86-13900000005", "pw5").getUid();
        // makeContacts returns the cid of the two users' conversation, which the posts and every
        // later check use.
        long cid = server.makeContacts(cat, dan);
        for (int i = 1; i <= 25; i++) {
            server.postMessage(cat, cid, "message " + i);
        }
        DiandiApplication app = DiandiApplication.getInstance();
        MessageRepository messages = MessageRepository.getInstance();
        assertEquals(Long.valueOf(25L), app.getUnread(cid).getCount());

        List<Message> newest = messages.loadMessages(cid, null, true, 0L).toBlocking().first();
        assertEquals(20, newest.size());
        assertTrue(newest.get(0).getMid() > newest.get(19).getMid());
        // The 20th message's mid is the cursor, so the next page holds the 5 messages older than
        // it.
        List<Message> older = messages.loadMessages(cid, newest.get(19).getMid(), true, 0L).toBlocking().first();
        assertEquals(5, older.size());
        assertEquals(25L, app.daoSession.getMessageDao().queryBuilder().where(MessageDao.Properties.Cid.eq(cid)).count());
        assertTrue(messages.hasMessage(older.get(4).getMid(), cid, 0L));

        CircleMeta meta = app.loadCircleMeta(cid);
        assertEquals(Long.valueOf(cid), meta.getCid());
        assertEquals(Long.valueOf(25L), app.getUnread(cid).getCount());
        app.setCircleRead(cid);
        assertEquals(Long.valueOf(0L), app.getUnread(cid).getCount());
    }

    @Test
    public void aFailedCallReachesTheCallerAsTheAppsError() {
        ServerTest.register("86-13900000006", "pw6");
        assertEquals(19999, ServerTest.errorCode(RelationManager.getInstance().addContact(999999L, "hi")));
        assertEquals(20021, ServerTest.errorCode(RelationManager.getInstance()
                .addContact(DiandiApplication.getInstance().getUserId(), "me")));
    }
}
