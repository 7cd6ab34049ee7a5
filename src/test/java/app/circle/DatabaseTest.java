/*
 * Checks that rows written through the greenDAO session survive in the SQLite file and come back
 * intact. One test checks the stored login, one the circle, member, message, topic and unread
 * tables, and one the shared-circle list. The login test builds a second application object and
 * reads the login back through it. The table test reads everything through a separate session on
 * the same file, so the values come from disk rather than the writing session's cache. Each table
 * test opens its own database file, so rows from one test do not show up in the other.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import app.model.MessageScope;
import app.model.MessageType;
import app.model.ValidityState;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleMeta;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.sdk.model2.CircleUserDao;
import cn.com.renlaza.diandi.sdk.model2.DaoMaster;
import cn.com.renlaza.diandi.sdk.model2.DaoSession;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.MessageDao;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.Unread;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The app's tables in SQLite through the DAOs, read back after the database is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @BeforeClass
    public static void pointAtLocalServer() throws Exception {
        // Only the call's side effect is wanted here; the returned server is discarded.
        TestServer.get();
    }

    @Test
    public void storedLoginIsFoundAfterRestart() throws Throwable {
        DiandiApplication app = DiandiApplication.getInstance();
        // Two logins are stored with timestamps 1000 and 2000; the assertions below expect the one
        // with the later timestamp, token "newest" and user 43, to be restored.
        app.daoSession.getAuthDao().insertOrReplace(new Auth(42L, "older", "dev", new Timestamp(1000L), 1L, null, null));
        app.daoSession.getAuthDao().insertOrReplace(new Auth(43L, "newest", "dev", new Timestamp(2000L), 1L, null, null));

        // A second application object on the same base context plays the app after a restart.
        DiandiApplication restarted = new DianDiApp();
        // attachBaseContext is protected, so Robolectric's reflection helper calls it; it must run
        // before onCreate, which needs the context to reach the stored data.
        ReflectionHelpers.callInstanceMethod(restarted, "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        restarted.restoreAuth();

        assertEquals("newest", restarted.getAuth().getToken());
        assertEquals(Long.valueOf(43L), restarted.getUserId());
    }

    @Test
    public void tablesAreReadBackAfterReopening() {
        DiandiApplication app = DiandiApplication.getInstance();
        // A file of its own keeps these rows apart from other tests' databases.
        app.openDb("7.db");
        DaoSession session = app.daoSession;
        Circle circle = new Circle(5L);
        circle.setCircleName("Hikers");
        session.getCircleDao().insertOrReplace(circle);
        for (long uid : new long[]{7L, 8L}) {
            CircleUser member = new CircleUser();
            member.setCid(5L);
            member.setUid(uid);
            session.getCircleUserDao().insert(member);
        }
        // The test finds this message later by its mid, 100, not by the first constructor
        // argument, which is left null.
        Message message = new Message(null, 100L, 5L, 8L, 0L, 0L, "Bo", "hello", MessageType.Text,
                new Timestamp(3000L), null, "5", MessageScope.CHAT, "s1", 0, ValidityState.Valid, null, null, null);
        session.getMessageDao().insert(message);
        session.getTopicDao().insert(new Topic(9L, 5L, 7L, "Route", "which way", new Timestamp(4000L), "Hikers", 100L,
                ValidityState.Valid, null, null));
        session.getUnreadDao().insertOrReplace(new Unread(5L, 3L));

        // A new DaoMaster and session on the same file share no cached entities with the writing
        // session, so each assertion below reads what was stored.
        DaoSession reopened = new DaoMaster(new DaoMaster.DevOpenHelper(app, "7.db", null)
                .getWritableDatabase("key")).newSession();

        assertEquals("Hikers", ((Circle) reopened.getCircleDao().load(5L)).getCircleName());
        // The query has no ordering, so the expected list [7, 8] is the order in which the rows
        // were inserted.
        List<CircleUser> members = reopened.getCircleUserDao().queryBuilder()
                .where(CircleUserDao.Properties.cid.eq(5L)).list();
        List<Long> uids = new ArrayList<Long>();
        for (CircleUser member : members) {
            uids.add(member.getUid());
        }
        assertEquals(Arrays.asList(7L, 8L), uids);
        Message read = (Message) reopened.getMessageDao().queryBuilder()
                .where(MessageDao.Properties.Mid.eq(100L)).unique();
        assertEquals("hello", read.getContent());
        // The content type is compared as the enum, so it must map back to the same constant it
        // was stored as.
        assertEquals(MessageType.Text, read.getContentType());
        assertEquals("Route", reopened.getTopicDao().load(9L).getTopicName());
        assertEquals(Long.valueOf(3L), reopened.getUnreadDao().load(5L).getCount());
    }

    @Test
    public void recentlySharedCirclesAreListed() {
        DiandiApplication app = DiandiApplication.getInstance();
        app.openDb("8.db");
        DaoSession session = app.daoSession;
        for (long cid = 1; cid <= 3; cid++) {
            Circle circle = new Circle(cid);
            session.getCircleDao().insertOrReplace(circle);
            // Every circle also gets a meta row, which the share marks below read and update.
            session.getCircleMetaDao().insertOrReplace(new CircleMeta(cid));
        }
        // MessageRepository is set up on this session first; the last assertion reaches it through
        // the no-argument getInstance.
        MessageRepository.getInstance(session);
        CircleRepository repository = CircleRepository.getInstance(session);
        repository.markCircleShared(1L);
        repository.markCircleShared(3L);

        List<Long> shared = new ArrayList<Long>();
        for (Circle circle : repository.listRecentShareCircles()) {
            shared.add(circle.getCid());
        }
        // Circle 2 was never marked, so only circles 1 and 3 are listed, in that order.
        assertEquals(Arrays.asList(1L, 3L), shared);

        repository.clearCircleShareTime(3L);
        assertEquals(1, repository.listRecentShareCircles().size());
        // Clearing circle 3's share time drops it from the list (2 circles down to 1) but leaves
        // its meta row in place.
        assertNotNull(MessageRepository.getInstance().getCircleMeta(3L));
    }
}
