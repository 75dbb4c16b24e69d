/*
 * Tests ShopActivity2 and WebActivity under Robolectric, with a fresh ShopServer per test and
 * docking_shop_url saved in SpfUtils. When ShopActivity2 opens a goods url for a user without a
 * mobile, it starts BindMobileActivity. Robolectric does not route that screen's result back by
 * itself, so returnTo hands it to the shop screen. The shop screen then matches the user to a
 * store account or opens one with the new-user button, and loads the page into the web view that
 * is the first child of framelayout. WebActivity's test covers the page title and copying the
 * link.
 */
package com.torrero.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qbafb.ibrarybasic.SpfUtils;
import com.tencent.smtt.sdk.WebView;
import com.torrero.Await;
import com.torrero.R;
import com.torrero.Screens;
import com.torrero.me.BindMobileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Goods page on the same host as the docking_shop_url saved in startServer.
     */
    private static final String GOODS = "http://wfx.shop.example/goods/8";

    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @Before
    public void startServer() throws IOException {
        server = ShopServer.start();
        // what the main screen keeps from logged_sync's shop_info
        SpfUtils.put(app, "docking_shop_url", "http://wfx.shop.example");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Both screens read the page to load from the "url" extra.
     */
    private Activity open(Class<? extends Activity> screen, String url) {
        return Screens.start(new Intent(app, screen).putExtra("url", url));
    }

    private static WebView webView(Activity screen) {
        // Throws ClassCastException if the first child of framelayout is not the X5 WebView.
        return (WebView) ((ViewGroup) screen.findViewById(R.id.framelayout)).getChildAt(0);
    }

    /** The url that the screen's web view loaded last. */
    private static String loaded(Activity screen) {
        return webView(screen).getUrl();
    }

    /** The bind screen answers the shop screen that started it. */
    private static void returnTo(Activity shop, Activity bind) {
        // The bind screen's own intent stands in for the request, and its result code and intent
        // go to the shop screen as its activity result.
        shadowOf(shop).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
    }

    @Test
    public void userWithoutMobileBindsOneEntersAsNewStoreUserAndIsThenLoggedInToTheStore() {
        // u3 has no mobile, so opening the goods page starts BindMobileActivity at once and shows
        // a toast.
        SpfUtils.put(app, "wx_user_id", "u3");
        Activity shop = open(ShopActivity2.class, GOODS);
        Activity bind = Screens.next();
        assertTrue(bind instanceof BindMobileActivity);
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());

        TextView getCode = bind.findViewById(R.id.tv_get_code);
        ((EditText) bind.findViewById(R.id.edt_phonenumber)).setText("13800000003");
        getCode.performClick();
        // The code button counts down from 60s; one second of idle clock gives 59s, and it stays
        // unclickable meanwhile.
        Await.until(() -> getCode.getText().toString().equals("60s"));
        Screens.idleFor(Duration.ofSeconds(1));
        assertEquals("59s", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        ((EditText) bind.findViewById(R.id.edt_code)).setText("123456");
        bind.findViewById(R.id.rel_complete).performClick();
        // The bind screen finishes once the server accepts mobile 13800000003 with code 123456.
        Await.until(bind::isFinishing);
        returnTo(shop, bind);

        // the store does not know the mobile: the new-user button opens an account and the page
        View newUser = shop.findViewById(R.id.btn_new_user);
        Await.until(newUser::isShown);
        assertTrue(Screens.texts(shop).contains("匹配用户信息"));
        newUser.performClick();
        // The new-user button ends with the plain goods url loaded, with no query added.
        Await.until(() -> GOODS.equals(loaded(shop)));

        Activity again = open(ShopActivity2.class, GOODS);
        Await.until(() -> loaded(again) != null);
        // On the next visit the user is known to the store, so the url carries store_user_id=1002
        // and a token; the loaded url is the assertion's message if it fails.
        assertTrue(loaded(again), loaded(again).startsWith(GOODS + "?store_user_id=1002&token="));
    }

    @Test
    public void mobileOfTheWrongLengthIsRefusedBeforeAnyRequest() {
        SpfUtils.put(app, "wx_user_id", "u3");
        Activity shop = open(ShopActivity2.class, GOODS);
        Activity bind = Screens.next();
        ((EditText) bind.findViewById(R.id.edt_phonenumber)).setText("1380000000");
        // Ten digits, one short of a mobile number, leave the code button unclickable, and
        // completing is refused with a toast while the screen stays open.
        assertFalse(bind.findViewById(R.id.tv_get_code).isClickable());
        ((EditText) bind.findViewById(R.id.edt_code)).setText("123456");
        bind.findViewById(R.id.rel_complete).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());

        // leaving without a mobile closes the shop page, and the next visit still asks for one
        bind.onBackPressed();
        returnTo(shop, bind);
        assertTrue(shop.isFinishing());
        open(ShopActivity2.class, GOODS);
        assertTrue(Screens.next() instanceof BindMobileActivity);
    }

    @Test
    public void webPageShowsItsTitleAndSharesItsLink() {
        Activity web = open(WebActivity.class, "h5.shop.example/about");
        assertEquals("http://h5.shop.example/about", loaded(web));
        // the page's title arrives from the system web view under the X5 one
        android.webkit.WebView page = (android.webkit.WebView) webView(web).getView();
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "好物小店的品牌故事与理念");
        // The check looks for the first eight characters of the twelve-character title.
        assertTrue(Screens.texts(web).contains("好物小店的品牌故"));

        web.findViewById(R.id.rel_more).performClick();
        // rel_more opens a dialog whose copy-link entry puts the loaded url, with its added
        // scheme, on the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_copy_link).performClick();
        assertEquals("链接已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("http://h5.shop.example/about", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
