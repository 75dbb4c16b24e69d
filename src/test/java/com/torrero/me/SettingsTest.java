/*
 * Drives the personal settings screen against a local shop server. Each test opens the Me tab
 * through MeScreens, taps the settings entry, then edits one profile field through its row,
 * sub-screen, picker dialog or picture result. Most edits are checked twice: first on the settings
 * screen right away, then on a newly opened Me tab or settings screen, which loads the profile
 * again. Passing both checks shows the edit was displayed and also saved. Each test starts its own
 * server with user u1 saved in shared preferences. The password-change and log-out tests end on
 * the login screen with that saved user cleared.
 */
package com.torrero.me;

import static com.torrero.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.torrero.Await;
import com.torrero.MainActivity;
import com.torrero.R;
import com.torrero.Screens;
import com.torrero.me.moduleitem.JJActivity;
import com.torrero.me.moduleitem.NickNameActivity;
import com.torrero.me.moduleitem.PersonalSettingActivity;
import com.torrero.start.LoginActivity;
import com.qbafb.ibrarybasic.SpfUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ShopServer server;

    @Before
    public void logIn() throws IOException {
        // The server is started before the user id is saved, and stopServer stops it after every
        // test, so no server instance outlives a test.
        server = ShopServer.start();
        // The app reads wx_user_id as the logged-in user. The assertions below expect u1's profile
        // to start with nickname 张小花, birthday 1995-5-17, sex 女 and pushes on.
        SpfUtils.put(RuntimeEnvironment.getApplication(), "wx_user_id", "u1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The settings, opened from a Me tab that has the user's profile. */
    private static Activity settings(Activity meTab) {
        // Screens.next() returns the activity this click started. The instanceof check fails the
        // test right here if the tap opened something else.
        meTab.findViewById(R.id.imsset).performClick();
        Activity settings = Screens.next();
        assertTrue(settings instanceof PersonalSettingActivity);
        return settings;
    }

    /** The screen that the settings row opens. */
    private static Activity edit(Activity settings, int row) {
        // The row is a view id on the settings screen. Callers check the type of the returned
        // screen themselves.
        settings.findViewById(row).performClick();
        return Screens.next();
    }

    @Test
    public void nicknameChangedThroughItsScreenShowsOnTheMeTab() {
        ActivityController<MainActivity> tab = MeScreens.meTab();
        Activity settings = settings(tab.get());
        Activity nickname = edit(settings, R.id.rel_nickname);
        assertTrue(nickname instanceof NickNameActivity);
        EditText field = nickname.findViewById(R.id.edt_nickname);
        assertEquals("张小花", field.getText().toString());
        field.setText("花花");
        // The confirm tap sends the new nickname. The screen is expected to finish only after
        // that.
        nickname.findViewById(R.id.rel_confirm).performClick();
        Await.until(nickname::isFinishing);
        // Robolectric does not route a finished screen's result to its caller by itself. returnTo
        // delivers the result code and intent to the settings screen, and that is what updates
        // tv_nickname.
        MeScreens.returnTo(settings, nickname);
        assertEquals("花花", text(settings, R.id.tv_nickname));
        // Pausing and resuming the main activity lets the Me tab fetch its profile again. The wait
        // then proves the new nickname came back from the server.
        tab.pause().resume();
        Await.until(() -> text(tab.get(), R.id.oc).equals("花花"));
    }

    @Test
    public void emptyNicknameIsNotSent() {
        Activity nickname = edit(settings(MeScreens.meTab().get()), R.id.rel_nickname);
        ((EditText) nickname.findViewById(R.id.edt_nickname)).setText("");
        nickname.findViewById(R.id.rel_confirm).performClick();
        // The toast is already there right after the click, so the empty nickname is rejected on
        // the device side.
        assertEquals("请输入要修改的昵称", ShadowToast.getTextOfLatestToast());
        // A newly opened Me tab still shows the old nickname, so nothing reached the server.
        assertEquals("张小花", text(MeScreens.meTab().get(), R.id.oc));
    }

    @Test
    public void birthdayPickedIsSavedAndShown() {
        Activity settings = settings(MeScreens.meTab().get());
        assertEquals("1995-5-17", text(settings, R.id.tv_birthday));
        settings.findViewById(R.id.rel_edit_birthday).performClick();
        // The first wheel is the year. turn sets the wheel's value and calls its change listener,
        // as a finger drag would.
        MeScreens.turn(MeScreens.wheels().get(0), "1996年");
        MeScreens.tapInDialog("确定");
        // Only the year changes: 1995-5-17 becomes 1996-5-17, with month and day kept.
        assertEquals("1996-5-17", text(settings, R.id.tv_birthday));
        // Each poll opens a new Me tab and settings screen. The loop therefore ends only once the
        // server returns the new birthday.
        Await.until(() -> text(settings(MeScreens.meTab().get()), R.id.tv_birthday).equals("1996-5-17"));
    }

    @Test
    public void sexAndRegionPickedAreSaved() {
        Activity settings = settings(MeScreens.meTab().get());
        assertEquals("女", text(settings, R.id.tv_sex));
        settings.findViewById(R.id.rel_edit_sex).performClick();
        MeScreens.turn(MeScreens.wheels().get(0), "男");
        MeScreens.tapInDialog("确定");
        // Lets a second of scheduled work run before the address row is tapped, so that what the
        // sex choice started is done first.
        Screens.idleFor(java.time.Duration.ofSeconds(1));
        settings.findViewById(R.id.rel_edit_address).performClick();
        // The province is turned first, through its listener. The second wheel should then hold
        // that province's cities when 苏州市 is looked up by name.
        MeScreens.turn(MeScreens.wheels().get(0), "江苏省");
        MeScreens.turn(MeScreens.wheels().get(1), "苏州市");
        MeScreens.tapInDialog("确定");
        // The address is shown as province and city joined by one space.
        assertEquals("江苏省 苏州市", text(settings, R.id.tv_address));
        Await.until(() -> {
            Activity again = settings(MeScreens.meTab().get());
            return text(again, R.id.tv_sex).equals("男") && text(again, R.id.tv_address).equals("江苏省 苏州市");
        });
    }

    @Test
    public void bioIsSavedAndShown() {
        Activity settings = settings(MeScreens.meTab().get());
        Activity bio = edit(settings, R.id.rel_jj);
        assertTrue(bio instanceof JJActivity);
        ((EditText) bio.findViewById(R.id.edtruj)).setText("每天分享一件好物");
        bio.findViewById(R.id.eih).performClick();
        Await.until(bio::isFinishing);
        MeScreens.returnTo(settings, bio);
        assertEquals("每天分享一件好物", text(settings, R.id.tv_jj));
        // Unlike the other fields, this re-read is not polled. The test therefore expects the bio
        // to be on the server by the time its screen has finished.
        assertEquals("每天分享一件好物", text(settings(MeScreens.meTab().get()), R.id.tv_jj));
    }

    @Test
    public void pushSwitchTurnsPushesOff() {
        Activity settings = settings(MeScreens.meTab().get());
        SwitchCompat push = settings.findViewById(R.id.switchcompt);
        // Pushes start switched on for u1.
        assertTrue(push.isChecked());
        push.performClick();
        // The test polls newly opened settings screens until the server's state shows pushes off.
        Await.until(() -> !((SwitchCompat) settings(MeScreens.meTab().get()).findViewById(R.id.switchcompt)).isChecked());
    }

    /** A picture as the picker hands it back: a file path when cropped (the avatar), a URI otherwise. */
    private static void pick(Activity settings, int row, boolean cropped) throws IOException {
        // Both permissions are granted beforehand so the row click starts the picker directly
        // rather than asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        settings.findViewById(row).performClick();
        // The picker's intent is taken from the settings screen's started-for-result list, so
        // receiveResult can answer that same request.
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        File picture = MeScreens.picture();
        ArrayList<String> output = new ArrayList<>();
        // The cropped avatar comes back as a plain path and the background as a file URI, matching
        // the doc comment. Both go in the outputList string list.
        output.add(cropped ? picture.getPath() : Uri.fromFile(picture).toString());
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("outputList", output));
    }

    @Test
    public void avatarAndBackgroundAreUploaded() throws IOException {
        Activity settings = settings(MeScreens.meTab().get());
        pick(settings, R.id.rel_change_headImg, true);
        // The avatar upload ends with the uploaded image's URL written to headimgurl in
        // preferences. That local value is polled.
        Await.until(() -> ((String) SpfUtils.get(settings, "headimgurl", "")).startsWith("http://img.shop.example/upload/"));
        pick(settings, R.id.rel_change_bg, false);
        // The background is checked on the server instead, through a user_center request made with
        // MeScreens.ask.
        Await.until(() -> MeScreens.ask("user_center").optString("bg_img").startsWith("http://img.shop.example/upload/"));
        // The avatar URL kept on the device must equal the one the server now has.
        assertEquals(SpfUtils.get(settings, "headimgurl", ""), MeScreens.ask("user_center").optString("headimgurl"));
    }

    @Test
    public void wrongOldPasswordIsRefusedWithTheServersMessage() {
        Activity password = edit(settings(MeScreens.meTab().get()), R.id.rel_change_pwd);
        ((EditText) password.findViewById(R.id.edt_old_pwd)).setText("000000");
        ((EditText) password.findViewById(R.id.edt_new_pwd)).setText("abcdef");
        ((EditText) password.findViewById(R.id.edt_confirm_pwd)).setText("abcdef");
        password.findViewById(R.id.rel_confirm).performClick();
        // The toast text is the one the server answered with, as the test name states.
        Await.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the password screen stays open.
        assertFalse(password.isFinishing());
    }

    @Test
    public void changedPasswordLogsInAgain() {
        Activity password = edit(settings(MeScreens.meTab().get()), R.id.rel_change_pwd);
        ((EditText) password.findViewById(R.id.edt_old_pwd)).setText("123456");
        ((EditText) password.findViewById(R.id.edt_new_pwd)).setText("abcdef");
        ((EditText) password.findViewById(R.id.edt_confirm_pwd)).setText("abcdef");
        password.findViewById(R.id.rel_confirm).performClick();
        assertTrue(Screens.next() instanceof LoginActivity);
        // SpfUtils.get returns "" here both when the key was removed and when it was set to empty.
        // Either way, no saved user is left.
        assertEquals("", SpfUtils.get(password, "wx_user_id", ""));
    }

    @Test
    public void logOutReturnsToLoginWithNoSavedUser() {
        Activity settings = settings(MeScreens.meTab().get());
        settings.findViewById(R.id.rel_logout).performClick();
        // Log-out asks for confirmation first. tapInDialog taps 确定 in the latest dialog, or the
        // nearest clickable parent of that text.
        MeScreens.tapInDialog("确定");
        assertTrue(Screens.next() instanceof LoginActivity);
        assertEquals("", SpfUtils.get(settings, "wx_user_id", ""));
    }
}
