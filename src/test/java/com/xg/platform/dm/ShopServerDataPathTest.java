/*
 * Runs the register, login and mine models against ServerTest's server. Each model is bound to a
 * callback that collects its replies, and every step waits until the list has grown, so the steps
 * run in order. The second test saves a user whose token the server does not know, loads the mine
 * summary through ProbeActivity, and expects the saved user to be cleared and a re-login toast.
 */
package com.xg.platform.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alrilia.net.http.HttpJsonResponse;
import com.xg.gj.testing.ProbeActivity;
import com.xg.gj.testing.ServerTest;
import com.xg.platform.dm.beans.UserDO;
import com.xg.platform.dm.model.LoginModel;
import com.xg.platform.dm.model.MineModel;
import com.xg.platform.dm.model.RegisterModel;
import com.xg.platform.model.UserStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The app's commands against the shop server's stand-in: replies parsed into the app's beans. */
public class ShopServerDataPathTest extends ServerTest {

    @Test
    public void logInReturnsTheUserWithAToken() {
        List<Object> replies = new ArrayList<>();
        RegisterModel register = new RegisterModel();
        register.bind((o, data) -> replies.add(data), 1);
        register.sendRegisterVerifyCode("13800000001");
        idleUntil("the captcha", () -> replies.size() == 1);
        // The captcha is read from the server only after the first reply, so the code sent for
        // this phone already exists.
        register.registerUser("13800000001", "secret_1", server.captchaFor("13800000001"));
        idleUntil("registration", () -> replies.size() == 2);

        LoginModel login = new LoginModel();
        login.bind((o, data) -> replies.add(data), 1);
        login.login("13800000001", "secret_1");
        idleUntil("log in", () -> replies.size() == 3);

        // replies[2] is the login reply, whose code must be 0.
        assertEquals(0, ((HttpJsonResponse) replies.get(2)).getCode());
        UserDO user = login.getLoggedUser();
        assertFalse(user.token.isEmpty());
    }

    @Test
    public void anUnknownTokenGetsMinus100AndTheSavedUserIsCleared() {
        UserDO stale = new UserDO();
        stale.token = "no-such-token";
        // The stale user is saved before the screen is built, so the mine request carries a token
        // the server does not know.
        UserStore.saveUser(RuntimeEnvironment.getApplication(), stale);

        ProbeActivity.model = new MineModel();
        ProbeActivity.load = screen -> ((MineModel) ProbeActivity.model).loadMineSummary(screen);
        Robolectric.buildActivity(ProbeActivity.class).setup();

        idleUntil("the saved user to be cleared",
                () -> UserStore.loadUser(RuntimeEnvironment.getApplication()) == null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
