/*
 * Robolectric tests of the main screen against a local ShopServer, each started with a JSON
 * fragment that shapes its answers. They check the bottom tabs and the fragment each tab click
 * shows, the update dialog, the shop-only start, opening a shop page or the chat from a
 * notification, the red dot on a pushed message, and exiting with a double back press. Each test
 * saves a user before starting and waits with Await.until where the server's answers must arrive
 * first. The server is stopped after every test.
 */
package com.torrero;

import static com.torrero.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.qbafb.ibrarybasic.SpfUtils;
import com.torrero.dynamic.SDFragment;
import com.torrero.home.HomeFragment3;
import com.torrero.im.IMActivityRxJava;
import com.torrero.jpush.ObserverUpdate;
import com.torrero.me.MineFragment;
import com.torrero.msg.MsgFragment;
import com.torrero.shop.ShopActivity2;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Every test must assign it, since stopServer calls stop on it without a check.
     */
    private ShopServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** The launcher with a saved user, on a shop with no guide pages and no ad: the main screen. */
    private MainActivity main(String changes) throws IOException {
        server = ShopServer.start(changes);
        // Written before the launch, so the user is present from the launcher's first screen on.
        SpfUtils.put(RuntimeEnvironment.getApplication(), "wx_user_id", "u1");
        Screens.launch();
        return (MainActivity) Screens.next();
    }

    /**
     * Closes the guide object but not the outer JSON object, so each test adds its own members and
     * the final brace.
     */
    private static final String NO_GUIDE = "{\"guide\":{\"guide_imgs\":[],\"ad_img\":\"\"}";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsAreTheServersAndEachOpensItsScreen() throws IOException {
        MainActivity main = main(NO_GUIDE + "}");
        // Both must hold before the asserts below: a fragment shown under 17, and the last tab's
        // label filled in.
        Await.until(() -> shown(main, 17) != null && text(main, R.id.tv_mine).equals("我的"));
        assertTrue(shown(main, 17) instanceof HomeFragment3);
        assertEquals(Arrays.asList("首页", "素材", "消息", "我的"), Arrays.asList(text(main, R.id.tv_home),
                text(main, R.id.tv_btm1), text(main, R.id.tv_btm2), text(main, R.id.tv_mine)));
        main.findViewById(R.id.linear_btm1).performClick();
        // Switching tabs also removes the previous fragment: the one under 19 must be shown and
        // the one under 17 must be gone.
        Await.until(() -> shown(main, 19) instanceof SDFragment && shown(main, 17) == null);
        main.findViewById(R.id.linear_btm2).performClick();
        Await.until(() -> shown(main, 21) instanceof MsgFragment);
        main.findViewById(R.id.linear_mine).performClick();
        Await.until(() -> shown(main, 20) instanceof MineFragment);
        main.findViewById(R.id.linear_home).performClick();
        Await.until(() -> shown(main, 17) instanceof HomeFragment3 && shown(main, 20) == null);
    }

    @Test
    public void aShopWithoutItsOwnTabsKeepsTheBuiltInOnesAndEachStillOpens() throws IOException {
        // An empty menu_setting list gives a shop without its own tabs.
        MainActivity main = main(NO_GUIDE + ",\"home\":{\"menu_setting\":[]}}");
        Await.until(() -> shown(main, 17) instanceof HomeFragment3);
        assertEquals("我的", text(main, R.id.tv_mine));
        main.findViewById(R.id.linear_btm1).performClick();
        Await.until(() -> shown(main, 19) instanceof SDFragment);
        main.findViewById(R.id.linear_home).performClick();
        Await.until(() -> shown(main, 17) instanceof HomeFragment3 && shown(main, 19) == null);
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() throws IOException {
        // With version_code 2, the test expects the update dialog, whose message is the content
        // field.
        main(NO_GUIDE + ",\"app\":{\"version_code\":\"2\",\"content\":\"新增扫码购\"}}");
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新增扫码购", shadowOf(dialog).getMessage().toString());
        assertEquals("更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void theLightweightVersionOpensOnlyTheShop() throws IOException {
        MainActivity main = main(NO_GUIDE + ",\"shop\":{\"last_data\":{\"version\":\"5\"}}}");
        Activity shop = Screens.next();
        assertTrue(shop instanceof ShopActivity2);
        assertEquals("http://wfx.shop.example/store", shop.getIntent().getStringExtra("url"));
        // The main screen finishes itself and hides its bottom bar when it hands over to the shop.
        assertTrue(main.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.linear_bottom).getVisibility());
    }

    @Test
    public void aNotificationOpensTheShopPageOrTheChat() throws IOException {
        server = ShopServer.start();
        SpfUtils.put(RuntimeEnvironment.getApplication(), "wx_user_id", "u1");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isFromNotification", true);
        // A copy of push carries the url, so the later putExtra on push does not add the url to
        // the second start.
        Screens.start(new Intent(push).putExtra("url", "http://wfx.shop.example/goods/8"));
        assertEquals("http://wfx.shop.example/goods/8", Screens.next().getIntent().getStringExtra("url"));
        // With data and no url, the notification leads to the chat screen instead.
        Screens.start(push.putExtra("data", "{\"msg\":\"hi\"}"));
        // The chat is not opened here: its loads would land after the test and break the next one's start.
        assertEquals(IMActivityRxJava.class.getName(), Screens.nextIntent().getComponent().getClassName());
    }

    @Test
    public void aPushedMessageShowsTheRedDotAndBackTwiceExits() throws IOException {
        MainActivity main = main(NO_GUIDE + "}");
        // Waits until the red dot view exists, so the posted event has a view to show.
        Await.until(() -> shown(main, 17) != null && main.findViewById(R.id.img_red_point) != null);
        // The second argument is the current time in seconds, as a string.
        EventBus.getDefault().post(new ObserverUpdate(5, String.valueOf(System.currentTimeMillis() / 1000)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_red_point).getVisibility());

        // The first back press only shows a toast, and a second press right after finishes the
        // screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
