/*
 * Checks forwarding of a status or a circle by recording what the app hands to its push service
 * for sending. Before each test, reflection reaches the push service's static message subject and
 * subscribes a listener that collects every outgoing message. After each test that subscription is
 * removed. Each test builds users and circles on the shared local server, drives the forwarding
 * screens, and checks the targets, the forward flag and the content of the recorded messages.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.model.ConversationType;
import app.model.MessageType;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.comment.CommentListActivity;
import cn.com.renlaza.diandi.ui.homepage.ForwardSpaceStatusActivity;
import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import server.LocalServer;

/**
 * Forwarding a status or a circle to chosen circles: what the app hands to its push connection
 * for sending.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {
    /**
     * The same server is passed to ServerTest and PublishTest below, so their helpers act on it
     * too.
     */
    static LocalServer server;

    /** The messages the app sends over its push connection. */
    final List<Message> sent = new ArrayList<Message>();
    Subscription sending;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
        ServerTest.server = server;
        PublishTest.server = server;
    }

    @Before
    @SuppressWarnings("unchecked")
    public void listen() throws Exception {
        // The subject is a private static field, so it is made accessible and read with a null
        // instance.
        Field f = RxMqttService.class.getDeclaredField("messageSubject");
        f.setAccessible(true);
        // Each message the app emits is appended to this test's list; JUnit makes a new test
        // object per test, so the list starts empty each time.
        sending = ((PublishSubject<Message>) f.get(null)).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                sent.add(message);
            }
        });
    }

    @After
    public void stopListening() {
        // The subject is static and outlives this test object; without unsubscribing, earlier
        // listeners would keep collecting later tests' messages.
        sending.unsubscribe();
    }

    @Test
    public void myStatusIsForwardedToAThirdCircleFromItsDetail() throws Exception {
        long[] cids = PublishTest.userWithCircles("86-15200000001", "86-15200000002", "86-15200000003", "86-15200000004");
        long ann = DiandiApplication.getInstance().getUserId();
        // The status is posted to the first two circles only, so forwarding it to the third circle
        // gives a target that was not part of the original post.
        long mid = server.postSpaceMessage(ann, Arrays.asList(cids[0], cids[1]), "worth sharing");

        CommentListActivity detail = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        detail.showDetail(mid);
        CommentTest.await(detail, "worth sharing");
        detail.findViewById(R.id.forward_view_container).performClick();
        // Forwarding first shows a share dialog; its in-app share option starts the circle
        // chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.diandi_share_view).performClick();
        Intent forward = shadowOf(detail).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.homepage.ForwardSpaceStatusActivity", forward.getComponent().getClassName());

        Activity choose = AppStartTest.start(forward);
        PublishTest.chooseCircles(choose, false, cids[2]);
        assertTrue(choose.isFinishing());
        // Exactly one message must go out, aimed only at the third circle, marked as a forward,
        // and with the original text as its description.
        assertEquals(1, sent.size());
        assertEquals("" + cids[2], sent.get(0).getTargetCids());
        assertEquals(Integer.valueOf(1), sent.get(0).getForward());
        assertEquals("worth sharing", MessageContent.fromJson(sent.get(0).getContent()).getDescription());
    }

    @Test
    public void aCircleIsForwardedWithAComment() throws Exception {
        long[] cids = PublishTest.userWithCircles("86-15200000005", "86-15200000006", "86-15200000007");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishSpaceStatusActivity2.class);
        intent.putExtra("forward_circle", true);
        intent.putExtra("forward_cid", cids[0]);
        Activity publish = Robolectric.buildActivity(PublishSpaceStatusActivity2.class, intent).setup().get();
        TextView circle = (TextView) publish.findViewById(R.id.publish_circle_info);
        // The forwarded circle's info loads asynchronously, so the main looper is run for up to 50
        // rounds until the view shows.
        for (int i = 0; i < 50 && !circle.isShown(); i++) {
            PublishTest.idle();
        }
        assertTrue(circle.isShown());

        ((TextView) publish.findViewById(R.id.publish_content_input)).setText("join us");
        PublishTest.chooseCircles(publish, true, cids[1]);
        publish.findViewById(R.id.publish_submit).performClick();
        assertTrue(publish.isFinishing());
        assertEquals(1, sent.size());
        assertEquals("" + cids[1], sent.get(0).getTargetCids());
        MessageContent content = MessageContent.fromJson(sent.get(0).getContent());
        // The forward goes out as a circle-type message carrying the comment typed above and the
        // forwarded circle's cid.
        assertEquals(MessageType.Circle, content.getType());
        assertEquals("join us", content.getDescription());
        assertEquals(Long.valueOf(cids[0]), content.getCircle().getCid());
    }

    @Test
    public void aVoiceStatusIsNotForwardedToAPublicCircle() throws Exception {
        long[] cids = PublishTest.userWithCircles("86-15200000008", "86-15200000009");
        // A public circle is created for the user, as the target the voice status should be
        // refused for.
        long open = CircleRepository.getInstance().createCircle(new CircleMembersRequest(new ArrayList<Long>(),
                "Open circle", null, ConversationType.PublicCircle, "for all")).toBlocking().first().getCid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardSpaceStatusActivity.class);
        // A sensitive audio status is handed to the chooser directly, without going through a
        // detail page.
        intent.putExtra("msg", MessageContent.create(MessageType.Audio, "", "listen"));
        intent.putExtra("sensitive", true);
        Activity choose = Robolectric.buildActivity(ForwardSpaceStatusActivity.class, intent).setup().get();
        PublishTest.chooseCircles(choose, false);
        PublishTest.tickCircle(choose, open);
        // Ticking the public circle shows the warning toast for voice content in public circles.
        assertEquals(choose.getString(R.string.public_circle_voice_doc_sensitive), ShadowToast.getTextOfLatestToast());
        shadowOf(choose).clickMenuItem(113);
        // Pressing menu item 113 with only the public circle ticked neither finishes the screen
        // nor sends anything.
        assertFalse(choose.isFinishing());
        assertTrue(sent.isEmpty());

        PublishTest.tickCircle(choose, cids[0]);
        shadowOf(choose).clickMenuItem(113);
        assertTrue(choose.isFinishing());
        // After the user's own circle is ticked, one message is sent whose targets hold only that
        // circle, so the public circle stayed unselected.
        assertEquals("" + cids[0], sent.get(0).getTargetCids());
    }
}
