package com.torrero.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torrero.Await;
import com.torrero.MainActivity;
import com.torrero.R;
import com.torrero.Screens;
import com.torrero.shop.ShopActivity2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qbafb.ibrarybasic.SpfUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.bgabanner.BGABanner;
import shopserver.ShopServer;

/**
 * The module home page against the stand-in: the shop's modules from get_model (seeded in the data
 * file's "modules", flash-sale times counted from the server's start), taps, countdowns, back to
 * top, and the hand-over to the other home when the shop switches its template.
 */
@RunWith(RobolectricTestRunner.class)
public class VLayoutHomeTest {

    /**
     * The shop's home template, which getIndexSetting answers as model.type: "default" is the other
     * home (HomeFragment3), anything else this one.
     */
    private static String template(String type) {
        // Only the type varies; the rest is the shape that getIndexSetting answers.
        return "{\"home\":{\"model\":{\"type\":\"" + type + "\"}}}";
    }

    private ShopServer server;
    private long serverStart;
    private MainActivity main;
    private View home;
    private RecyclerView page;

    @Before
    public void startServer() throws IOException {
        // Read in whole seconds before the server starts, so sinceServerStart() is never less than
        // the true time since the start.
        serverStart = System.currentTimeMillis() / 1000;
        // Any template other than "default" shows this module home.
        server = ShopServer.start(template("modules"));
        SpfUtils.put(RuntimeEnvironment.getApplication(), "wx_user_id", "u1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the home tab of the main screen, the module home, and waits for its page. */
    private void open() {
        main = Screens.main().get();
        home = Screens.tab(main, 17).getView();
        FrameLayout frame = home.findViewById(R.id.framelayout);
        // The page is added to the frame only once the modules have loaded.
        Await.until(() -> frame.getChildCount() > 0);
        page = (RecyclerView) frame.getChildAt(0);
    }

    /** Brings the row at this position of the page into view. */
    private View row(int position) {
        page.scrollToPosition(position);
        // findViewByPosition returns null for a row that has not been laid out, hence the short
        // idle after the scroll.
        Screens.idleFor(Duration.ofMillis(20));
        return page.getLayoutManager().findViewByPosition(position);
    }

    /** The first row of the page that holds a view with this id, brought into view. */
    private View rowWith(int id) {
        return rowWith(id, null);
    }

    /** The first row of the page that holds a view with this id showing this text (any, if null), brought into view. */
    private View rowWith(int id, String text) {
        for (int i = 0; i < page.getAdapter().getItemCount(); i++) {
            View row = row(i);
            // Rows without the id are skipped, and the text is compared only when one is given; if
            // no row matches, an AssertionError names the id.
            if (row.findViewById(id) != null && (text == null || text(row, id).equals(text))) {
                return row;
            }
        }
        throw new AssertionError("no row with " + main.getResources().getResourceEntryName(id) + " " + text);
    }

    /** Every row in turn from the top: the visible views by id, as their texts ("" for other views). */
    private Map<Integer, List<String>> shown() {
        Map<Integer, List<String>> shown = new HashMap<>();
        for (int i = 0; i < page.getAdapter().getItemCount(); i++) {
            // Each row is scrolled in before it is read, because rows off screen are not laid out;
            // each view adds its entry in page order.
            collect(row(i), shown);
        }
        return shown;
    }

    private static void collect(View view, Map<Integer, List<String>> shown) {
        // A hidden view and everything under it is skipped, so the lists hold only what shows.
        if (!view.isShown()) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            // Views that show no text add "", so their number can still be checked, as with the
            // two play marks.
            shown.computeIfAbsent(view.getId(), id -> new ArrayList<>())
                    .add(view instanceof TextView ? ((TextView) view).getText().toString() : "");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The time left on a countdown's hour, minute and second views, in seconds. */
    private static int secondsLeft(View row, int h, int m, int s) {
        // E.g. "1", "59", "30" gives 3600 + 3540 + 30 = 7170 seconds.
        return Integer.parseInt(text(row, h)) * 3600 + Integer.parseInt(text(row, m)) * 60 + Integer.parseInt(text(row, s));
    }

    /** Seconds since the server started, at most. */
    private long sinceServerStart() {
        return System.currentTimeMillis() / 1000 - serverStart;
    }

    /** The screen that the app opens next must be the shop page; the link it opens. */
    private static String openedShopLink() {
        // Fails unless the next screen is ShopActivity2.
        Activity shop = Screens.next();
        assertTrue(shop instanceof ShopActivity2);
        return shop.getIntent().getStringExtra("url");
    }

    @Test
    public void everyModuleShowsItsItemsInItsStyle() {
        open();
        Map<Integer, List<String>> shown = shown();
        // category 1: a grid of named entries
        assertEquals(Arrays.asList("女装", "男装", "美妆", "家居", "零食"), shown.get(R.id.sdtv));
        // notice 2: its name beside a marquee of its notices
        assertEquals(Arrays.asList("小店快报"), shown.get(R.id.tv_name));
        // title 1
        assertEquals(Arrays.asList("限时秒杀"), shown.get(R.id.tv_title2));
        // the name of the flash sale (lastMinute 1), then recommend 2's six entries, then label 1's three
        assertEquals(Arrays.asList("整点秒杀", "今日推荐", "新品首发", "品牌特卖", "居家好物", "数码潮品", "母婴专区",
                "正品保障", "七天退换", "极速发货"), shown.get(R.id.tv_title));
        // lastMinute 1: its goods under the countdown, at the sale price
        assertEquals(Arrays.asList("9.9", "19.9", "5.9"), shown.get(R.id.tv_discount_price));
        // lastMinute 11: two sales side by side
        assertEquals(Arrays.asList("蓝牙耳机", "保温杯", "已售64%", "已售0%"), Arrays.asList(shown.get(R.id.fgb).get(0),
                shown.get(R.id.titv).get(0), shown.get(R.id.guh).get(0), shown.get(R.id.ygr).get(0)));
        // hotCommodity 1: a strip of goods with their first tag and price
        assertEquals(Arrays.asList("爆款", "回购王", "新品"), shown.get(R.id.tm));
        assertEquals(Arrays.asList("￥59", "￥35", "￥128"), shown.get(R.id.pr));
        // video 1: the goods, with the play mark on the two that have a video
        assertEquals(Arrays.asList("连衣裙穿搭", "护肤步骤", "收纳好物"), shown.get(R.id.kii));
        assertEquals(2, shown.get(R.id.sop).size());
        // cascadeGoods 1: two lanes of goods
        assertEquals(Arrays.asList("纯棉T恤", "牛仔短裤", "帆布鞋", "草编帽"), shown.get(R.id.tv_shop_name));
        // advert 7
        assertEquals(Arrays.asList("满100减20优惠券"), shown.get(R.id.ogh));
        assertEquals(Arrays.asList("剩余120件"), shown.get(R.id.plb));

        // the marquee holds the notices, title and subtitle
        ViewFlipper notices = rowWith(R.id.tv_updown).findViewById(R.id.tv_updown);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < notices.getChildCount(); i++) {
            rows.add(text(notices.getChildAt(i), R.id.title) + " " + text(notices.getChildAt(i), R.id.secondTitle));
        }
        assertEquals(Arrays.asList("新人专享 首单立减10元", "满199包邮 全场通用", "周末闪购 每周六上午十点开抢"), rows);
        // banners 1 and 3: a carousel of their three pictures each
        assertEquals(3, ((BGABanner) rowWith(R.id.banner_plugins_corners).findViewById(R.id.banner_plugins_corners)).getItemCount());
        assertEquals(3, ((BGABanner) rowWith(R.id.banner_plugins).findViewById(R.id.banner_plugins)).getItemCount());
    }

    @Test
    public void aTapOnABannerOrAGoodsItemOpensTheShopPageWithItsLink() {
        open();
        BGABanner banner = rowWith(R.id.banner_plugins_corners).findViewById(R.id.banner_plugins_corners);
        // The banner moves to its second picture first, so the click checks that picture's own
        // link.
        banner.setCurrentItem(1);
        banner.getItemView(banner.getCurrentItem()).performClick();
        assertEquals("http://wfx.shop.example/goods/summer", openedShopLink());

        rowWith(R.id.tv_shop_name, "帆布鞋").performClick();
        assertEquals("http://wfx.shop.example/goods/83", openedShopLink());
    }

    @Test
    public void aFlashSaleCountdownShowsTheTimeLeftFromTheServersEndTime() {
        open();
        View sale = rowWith(R.id.tv_title_second);
        assertEquals("距离活动结束", text(sale, R.id.tv_title_second));
        // the sale ends two hours after the server's start
        int left = secondsLeft(sale, R.id.tv_h, R.id.tv_m, R.id.tv_s);
        // The sale ends 7200 s after the start, so the time left is at most 7200 and at least 7200
        // minus the elapsed seconds, with one more for whole-second rounding; e.g. 3 s elapsed
        // allows 7196 to 7200.
        assertTrue(left + " left", left <= 7200 && left >= 7200 - sinceServerStart() - 1);
        Screens.idleFor(Duration.ofSeconds(1));
        // One second of looper time takes exactly one second off the countdown.
        assertEquals(left - 1, secondsLeft(sale, R.id.tv_h, R.id.tv_m, R.id.tv_s));
    }

    @Test
    public void aComingSaleCountsToItsStartAndARunningOneEndsAtZero() {
        open();
        View sales = rowWith(R.id.tvj);
        // the second sale starts an hour after the server's start
        assertEquals("距离开始", text(sales, R.id.tvhs));
        int toStart = secondsLeft(sales, R.id.tv_h1, R.id.tv_m1, R.id.tv_s1);
        assertTrue(toStart + " to start", toStart <= 3600 && toStart >= 3600 - sinceServerStart() - 1);
        // the first one ends half an hour after the server's start
        assertEquals("距离结束", text(sales, R.id.tvj));
        // Thirty minutes of looper time passes the first sale's end, 1800 s after the start.
        Screens.idleFor(Duration.ofMinutes(30));
        assertEquals("已结束", text(sales, R.id.tvj));
        // The ended countdown stays at zero rather than going below it.
        assertEquals(0, secondsLeft(sales, R.id.tv_h, R.id.tv_m, R.id.tv_s));
    }

    @Test
    public void aSaleStripWithNoGoodsScrollsOffAndBack() throws IOException {
        JsonObject data = new Gson().fromJson(new InputStreamReader(
                ShopServer.class.getResourceAsStream("/shop-data.json"), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject changes = new Gson().fromJson(template("modules"), JsonObject.class);
        JsonArray modules = data.getAsJsonArray("modules");
        // the second module: the page tells no sub-adapter of its first row's detach
        modules.set(1, new Gson().fromJson("{\"type\":\"lastMinute\",\"layoutStyle\":\"5\",\"dataset\":[]}", JsonObject.class));
        changes.add("modules", modules);
        server.stop();
        server = ShopServer.start(changes.toString());
        open();
        row(page.getAdapter().getItemCount() - 1);
        assertTrue(rowWith(R.id.rvs5) != null);
    }

    @Test
    public void backToTopShowsDownThePageAndScrollsBackUp() {
        open();
        View up = home.findViewById(R.id.upb);
        // At the top of the page the back-to-top button is hidden.
        assertEquals(View.GONE, up.getVisibility());
        row(page.getAdapter().getItemCount() - 1);
        assertEquals(View.VISIBLE, up.getVisibility());
        up.performClick();
        Screens.idleFor(Duration.ofMillis(20));
        // After the tap the first row is back at the top and the button hides again.
        assertEquals(0, ((LinearLayoutManager) page.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, up.getVisibility());
    }

    @Test
    public void aPullAfterTheShopSwitchedToTheDefaultHomeHandsOverToIt() throws IOException {
        open();
        assertTrue(Screens.shown(main, 17) instanceof VLayoutHomeFragment);
        server.stop();
        // The shop now answers "default", but the module page stays until it asks again.
        server = ShopServer.start(template("default"));
        View refresh = home.findViewById(R.id.refreshl);
        // A new pull is only taken once the first load's refresh header has closed.
        Screens.idleFor(Duration.ofSeconds(1)); // the first load's refresh header closes
        long t = SystemClock.uptimeMillis();
        // A 600 px pull from y 100 to 700 starts a refresh, and the refresh reads the template
        // again.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 700, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 700, 0));
        Await.until(() -> Screens.shown(main, 17) instanceof HomeFragment3);
    }
}
