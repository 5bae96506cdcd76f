/*
 * Drives LoginActivity through its forms against the test server. Most tests create an account
 * with logIn and then clear the stored user with UserStore.saveUser(null), so the app is logged
 * out while the server still knows the password. The tab tests build a HomeActivity and hand
 * login's started intent back to it with newIntent, to check which tab ends up selected. The form
 * tests open LoginActivity in a given mode and switch forms by clicking, idling so each fragment
 * change is applied before typing.
 */
package com.xg.gj.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.testing.ServerTest;
import com.xg.gj.ui.main.HomeActivity;
import com.xg.platform.model.UserStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginJobTest extends ServerTest {

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void theMineTabLoggedOutLogsInThenShowsMine() throws Exception {
        // The account is made on the server first, and the local user is then cleared so that Home
        // starts logged out.
        logIn("13800000001", "secret_1");
        UserStore.saveUser(RuntimeEnvironment.getApplication(), null);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();

        // When logged out, the mine tab starts LoginActivity instead of switching tabs.
        home.get().findViewById(R.id.tv_mine).performClick();
        Intent toLogin = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        LoginActivity login = controller.get();
        type(login, R.id.et_name, "13800000001");
        type(login, R.id.et_pwd, "secret_1");
        login.findViewById(R.id.tv_login).performClick();
        idleUntil("login", login::isFinishing);

        assertEquals("13800000001", UserStore.loadUser(login).name);
        // On success, login starts HomeActivity with an intent that names the tab to show.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is torn down first, and the intent then goes to the existing Home
        // through onNewIntent rather than to a new instance.
        controller.pause().stop().destroy();
        home.newIntent(next);
        assertTrue(home.get().findViewById(R.id.tv_mine).isSelected());
        assertFalse(home.get().findViewById(R.id.tv_main).isSelected());
    }

    @Test
    public void theCartTabLoggedOutLogsInThenShowsTheCart() throws Exception {
        logIn("13800000002", "secret_2");
        UserStore.saveUser(RuntimeEnvironment.getApplication(), null);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();

        home.get().findViewById(R.id.tv_cart).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        type(login, R.id.et_name, "13800000002");
        type(login, R.id.et_pwd, "secret_2");
        login.findViewById(R.id.tv_login).performClick();
        idleUntil("login", login::isFinishing);

        // The same round trip from the cart tab must come back with the cart tab selected.
        home.newIntent(shadowOf(login).getNextStartedActivity());
        assertTrue(home.get().findViewById(R.id.tv_cart).isSelected());
    }

    /**
     * Navigator.EXTRA_TYPE carries the mode that picks the form LoginActivity opens on.
     */
    private static LoginActivity openLogin(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(Navigator.EXTRA_TYPE, mode);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void registeringWithACaptchaLogsTheNewUserIn() {
        LoginActivity login = openLogin(LoginActivity.MODE_PASSWORD);
        login.findViewById(R.id.tv_register).performClick();
        // Idling applies the switch to the register form before its fields are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.et_name, "13900000003");
        login.findViewById(R.id.tv_get_code).performClick();
        // The server records the captcha it sends, so the test waits until the request has reached
        // it, then types in that same code.
        idleUntil("captcha", () -> server.captchaFor("13900000003") != null);
        type(login, R.id.et_code, server.captchaFor("13900000003"));
        type(login, R.id.et_pwd, "new_pass_3");
        login.findViewById(R.id.tv_login).performClick();
        // Registering logs the new user in, which is seen through UserStore and not through the
        // screen finishing.
        idleUntil("register", () -> !UserStore.isLoggedOut(login));

        assertEquals("13900000003", UserStore.loadUser(login).name);
    }

    @Test
    public void aChangedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        logIn("13900000004", "old_pass_4");
        LoginActivity login = openLogin(LoginActivity.MODE_PASSWORD);
        // This opens the reset form, which uses the same name, code and password fields as
        // registration.
        login.findViewById(R.id.tv_forget_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.et_name, "13900000004");
        login.findViewById(R.id.tv_get_code).performClick();
        idleUntil("captcha", () -> server.captchaFor("13900000004") != null);
        type(login, R.id.et_code, server.captchaFor("13900000004"));
        type(login, R.id.et_pwd, "new_pass_4");
        login.findViewById(R.id.tv_login).performClick();
        // After the reset, the fragment tagged "1" is resumed again, and that form is where the
        // next login is typed.
        idleUntil("back to log in", () -> login.getSupportFragmentManager().findFragmentByTag("1") != null
                && login.getSupportFragmentManager().findFragmentByTag("1").isResumed());

        // The stored user is cleared so that only the coming password login can mark the app
        // logged in.
        UserStore.saveUser(login, null);
        type(login, R.id.et_name, "13900000004");
        type(login, R.id.et_pwd, "old_pass_4");
        login.findViewById(R.id.tv_login).performClick();
        idleUntil("refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_pwd, "new_pass_4");
        login.findViewById(R.id.tv_login).performClick();
        idleUntil("login", login::isFinishing);
        assertFalse(UserStore.isLoggedOut(login));
    }

    @Test
    public void theFormsRefuseWhatTheyCheck() throws Exception {
        logIn("13900000005", "right_5");
        UserStore.saveUser(RuntimeEnvironment.getApplication(), null);
        LoginActivity login = openLogin(LoginActivity.MODE_SIGN_UP);
        // A ten-digit number is refused on the spot, before any request, so the message is checked
        // without waiting.
        type(login, R.id.et_name, "1390000000");
        login.findViewById(R.id.tv_get_code).performClick();
        assertEquals(login.getString(R.string.xg_cap_correct_phone_required), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_name, "13900000006");
        // The hyphen breaks the password rule and the underscore does not. The password is checked
        // before the captcha, so the next message is about the empty code.
        type(login, R.id.et_pwd, "abc-12");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("密码必须是6-30位字母，数字，下划线", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "abc_12");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        // Back leaves sign-up for the password form.
        login.findViewById(R.id.iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.et_name, "13900000005");
        type(login, R.id.et_pwd, "wrong_5");
        login.findViewById(R.id.tv_login).performClick();
        idleUntil("refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password leaves the screen open and the app logged out.
        assertFalse(login.isFinishing());
        assertTrue(UserStore.isLoggedOut(login));
    }
}
