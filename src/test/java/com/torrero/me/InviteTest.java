/*
 * Robolectric tests of inviting friends and binding a referrer, run against a ShopServer started
 * before each test. open stores the given user id, starts the screen and sends the connectivity
 * broadcast. bind opens the referrer screen as u3, types a code and taps bind. That lets one test
 * bind as u3 and then check the result from u1's screens. Each test that needs a binding makes it
 * itself.
 */
package com.torrero.me;

import static com.torrero.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.torrero.Await;
import com.torrero.R;
import com.torrero.Screens;
import com.torrero.dynamic.DynamicDetailActivity;
import com.torrero.me.moduleitem.InviteFriendsActivity;
import com.torrero.me.moduleitem.MyReferencesActivity;
import com.torrero.me.moduleitem.MyShareActivity;
import com.torrero.me.moduleitem.SubordinateActivity;
import com.qbafb.ibrarybasic.SpfUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    private ShopServer server;

    @Before
    public void startServer() throws IOException {
        // No user is stored here, because each test picks its user through open.
        server = ShopServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Opens the screen for the user. A screen that registers for the connectivity broadcast gets the
     * current state from the system at once (it is sticky), which some screens load on.
     */
    private static Activity open(String user, Class<? extends Activity> screen) {
        SpfUtils.put(RuntimeEnvironment.getApplication(), "wx_user_id", user);
        // The avatar URL is passed as the "headimgUrl" extra that the screens are started with.
        Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("headimgUrl", "http://img.shop.example/avatar/u1.png"));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return activity;
    }

    private static Activity bind(String code) {
        Activity references = open("u3", MyReferencesActivity.class);
        // The not-set panel shows only while u3 has no referrer, and the code field and bind
        // button are used from that panel.
        Await.until(() -> references.findViewById(R.id.linear_not_set).isShown());
        ((EditText) references.findViewById(R.id.edt_code)).setText(code);
        references.findViewById(R.id.rel_bind).performClick();
        return references;
    }

    @Test
    public void invitePageShowsTheCountAndCopiesTheLink() {
        Activity invite = open("u1", InviteFriendsActivity.class);
        Await.until(() -> text(invite, R.id.tv_title_second).equals("邀请好友一起逛好物小店"));
        // Before any binding, u1 has invited nobody, so the count is "0".
        assertEquals("0", text(invite, R.id.tv_my_invite_num));
        invite.findViewById(R.id.rel_invite).performClick();
        MeScreens.tapInDialog("复制链接");
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends with the current user's id as referrer_id, here u1.
        assertEquals("http://h5.shop.example/invite?referrer_id=u1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void offlineCopyingTheLinkCopiesNothing() {
        // The server is stopped before the screen opens, so its first load fails.
        server.stop();
        Activity invite = open("u1", InviteFriendsActivity.class);
        // Any toast means the failed load has been reported, so the invite data was never filled
        // in.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        invite.findViewById(R.id.rel_invite).performClick();
        MeScreens.tapInDialog("复制链接");
        // With no invite data, choosing the copy entry puts nothing on the clipboard.
        assertFalse(((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void boundReferrerIsShownAndHasMeAsAMember() {
        Activity references = bind("u1");
        // A successful binding closes the referrer screen.
        Await.until(references::isFinishing);
        Activity again = open("u3", MyReferencesActivity.class);
        Await.until(() -> text(again, R.id.tv_nickname).equals("张小花"));
        // Once bound, the screen shows the set-referrer panel with the referrer's nickname and
        // phone instead of the code field.
        assertTrue(again.findViewById(R.id.rel_havebeen_set).isShown());
        assertEquals(again.getString(R.string.str_phone_number) + "：13800000001", text(again, R.id.tv_mobile));
        Activity members = open("u1", SubordinateActivity.class);
        Await.until(() -> Screens.texts(members).contains("王小明"));
        // The binding is seen from both sides: u3 appears in u1's member list by ID, and u1's
        // invite count becomes 1.
        assertTrue(Screens.texts(members).contains("ID：u3"));
        Activity invite = open("u1", InviteFriendsActivity.class);
        Await.until(() -> text(invite, R.id.tv_my_invite_num).equals("1"));
    }

    @Test
    public void codeThatDoesNotExistShowsTheServersMessage() {
        Activity references = bind("u99");
        // The toast shows the server's own message for the unknown code.
        Await.until(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the refusal, so the code can be retyped.
        assertFalse(references.isFinishing());
    }

    @Test
    public void membersAreSearchedByNickname() {
        bind("u1");
        Await.until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity members = open("u1", SubordinateActivity.class);
        Await.until(() -> Screens.texts(members).contains("王小明"));
        EditText search = members.findViewById(R.id.edittext);
        search.setText("李");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // No member's nickname contains this character, so the empty-result view shows.
        Await.until(() -> members.findViewById(R.id.linear_null_comment).isShown());
        members.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        members.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The back key first clears the search and brings the full list back instead of closing
        // the screen.
        Await.until(() -> Screens.texts(members).contains("王小明"));
        assertFalse(members.isFinishing());
    }

    @Test
    public void sharedMaterialAppearsInMySharesAndOpensItsDetail() {
        SpfUtils.put(RuntimeEnvironment.getApplication(), "wx_user_id", "u1");
        // the share as the material lists count it (DynamicPresenter.setShareNum, HomePresenter)
        MeScreens.ask("material_share_increment", "id", "6");
        Activity shares = open("u1", MyShareActivity.class);
        // Material 6's title shows in u1's shares once the share has been counted.
        Await.until(() -> Screens.texts(shares).contains("通勤西装外套"));
        // The share is dated "今天" (today), since it was just made.
        assertTrue(Screens.texts(shares).contains("今天"));
        RecyclerView list = shares.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Only the next intent's target class is checked: tapping the first share must lead to
        // DynamicDetailActivity.
        assertEquals(DynamicDetailActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
    }
}
