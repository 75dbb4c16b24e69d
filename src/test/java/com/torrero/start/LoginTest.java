/*
 * Exercises the login flow under Robolectric: LoginActivity, the mobile login screen started from
 * it, RegisterActivity and ForgotActivity, each against a fresh ShopServer. WeChat login takes its
 * account from the system property Platform.ACCOUNT_PROPERTY, which stopServer clears so it does
 * not carry into later tests. Texted codes are read back from the server with sentCode. Success is
 * judged by MainActivity being the next screen asked for and by wx_user_id and the profile fields
 * saved in SpfUtils.
 */
package com.torrero.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qbafb.ibrarybasic.SpfUtils;
import com.torrero.Await;
import com.torrero.MainActivity;
import com.torrero.R;
import com.torrero.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import cn.sharesdk.framework.Platform;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ShopServer server;
    private Application app;

    @Before
    public void startServer() throws IOException {
        server = ShopServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps one test's WeChat account from reaching the next test.
        System.clearProperty(Platform.ACCOUNT_PROPERTY);
    }

    /** The login screen, once display_setting has filled it. */
    private Activity login() {
        Activity login = Screens.start(new Intent(app, LoginActivity.class));
        TextView name = login.findViewById(R.id.tv_store_icon_text);
        // Tests act only once the display_setting answer has filled tv_store_icon_text, so its
        // request is finished.
        Await.until(() -> name.getText().length() > 0);
        return login;
    }

    private Activity mobileLogin() {
        login().findViewById(R.id.rel_mobilelogin).performClick();
        // Clicking rel_mobilelogin starts the mobile login screen, which Screens.next returns.
        return Screens.next();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The code that the server texted to the mobile, once it has. */
    private String textedCode(String mobile) {
        // The code is sent after an asynchronous request, so sentCode stays null until then; the
        // poll waits for it.
        Await.until(() -> server.sentCode(mobile) != null);
        return server.sentCode(mobile);
    }

    /** Waits for the screen to open the main screen; the saved user's wx_user_id. */
    private String mainOpened() {
        assertEquals(MainActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
        // Reads the saved wx_user_id, which is "" when none was saved.
        return (String) SpfUtils.get(app, "wx_user_id", "");
    }

    private void logIn(Activity mobileLogin, String mobile, String password) {
        type(mobileLogin, R.id.edt_mobile, mobile);
        type(mobileLogin, R.id.edt_pwd, password);
        // Fills mobile and password and clicks login without waiting, so callers poll for the
        // outcome themselves.
        mobileLogin.findViewById(R.id.rel_login).performClick();
    }

    @Test
    public void wechatLoginSavesTheUserAndOpensTheMainScreen() {
        Activity login = login();
        assertTrue(Screens.texts(login).contains("好物小店"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_register).getVisibility());
        // The WeChat account wx_alice belongs to u1, whose nickname 张小花 is saved; the login screen
        // finishes.
        System.setProperty(Platform.ACCOUNT_PROPERTY, "wx_alice");
        login.findViewById(R.id.rel_wxlogin).performClick();
        assertEquals("u1", mainOpened());
        assertEquals("张小花", SpfUtils.get(app, "user_nickname", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aNewWechatAccountBecomesOneUserWithItsWechatProfile() {
        // A new WeChat account becomes a user whose nickname and avatar come from its WeChat
        // profile, and logging in again gives the same id, not a second user.
        System.setProperty(Platform.ACCOUNT_PROPERTY, "wx_dave");
        login().findViewById(R.id.rel_wxlogin).performClick();
        String id = mainOpened();
        assertEquals("wx_dave", SpfUtils.get(app, "user_nickname", ""));
        assertEquals("https://wx.avatar.example/wx_dave.png", SpfUtils.get(app, "headimgurl", ""));
        login().findViewById(R.id.rel_wxlogin).performClick();
        assertEquals(id, mainOpened());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        Activity mobile = mobileLogin();
        // A wrong password shows the server's message, starts no screen and saves no wx_user_id.
        logIn(mobile, "13800000001", "111111");
        Await.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mobile.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", SpfUtils.get(app, "wx_user_id", ""));
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        Activity mobile = mobileLogin();
        mobile.findViewById(R.id.tv_register).performClick();
        Activity register = Screens.next();
        assertTrue(register instanceof RegisterActivity);
        type(register, R.id.edt_phonenumber, "13900000009");
        register.findViewById(R.id.tv_get_code).performClick();
        type(register, R.id.edt_code, textedCode("13900000009"));
        type(register, R.id.edt_pwd, "abc123");
        // After registering, the register screen finishes and the mobile login screen opened
        // earlier is used to log in; the new user's nickname is its mobile.
        register.findViewById(R.id.rel_register).performClick();
        Await.until(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        logIn(mobile, "13900000009", "abc123");
        String id = mainOpened();
        assertFalse(id.isEmpty());
        assertEquals("13900000009", SpfUtils.get(app, "user_nickname", ""));
    }

    @Test
    public void recoverThePasswordThenLogInWithTheNewOne() {
        Activity mobile = mobileLogin();
        mobile.findViewById(R.id.tv_forgot).performClick();
        Activity forgot = Screens.next();
        assertTrue(forgot instanceof ForgotActivity);
        type(forgot, R.id.edt_phonenumber, "13800000001");
        forgot.findViewById(R.id.tv_get_code).performClick();
        type(forgot, R.id.edt_code, textedCode("13800000001"));
        type(forgot, R.id.edt_new_pwd, "pw2024");
        type(forgot, R.id.edt_confirm_pwd, "pw2024");
        // Resets u1's password to pw2024; logging in with it gives u1 again.
        forgot.findViewById(R.id.rel_register).performClick();
        Await.until(forgot::isFinishing);
        assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());
        logIn(mobile, "13800000001", "pw2024");
        assertEquals("u1", mainOpened());
    }

    @Test
    public void theCodeButtonCountsDownForAMinute() {
        Activity forgot = Screens.start(new Intent(app, ForgotActivity.class));
        type(forgot, R.id.edt_phonenumber, "13800000001");
        forgot.findViewById(R.id.tv_get_code).performClick();
        textedCode("13800000001");
        // The countdown starts at 60s once the code is sent.
        assertEquals("60s", text(forgot, R.id.tv_get_code));
        Screens.idleFor(Duration.ofSeconds(1));
        assertEquals("59s", text(forgot, R.id.tv_get_code));
        // each tick's redraw moves Robolectric's clock a few ms, so the end comes just after the minute
        Screens.idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(forgot, R.id.tv_get_code));
    }

    @Test
    public void aMobileInUseGetsNoRegisterCodeAndTheCountdownStops() {
        Activity register = Screens.start(new Intent(app, RegisterActivity.class));
        type(register, R.id.edt_phonenumber, "13800000002");
        register.findViewById(R.id.tv_get_code).performClick();
        Await.until(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(() -> text(register, R.id.tv_get_code).equals("重新获取"));
        // 13800000002 is already registered: the server refuses with a toast, the button goes back
        // to "重新获取" and no code is sent.
        assertNull(server.sentCode("13800000002"));
    }

    @Test
    public void anEmptyMobileIsRefusedBeforeAnyRequest() {
        // An empty mobile is refused both at login and at getting a code, on the device itself.
        logIn(mobileLogin(), "", "123456");
        Activity forgot = Screens.start(new Intent(app, ForgotActivity.class));
        forgot.findViewById(R.id.tv_get_code).performClick();
        // a request made after both is answered; none came for them (it would have shown a toast)
        login();
        // Exactly two toasts were shown, both the local refusal, and the code button never started
        // counting down.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text(forgot, R.id.tv_get_code));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
