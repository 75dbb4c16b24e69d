/*
 * Drives the main screen's material library tab and the recommendations screen (TJActivity) under
 * Robolectric, against a local ShopServer that each test starts fresh, with user u1 logged in
 * through stored preferences. Helpers find the pager's current page, read material titles from the
 * view tree by the ct id, find the list row of a title and simulate finger drags. The tests then
 * assert on titles, started intents and toasts. A positive drag pulls the list down to reload its
 * first page, and a negative one pulls it up for the next page. The tall 360x1600 dp screen lets
 * whole pages of rows be laid out together, which matters because titles() counts only views that
 * are shown.
 */
package com.torrero.dynamic;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qbafb.ibrarybasic.SpfUtils;
import com.torrero.Await;
import com.torrero.R;
import com.torrero.Screens;
import com.torrero.other.TJActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** The material library (MainActivity's tab 19, SDFragment) and the recommendations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LibraryTest {

    private ShopServer server;

    @Before
    public void startServer() throws IOException {
        server = ShopServer.start();
        // This is stored before any screen opens, so the app's requests go out as user u1, whom
        // the default server data knows. A server started with an empty users list refuses the
        // same requests.
        SpfUtils.put(RuntimeEnvironment.getApplication(), "wx_user_id", "u1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The main screen's library tab, once its tabs are there. */
    private ViewPager library() {
        ViewPager pager = Screens.tab(19).getView().findViewById(R.id.viewpager);
        // The adapter may still be null right after the tab is shown. Waiting here keeps page()
        // from casting a null adapter.
        Await.until(() -> pager.getAdapter() != null);
        return pager;
    }

    /** The view of the page on show, once its list shows materials. */
    private static View page(ViewPager pager) {
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // Waiting for at least one title also waits out the page's first load, so callers assert
        // on materials that have arrived. A page whose category is empty would never pass this
        // wait.
        Await.until(() -> page.getView() != null && !titles(page.getView()).isEmpty());
        return page.getView();
    }

    /** The titles of the materials that the view shows. */
    public static List<String> titles(View view) {
        List<String> titles = new ArrayList<>();
        // The walk counts a view before its children, so titles come out in layout order. Title
        // views that are not shown, including any under a hidden ancestor, are left out.
        if (view.getId() == R.id.ct && view.isShown()) {
            titles.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles.addAll(titles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return titles;
    }

    /** The list row of the material with this title. */
    private static View row(View list, String title) {
        ArrayList<View> found = new ArrayList<>();
        // Only the first match is used, so the title must be unique on the page. No match at all
        // throws IndexOutOfBoundsException from found.get(0).
        list.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // The loop climbs until the parent is the RecyclerView itself, which yields the row's item
        // view that takes clicks. Text outside any RecyclerView makes the climb fail at the root
        // with a ClassCastException or NullPointerException.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A finger dragging the view by dy pixels from its middle. */
    public static void drag(View view, int dy) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The four moves spread the distance evenly. With dy = 1200 the finger sits at y+300,
        // +600, +900 and +1200, 10 ms apart, then lifts at +50 ms on the full distance.
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void tabsAreTheCategoriesAndEachShowsItsMaterials() {
        ViewPager pager = library();
        // Child 0 of the tab layout holds one view per tab, and each tab's label is read from that
        // tab's last child.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) pager.getRootView().findViewById(R.id.tab_layout)).getChildAt(0);
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            tabTitles.add(((TextView) tab.getChildAt(tab.getChildCount() - 1)).getText().toString());
        }
        assertEquals(asList("穿搭", "视频课堂", "好物"), tabTitles);
        View first = page(pager);
        assertEquals(asList("春季连衣裙上新", "通勤西装外套", "牛仔裤怎么选"), titles(first));
        assertNotNull(first.findViewById(R.id.ire));

        tabs.getChildAt(1).performClick();
        assertEquals(asList("一分钟学会搭配丝巾", "护肤小课堂：防晒"), titles(page(pager)));
        tabs.getChildAt(2).performClick();
        View third = page(pager);
        assertEquals(asList("保温杯限时特惠", "收纳盒三件套", "开店第一天"), titles(third));
        assertNull(third.findViewById(R.id.ire));

        // The intent is read from the application's queue of started activities, so the detail
        // activity itself never has to run.
        row(third, "收纳盒三件套").performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("material_id"));
    }

    @Test
    public void aLikeIsSeenWhenTheListReloads() {
        View page = page(library());
        row(page, "通勤西装外套").findViewById(R.id.lz).performClick();
        // The row is looked up afresh on every check, so a row that the list rebinds after the
        // server answers is still found.
        Await.until(() -> ((TextView) row(page, "通勤西装外套").findViewById(R.id.dz)).getText().toString().equals("1"));

        // The current list view is kept so the wait below can tell when the pull-down reload has
        // put a new one inside framelayout.
        View list = ((ViewGroup) page.findViewById(R.id.framelayout)).getChildAt(0);
        drag(page.findViewById(R.id.smart), 1200);
        // The wait needs both a new child and non-empty titles, so the assertion reads the
        // reloaded list rather than the old one or an empty one in between.
        Await.until(() -> ((ViewGroup) page.findViewById(R.id.framelayout)).getChildAt(0) != list && !titles(page).isEmpty());
        View liked = row(page, "通勤西装外套");
        assertEquals("1", ((TextView) liked.findViewById(R.id.dz)).getText().toString());
        // liked as the server says: a second tap takes the like back
        liked.findViewById(R.id.lz).performClick();
        Await.until(() -> ((TextView) row(page, "通勤西装外套").findViewById(R.id.dz)).getText().toString().equals("0"));
    }

    @Test
    public void aCategoryOfTwoPagesLoadsTheSecondBelowTheFirst() throws IOException {
        // every material of the data file in the first category (穿搭, with its ad banner): two pages
        JsonObject data = new Gson().fromJson(new InputStreamReader(
                ShopServer.class.getResourceAsStream("/shop-data.json"), StandardCharsets.UTF_8), JsonObject.class);
        JsonArray materials = data.getAsJsonArray("materials");
        for (JsonElement material : materials) {
            material.getAsJsonObject().addProperty("cate_id", "1");
        }
        JsonObject changes = new JsonObject();
        changes.add("materials", materials);
        server.stop();
        // The first server is stopped before the new one starts with the changed materials, which
        // are passed to it as a JSON string.
        server = ShopServer.start(changes.toString());

        View page = page(library());
        // All eight materials are in one category, so the first page holds 4. The pull-up below
        // brings the other 4, appended after them, so titles(page) lists all 8 in order.
        assertEquals(4, titles(page).size());
        drag(page.findViewById(R.id.smart), -1200);
        Await.until(() -> titles(page).size() == 8);
        assertEquals(asList("春季连衣裙上新", "一分钟学会搭配丝巾", "通勤西装外套", "保温杯限时特惠",
                "护肤小课堂：防晒", "收纳盒三件套", "牛仔裤怎么选", "开店第一天"), titles(page));
    }

    @Test
    public void recommendationsPageThroughTheOtherMaterialsOfTheCategoryFirst() {
        // The screen is opened for material "8", and its list (plj) shows a first page of 4
        // titles.
        Activity recommend = Screens.start(new Intent(RuntimeEnvironment.getApplication(), TJActivity.class)
                .putExtra("material_id", "8"));
        View list = recommend.findViewById(R.id.plj);
        Await.until(() -> !titles(list).isEmpty());
        assertEquals(asList("通勤西装外套", "牛仔裤怎么选", "一分钟学会搭配丝巾", "保温杯限时特惠"), titles(list));

        drag(recommend.findViewById(R.id.smart), -1200);
        // The second page brings 3 more, 7 in all, added after the first 4, which is what
        // subList(4, 7) checks.
        Await.until(() -> titles(list).size() == 7);
        assertEquals(asList("护肤小课堂：防晒", "收纳盒三件套", "开店第一天"), titles(list).subList(4, 7));
        // the last page: no more loading
        drag(recommend.findViewById(R.id.smart), -1200);
        // Idling one second gives any request from the extra pull time to finish. The unchanged
        // count then means no page was added, rather than one not yet arriving.
        Screens.idleFor(Duration.ofSeconds(1));
        assertEquals(7, titles(list).size());
    }

    /** A page that doesn't come (refused, out of reach) ends its loading, so the next pull asks again. */
    @Test
    public void aRecommendationPageThatFailsCanBeAskedForAgain() throws IOException {
        Activity recommend = Screens.start(new Intent(RuntimeEnvironment.getApplication(), TJActivity.class)
                .putExtra("material_id", "8"));
        View list = recommend.findViewById(R.id.plj);
        View smart = recommend.findViewById(R.id.smart);
        Await.until(() -> !titles(list).isEmpty());
        server.stop();
        // A server with no users refuses the page request, and the toast count confirms that the
        // failure was reported.
        server = ShopServer.start("{\"users\":[]}");
        drag(smart, -1200);
        Await.until(() -> ShadowToast.shownToastCount() == 1);
        server.stop();
        server = ShopServer.start();
        // The idle second lets the failed load settle before the next pull. Reaching 7 rows then
        // shows that the failure did not leave the list stuck loading.
        Screens.idleFor(Duration.ofSeconds(1));
        drag(smart, -1200);
        Await.until(() -> titles(list).size() == 7);

        // Pointing the server property at an address nothing answers makes the pull-down fail on
        // connection, a second kind of failure. The property is set back to server.url() before
        // the retry.
        System.setProperty(ShopServer.PROPERTY, "http://127.0.0.1:1");
        drag(smart, 1200);
        Await.until(() -> ShadowToast.shownToastCount() == 2);
        System.setProperty(ShopServer.PROPERTY, server.url());
        Screens.idleFor(Duration.ofSeconds(1));
        drag(smart, 1200);
        // A successful reload replaces the list with its first page only, so the count goes from 7
        // back to 4.
        Await.until(() -> titles(list).size() == 4);
    }
}
