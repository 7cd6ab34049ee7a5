/*
 * Calls the app's registration, login, logout and image upload methods straight against the local
 * test server, with no screens. Each call returns an RxJava Observable that the tests block on
 * with toBlocking().first(); errorCode unwraps a failed call to the app's coded error. register is
 * the shared setup for this and other test classes: request a code, register with it, then log in.
 * Each test uses its own phone number, so users made by earlier tests don't collide on the shared
 * server.
 */
package app.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import api.ApiAdapter;

import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.requests.InfoWithVerifyCodeRequest;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.sdk.service.IImageService;

import errors.CodedException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.client.Response;
import retrofit.mime.TypedFile;
import server.LocalServer;

/**
 * Register, log in and upload through the app's own API adapters against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    /** Asks for a code, registers with it and logs in; returns the login. */
    static Auth register(String phone, String password) {
        DiandiApplication app = DiandiApplication.getInstance();
        // The captcha id from the request must be sent together with the code the server issued
        // for the same phone.
        String captchaId = app.requestRegisterCode(phone).toBlocking().first();
        InfoWithVerifyCodeRequest request = new InfoWithVerifyCodeRequest(phone, captchaId, server.lastCode(phone));
        request.setPassword(password);
        User user = app.registerWithPhone(request).toBlocking().first();
        assertNotNull(user.getUid());
        // Logs in with the same phone and password and returns the resulting Auth, which holds the
        // token and uid the tests compare.
        return app.login(new UserAuthRequest(phone, password, true), "test").toBlocking().first();
    }

    /** The app's error code that the call failed with. */
    static int errorCode(rx.Observable<?> call) {
        try {
            call.toBlocking().first();
        } catch (RuntimeException e) {
            // Blocking first() wraps a checked error in a RuntimeException, so the CodedException
            // is its cause; any other failure type ends in a ClassCastException instead.
            return ((CodedException) e.getCause()).getCode();
        }
        fail("the call succeeded");
        // Never reached, since fail throws; it only satisfies the compiler.
        return 0;
    }

    @Test
    public void phoneRegistersWithItsCodeLogsInAgainAndOut() throws Throwable {
        Auth auth = register("86-13800000001", "secret1");
        DiandiApplication app = DiandiApplication.getInstance();
        // After register's login, the stored auth read back must carry the same token and uid.
        app.restoreAuth();
        assertEquals(auth.getToken(), app.getAuth().getToken());
        assertEquals(auth.getUid(), app.getUserId());

        assertEquals(auth.getToken(), app.autoLogin().toBlocking().first().getToken());
        assertEquals(Boolean.TRUE, app.logout().toBlocking().first());
        try {
            // With the login cleared by logout, restoreAuth is expected to throw the coded error
            // 37 checked below.
            app.restoreAuth();
            fail("a login is still stored");
        } catch (CodedException e) {
            assertEquals(37, e.getCode());
        }
    }

    @Test
    public void wrongPasswordAndWrongCodeAreRefused() {
        DiandiApplication app = DiandiApplication.getInstance();
        register("86-13800000002", "secret2");
        // The registered phone with a wrong password must fail with code 20020.
        assertEquals(20020, errorCode(app.login(new UserAuthRequest("86-13800000002", "nope", true), "test")));

        String phone = "86-13800000003";
        String captchaId = app.requestRegisterCode(phone).toBlocking().first();
        // Picks a code certain to differ from the real one: "111111" if the server issued
        // "000000", otherwise "000000".
        InfoWithVerifyCodeRequest request = new InfoWithVerifyCodeRequest(phone, captchaId, "000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        request.setPassword("secret3");
        assertEquals(20002, errorCode(app.registerWithPhone(request)));
    }

    @Test
    public void uploadedAvatarDownloadsAgain() throws Throwable {
        Auth auth = register("86-13800000004", "secret4");
        DiandiApplication.getInstance().restoreAuth();
        byte[] bytes = new byte[3000];
        // Fills a varying pattern, i times 31 cut to a byte; for example i = 9 gives 279, stored
        // as 23, so shifted or truncated data shows in the comparison.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        File file = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        UploadRequest request = new UploadRequest();
        request.setFileName("avatar.jpg");
        request.setMimeType("image/jpeg");
        FileInfo info = ImageUploadManager.getInstance().uploadImage(new TypedFile("image/jpeg", file), request).toBlocking().first();

        Response response = ApiAdapter.getInstance(false).createFileAdapter(auth.getToken())
                .create(IImageService.class).downloadFileAsync(info.getAccessURL().replace(server.baseUrl() + "/", "")).toBlocking().first();
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        try (InputStream in = response.getBody().in()) {
            byte[] buffer = new byte[1024];
            // Copies until read returns -1 at the end of the body; the bytes collected must match
            // the upload exactly.
            for (int n; (n = in.read(buffer)) > 0; ) {
                read.write(buffer, 0, n);
            }
        }
        assertArrayEquals(bytes, read.toByteArray());
    }
}
