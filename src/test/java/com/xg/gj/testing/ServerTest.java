/*
 * Gives each test its own ShopServer on a free port and points the app's shared HTTP client at it.
 * Afterwards it releases the client, stops the server and empties the dispatcher's handler list.
 * Helpers log a user in by registering, post JSON straight to the server, read TextView text, and
 * idle the main looper until a condition holds.
 */
package com.xg.gj.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alrilia.net.http.MessageDispatcher;
import com.alrilia.net.http.SharedHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xg.platform.dm.beans.UserDO;
import com.xg.platform.model.UserStore;
import com.xg.stub.server.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs each test against the shop server's stand-in, started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for a free port, so the host given to the client must come from getBaseUrl
        // after start.
        server = new ShopServer(0, ShopServer.DEFAULT_DATA);
        server.start();
        SharedHttpClient.getInstance(RuntimeEnvironment.getApplication()).setHost(server.getBaseUrl());
    }

    @After
    public void stopServer() throws Exception {
        SharedHttpClient.release();
        server.stop();
        // Screens of earlier tests are never stopped: they must not get this sandbox's next messages.
        Field handlers = MessageDispatcher.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((List<?>) handlers.get(MessageDispatcher.getInstance())).clear();
    }

    /** Registers a user on the server and saves it as the app's logged-in user. */
    protected UserDO logIn(String phone, String password) throws Exception {
        // Registering needs the captcha the server issued for this phone, so getcaptcha must come
        // first; captchaFor then reads that captcha back.
        post("/user/getcaptcha.htm", "{\"tel\":\"" + phone + "\",\"type\":\"1\"}");
        JsonObject reply = post("/user/regist.htm", "{\"loginname\":\"" + phone + "\",\"pwd\":\""
                + password + "\",\"captcha\":\"" + server.captchaFor(phone) + "\"}");
        // The user is parsed from the reply's data member. Saving it means screens opened
        // afterwards start as this user.
        UserDO user = new Gson().fromJson(reply.get("data"), UserDO.class);
        UserStore.saveUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Posts a JSON body to the server, as the app does, and returns its reply. */
    protected JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        // With setDoOutput the connection sends a POST. The body is written and closed before
        // getInputStream, which throws for error statuses, so a failed call fails the test with an
        // IOException.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    /** Idles the main looper until the condition holds (replies arrive on it), or fails. */
    public static void idleUntil(String what, BooleanSupplier done) {
        // Ten seconds of wall-clock time, polled every 5 ms. The condition is tested before each
        // idle, so one that already holds returns after a single final idle.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The final idle runs messages queued after the condition became true, so the asserts that
        // follow see them handled.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
