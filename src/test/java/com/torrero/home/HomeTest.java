/*
 * Tests the main screen's home tab against a ShopServer started for each test, with u1 written to
 * the preferences first. Most tests call open, which builds MainActivity through Screens.main,
 * taps tab 17 and waits for the first page; helpers then read materials at adapter positions
 * shifted by one for the header row, pull to refresh by feeding raw touch events to the
 * SmartRefreshLayout, and load further pages by scrolling far down. Screens the home starts are
 * checked as intents taken from the shadow application and are never created. After each test the
 * controller, when one was built, is taken down before the server stops.
 */
package com.torrero.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.qbafb.ibrarybasic.SpfUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torrero.Await;
import com.torrero.MainActivity;
import com.torrero.R;
import com.torrero.Screens;
import com.torrero.dynamic.DynamicDetailActivity;
import com.torrero.dynamic.VideoDetailActivity;
import com.torrero.im.IMActivityRxJava;
import com.torrero.me.moduleitem.CustomerServiceActivity;
import com.torrero.me.moduleitem.FocusWXActivity;
import com.torrero.other.ScanActivity;
import com.torrero.other.SearchActivity;
import com.torrero.shop.ShopActivity2;
import com.torrero.shop.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The default home page (HomeFragment3, the main screen's home tab) against the server stand-in, as user u1. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private ShopServer server;
    private Application app;
    /**
     * Set by open or by anUnknownUserIsRefused; it stays null when a test fails before either
     * assigns it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity host;
    private View home;
    private RecyclerView list;

    @Before
    public void start() throws IOException {
        server = ShopServer.start();
        app = RuntimeEnvironment.getApplication();
        // Written before any screen is built, so MainActivity starts as u1; anUnknownUserIsRefused
        // overwrites it before building its own.
        SpfUtils.put(app, "wx_user_id", "u1");
    }

    @After
    public void stop() {
        if (controller != null) {
            // Taking the activity through pause, stop and destroy, as the framework would, ends it
            // before the server goes away.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Runs the main looper, letting time pass, until the condition holds. */
    private static void settle(BooleanSupplier done) {
        // Each check comes after 20 ms of looper time, so answers and delayed posts get run
        // between checks.
        Await.until(() -> {
            Screens.idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    /** Opens the home tab of the main screen; it refreshes by itself and shows the first page. */
    private void open() {
        controller = Screens.main();
        host = controller.get();
        // Screens.main already waits until tag 17 is shown, so tapping its tab returns the home
        // fragment at once.
        home = Screens.tab(host, 17).getView();
        list = home.findViewById(R.id.rv);
        // The tab is shown before its first answer fills the list, so at least one material is
        // awaited.
        settle(() -> materials() > 0);
    }

    /** The materials the list holds (the header takes the first row). */
    private int materials() {
        // The header is row 0, so an adapter count of 6 means 5 materials; an empty list gives 0.
        return list.getAdapter().getItemCount() - 1;
    }

    /** The row of material i, scrolled into view. */
    private View row(int i) {
        // Material i sits at adapter position i + 1; the 50 ms idle lets the layout run so its
        // view holder exists, and a row not laid out yet would give null here.
        list.scrollToPosition(i + 1);
        Screens.idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pulls the list down from its top and lets go, then waits until the refresh has ended. */
    private void pull() {
        // The pull only refreshes from the top of the list, so it scrolls there first.
        list.scrollToPosition(0);
        Screens.idleFor(Duration.ofMillis(50));
        SmartRefreshLayout layout = home.findViewById(R.id.smartRefresh);
        long now = SystemClock.uptimeMillis();
        // One press at y 100, moves to 200 and 700, and a release at 700 drag the list 600 px down
        // at x 100.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
        }
        View header = layout.getRefreshHeader().getView();
        // A visible header after the release means a refresh has started; its hiding marks the
        // end.
        assertEquals(View.VISIBLE, header.getVisibility());
        settle(() -> header.getVisibility() != View.VISIBLE);
    }

    private Intent next() {
        // Takes the oldest started intent off the shadow's queue, or null when nothing was started
        // since.
        return shadowOf(app).getNextStartedActivity();
    }

    private static int icon(View row) {
        // Compares icons by the resource id their drawable was made from.
        return shadowOf(((ImageView) row.findViewById(R.id.imgdz)).getDrawable()).getCreatedFromResId();
    }

    /** Scrolls the list to its end, which loads the next page, and waits until that has ended. */
    private void loadMore() {
        // A distance this large reaches the end whatever the row heights are, which brings the
        // load-more view on screen.
        list.scrollBy(0, 100000);
        View loading = home.findViewById(R.id.load_more_loading_view);
        settle(() -> !loading.isShown());
    }

    @Test
    public void firstPageShowsTheServersMaterialsAndPagingLoadsTheNext() {
        open();
        assertTrue(Screens.texts(host).containsAll(Arrays.asList("春季新品上市", "欢迎来到好物小店", "最新动态")));
        // The first page holds 5 materials and the next page adds 3, making 8.
        assertEquals(5, materials());
        assertEquals("春季连衣裙上新", text(row(0), R.id.tv_title));
        assertEquals("一分钟学会搭配丝巾", text(row(1), R.id.tv_title));
        loadMore();
        assertEquals(8, materials());
        assertEquals("通勤西装外套", text(row(2), R.id.tv_title));
        assertEquals("2026-12-03 10:00:00", text(row(7), R.id.tv_time));
    }

    @Test
    public void pullToRefreshStartsOverFromTheFirstPage() {
        open();
        // The second load finds no more, so the count stays at 8; a pull then drops back to the 5
        // of the first page.
        loadMore();
        loadMore();
        assertEquals(8, materials());
        pull();
        assertEquals(5, materials());
        loadMore();
        assertEquals(8, materials());
    }

    @Test
    public void likeThenUnlikeMovesTheCountAndTheIconBothWays() {
        open();
        row(0).findViewById(R.id.tv_dz).performClick();
        // tv_dz toggles: the first tap moves the count 0 to 1 and the icon to ic_dz_blue, the
        // second moves both back.
        settle(() -> text(row(0), R.id.lnum).equals("1"));
        assertEquals(R.mipmap.ic_dz_blue, icon(row(0)));
        // The pull reloads the row from the server, so the count it keeps shows the like was
        // stored.
        pull();
        assertEquals("1", text(row(0), R.id.lnum));
        row(0).findViewById(R.id.tv_dz).performClick();
        settle(() -> text(row(0), R.id.lnum).equals("0"));
        assertEquals(R.mipmap.ic_dz, icon(row(0)));
    }

    @Test
    public void oneKeyShareCopiesTheTextAndCountsTheShare() {
        PackageInfo wechat = new PackageInfo();
        // Installing a package named com.tencent.mm lets the share go ahead;
        // withoutWeChatNothingIsSharedOrCounted runs without it.
        wechat.packageName = "com.tencent.mm";
        wechat.versionName = "8.0.0";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        open();
        row(0).findViewById(R.id.img_share).performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        reminder.findViewById(R.id.btn_i_know).performClick();
        assertFalse(reminder.isShowing());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("清新碎花，轻盈透气，春日出游首选。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The second tap shows no reminder again, yet the pull below counts 2 shares, one for each
        // tap.
        row(0).findViewById(R.id.img_share).performClick();
        assertEquals(reminder, ShadowDialog.getLatestDialog());
        assertFalse(reminder.isShowing());
        pull();
        // The share button's own text is the share count.
        assertEquals("2", text(row(0), R.id.img_share));
    }

    @Test
    public void withoutWeChatNothingIsSharedOrCounted() {
        open();
        row(0).findViewById(R.id.img_share).performClick();
        assertEquals("您的手机未安装微信，请安装后重试", ShadowToast.getTextOfLatestToast());
        pull();
        // A refused share leaves the count at 0.
        assertEquals("0", text(row(0), R.id.img_share));
    }

    @Test
    public void bannerAndShortcutsOpenTheirPages() {
        open();
        BGABanner banner = home.findViewById(R.id.banner_view);
        // The idle lets the banner build its item views before one is tapped.
        Screens.idleFor(Duration.ofMillis(50));
        banner.getItemView(0).performClick();
        assertEquals("http://wfx.shop.example/goods/spring-sale", next().getStringExtra("url"));
        home.findViewById(R.id.lr_shop).performClick();
        Intent shop = next();
        assertEquals(ShopActivity2.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://wfx.shop.example/store", shop.getStringExtra("url"));
        home.findViewById(R.id.lr_introduce).performClick();
        Intent introduction = next();
        assertEquals(WebActivity.class.getName(), introduction.getComponent().getClassName());
        assertEquals("http://h5.shop.example/introduction", introduction.getStringExtra("url"));
        home.findViewById(R.id.lr_service).performClick();
        assertEquals(CustomerServiceActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.lr_foucswx).performClick();
        assertEquals(FocusWXActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theMessageEntryClearsTheRedDotsAndOpensTheChat() {
        // One unread notification stored before open makes both red dots show.
        SpfUtils.put(app, "notification_msg_num", 1);
        open();
        View dot = home.findViewById(R.id.img_red_point);
        View headerDot = home.findViewById(R.id.imgredpoint);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(View.VISIBLE, headerDot.getVisibility());
        home.findViewById(R.id.rel_msg).performClick();
        assertEquals(IMActivityRxJava.class.getName(), next().getComponent().getClassName());
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(View.GONE, headerDot.getVisibility());
    }

    @Test
    public void scanAndSearchOpenTheirScreens() {
        // With the camera granted the scan opens straight away; the next test runs without the
        // grant.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open();
        home.findViewById(R.id.rel_scan).performClick();
        assertEquals(ScanActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void scanWithoutTheCameraAsksForItAndARefusalLeadsToTheSettings() {
        open();
        home.findViewById(R.id.rel_scan).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric answers no permission request, so the denial is handed straight to the shown
        // home fragment with request code 23.
        Screens.shown(host, 17).onRequestPermissionsResult(23, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(host.getString(R.string.str_write_permission_refuse), ShadowToast.getTextOfLatestToast());
        // After the refusal toast the app details settings screen is started.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
    }

    @Test
    public void aMaterialOpensItsDetailAndBuyOpensItsShop() {
        open();
        // Row 0 is material 8 and opens the detail; row 1 is material 7 and opens the video
        // detail.
        row(0).performClick();
        Intent detail = next();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8", detail.getStringExtra("material_id"));
        row(1).performClick();
        Intent video = next();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("7", video.getStringExtra("material_id"));
        // lpd on the row opens the goods link of material 8.
        row(0).findViewById(R.id.lpd).performClick();
        assertEquals("http://wfx.shop.example/goods/8", next().getStringExtra("url"));
    }

    /** The main screen's own first request is refused already, so it shows no home at all. */
    @Test
    public void anUnknownUserIsRefused() {
        SpfUtils.put(app, "wx_user_id", "nobody");
        // Built directly rather than through Screens.main, which would wait for a home that never
        // comes.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        settle(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // No fragment was ever added under tag 17.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("17"));
    }
}
