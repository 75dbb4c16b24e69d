/*
 * Robolectric tests of the experience screens against a ShopServer started before each test with
 * user u1, covering daily sign-in, the week strip, the task list and real-name verification. log
 * taps through from the sign-in screen to the detail screen and returns only the texts after the
 * current-experience label, so two reads of the log can be compared as lists. photograph feeds a
 * picture file back through the camera's activity result, so the ID-card screen holds both card
 * sides before save is tapped.
 */
package com.torrero.me;

import static com.torrero.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torrero.Await;
import com.torrero.R;
import com.torrero.Screens;
import com.torrero.me.moduleitem.ExpActivity;
import com.torrero.me.moduleitem.ExpDetailActivity;
import com.torrero.me.moduleitem.IDCardActivity;
import com.torrero.me.moduleitem.SignInActivity;
import com.qbafb.ibrarybasic.SpfUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ExpTest {

    private ShopServer server;

    @Before
    public void logIn() throws IOException {
        server = ShopServer.start();
        SpfUtils.put(RuntimeEnvironment.getApplication(), "wx_user_id", "u1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Activity open(Class<? extends Activity> screen) {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The experience log's entries as the detail screen shows them, the latest first. */
    private static List<String> log(Activity signIn) {
        // The detail button must open ExpDetailActivity as the next started screen, or the
        // assertion below fails.
        signIn.findViewById(R.id.mx).performClick();
        Activity detail = Screens.next();
        assertTrue(detail instanceof ExpDetailActivity);
        // Waiting for both the experience value and a log entry means the log has loaded, not just
        // the header.
        Await.until(() -> !text(detail, R.id.expvalue).isEmpty() && Screens.texts(detail).contains("绑定微信"));
        List<String> texts = Screens.texts(detail);
        // Cutting at the label leaves only the entries, newest first, so index 0 is the latest
        // entry's name.
        return texts.subList(texts.indexOf("当前经验值") + 1, texts.size());
    }

    @Test
    public void signingInAddsExperienceAndALogEntryOnceADay() throws InterruptedException {
        Activity signIn = open(SignInActivity.class);
        // u1 starts at 120 experience, and one sign-in must raise it by 5 to 125.
        Await.until(() -> text(signIn, R.id.jyz).endsWith("120"));
        signIn.findViewById(R.id.btntip).performClick();
        Await.until(() -> text(signIn, R.id.jyz).endsWith("125"));
        assertEquals(signIn.getString(R.string.str_sign_success), ShadowToast.getTextOfLatestToast());
        assertEquals("今日已签到", text(signIn, R.id.btntip));
        List<String> log = log(signIn);
        assertEquals("签到", log.get(0));
        // The amount is the third text of the newest entry, after its name and one other text.
        assertEquals("+5", log.get(2));
        // the screen takes a second tap on the same button only 800 ms after the first
        Thread.sleep(800);
        signIn.findViewById(R.id.btntip).performClick();
        Await.until(() -> signIn.getString(R.string.str_already_sign).equals(ShadowToast.getTextOfLatestToast()));
        // Reopening the sign-in screen and reading the log again must give the same list, so the
        // refused second sign-in added no entry.
        assertEquals(log, log(open(SignInActivity.class)));
    }

    @Test
    public void signInShowsTheWeekAndTheExperienceChart() {
        Activity signIn = open(SignInActivity.class);
        Await.until(() -> Screens.texts(signIn).contains("签到领经验值"));
        // The week strip always holds seven days.
        assertEquals(7, ((RecyclerView) signIn.findViewById(R.id.ax)).getAdapter().getItemCount());
        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MM.dd"));
        Await.until(() -> Screens.texts(signIn).contains(today));
        // This is the rank shown for u1's 120 experience under the server's default levels.
        assertEquals("青铜会员", text(signIn, R.id.hy));
    }

    @Test
    public void tasksShowTheLevelAndOpenTheirScreens() {
        Activity exp = open(ExpActivity.class);
        View realName = MeScreens.task(exp, "实名认证");
        // With the default levels, 120 is u1's experience and 300 the other figure shown. The
        // real-name task is still open ("去认证") while another task is already done.
        assertTrue(Screens.texts(exp).containsAll(java.util.Arrays.asList("LV.2", "120", "300", "去认证", "已完成")));
        realName.performClick();
        assertTrue(Screens.next() instanceof IDCardActivity);
        MeScreens.task(exp, "分享素材").performClick();
        // The share-material task opens no screen: it finishes the experience screen with
        // RESULT_OK.
        assertTrue(exp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exp).getResultCode());
    }

    /** Takes a card's picture with the ID-card camera: the camera hands back the picture's path. */
    private static void photograph(Activity idCard, int side) throws IOException {
        idCard.findViewById(side).performClick();
        // The tap must start the camera for a result, and Robolectric hands back that request's
        // intent so the answer can be matched to it.
        Intent camera = shadowOf(idCard).getNextStartedActivityForResult().intent;
        File picture = MeScreens.picture();
        // The camera answers with the picture's file path under "result_img_path", which the
        // ID-card screen then uses as that side of the card.
        shadowOf(idCard).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result_img_path", picture.getPath()));
    }

    @Test
    public void realNameIsVerifiedWithBothCardPicturesAndTheCentreShowsItOnReturn() throws IOException {
        server.stop();
        // levels at 100 and 150: the 120 that u1 has is LV.2, the 170 after verifying LV.3
        server = ShopServer.start("{\"exp\":{\"levels\":[0,100,150,600,1000,2000]}}");
        Activity exp = open(ExpActivity.class);
        MeScreens.task(exp, "实名认证").performClick();
        // With these levels, 120 lies between 100 and 150, so the screen shows LV.2 and 150 as the
        // next mark.
        assertTrue(Screens.texts(exp).containsAll(java.util.Arrays.asList("LV.2", "120", "150", "去认证")));
        Activity idCard = Screens.next();
        ((EditText) idCard.findViewById(R.id.edname)).setText("张小花");
        ((EditText) idCard.findViewById(R.id.edcode)).setText("33010619950517002X");
        photograph(idCard, R.id.idcardz);
        photograph(idCard, R.id.idcardf);
        idCard.findViewById(R.id.save).performClick();
        Await.until(idCard::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // The experience screen is resumed after the ID-card screen finishes, which is when it
        // reloads.
        MeScreens.returnTo(exp, idCard);
        // Verifying adds 50, so 120 becomes 170. That passes 150, so the screen shows LV.3 with
        // 600 as the next mark.
        Await.until(() -> Screens.texts(exp).containsAll(java.util.Arrays.asList("LV.3", "170", "600")));
        assertFalse(Screens.texts(exp).contains("去认证"));
    }

    @Test
    public void realNameWithAnEmptyNameIsRefusedBeforeAnyRequest() throws Exception {
        Activity idCard = open(IDCardActivity.class);
        ((EditText) idCard.findViewById(R.id.edcode)).setText("33010619950517002X");
        photograph(idCard, R.id.idcardz);
        photograph(idCard, R.id.idcardf);
        idCard.findViewById(R.id.save).performClick();
        // The empty name is caught on the tap itself, before any answer could arrive.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        Screens.idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(idCard.isFinishing());
        // The toast is still the same after a second of idling, so no server answer replaced it
        // and the screen stayed open.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // The server still reports the second base task as not done ("0"), so no verification
        // request got through.
        assertEquals("0", MeScreens.ask("getExpTaskList").getJSONArray("base_task").getJSONObject(1).getString("is_do"));
    }
}
