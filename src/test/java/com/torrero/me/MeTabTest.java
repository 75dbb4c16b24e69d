/*
 * Checks the main screen's me tab, reached through MeScreens.meTab(), against a ShopServer started
 * for each test, with u1 logged in through stored preferences. The tests read profile texts, tap
 * panel and header entries and check the next started intent, and follow the experience entry to a
 * task. They also fire the refresh listener directly, to check that the spinner stops after each
 * failure tried and that a response arriving after destroy reaches no exception into the test.
 */
package com.torrero.me;

import static com.torrero.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torrero.Await;
import com.torrero.MainActivity;
import com.torrero.R;
import com.torrero.Screens;
import com.torrero.dynamic.MyCommentActivity;
import com.torrero.me.moduleitem.CustomerServiceActivity;
import com.torrero.me.moduleitem.ExpActivity;
import com.torrero.me.moduleitem.FocusWXActivity;
import com.torrero.me.moduleitem.InviteFriendsActivity;
import com.torrero.me.moduleitem.MyReferencesActivity;
import com.torrero.me.moduleitem.MyShareActivity;
import com.torrero.me.moduleitem.PersonalSettingActivity;
import com.torrero.me.moduleitem.SignInActivity;
import com.torrero.me.moduleitem.SubordinateActivity;
import com.torrero.msg.MsgFragment;
import com.torrero.msg.MsgListActivity;
import com.torrero.other.FSActivity;
import com.torrero.other.GZActivity;
import com.torrero.other.ZJActivity;
import com.torrero.shop.WebActivity;
import com.qbafb.ibrarybasic.SpfUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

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

    private static Intent started() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
        // the next activity started, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsProfileCountsAndLevel() {
        Activity tab = MeScreens.meTab().get();
        assertEquals("张小花", text(tab, R.id.oc));
        assertEquals("1", text(tab, R.id.sof));
        assertEquals("1", text(tab, R.id.slr));
        assertEquals("0", text(tab, R.id.ste));
        assertEquals("2", text(tab, R.id.yx));
        assertEquals("经验值：120/300", text(tab, R.id.ej));
    }

    @Test
    public void panelEntriesOpenTheirScreens() {
        Activity tab = MeScreens.meTab().get();
        RecyclerView panel = tab.findViewById(R.id.rv_mine);
        Class<?>[] screens = {InviteFriendsActivity.class, MyReferencesActivity.class, SubordinateActivity.class,
                MyShareActivity.class, MyCommentActivity.class, FocusWXActivity.class, CustomerServiceActivity.class,
                WebActivity.class, PersonalSettingActivity.class, WebActivity.class, WebActivity.class};
        // This array runs parallel to screens: it holds the link each entry's intent must carry,
        // with null where nothing is checked.
        String[] links = {null, null, null, null, null, null, null, "http://h5.shop.example/about", null,
                "http://h5.shop.example/privacy", "http://h5.shop.example/terms"};
        for (int i = 0; i < screens.length; i++) {
            // Entry i sits at adapter position i + 1, so positions 1 to 11 are tapped. Scrolling
            // and a 10 ms idle get the row laid out before its holder is fetched.
            panel.scrollToPosition(i + 1);
            Screens.idleFor(java.time.Duration.ofMillis(10));
            // the list's first row is the advert header
            panel.findViewHolderForAdapterPosition(i + 1).itemView.performClick();
            Intent intent = started();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (links[i] != null) {
                // The extras are searched as one string, so the check holds whatever key carries
                // the link. The same string serves as the failure message.
                assertTrue(intent.getExtras().toString(), intent.getExtras().toString().contains(links[i]));
            }
        }
    }

    @Test
    public void headerEntriesOpenTheirScreens() {
        Activity tab = MeScreens.meTab().get();
        // entries and screens are parallel arrays: tapping entries[i] must start screens[i].
        int[] entries = {R.id.tz, R.id.immsg, R.id.imsset, R.id.linfs, R.id.linfx, R.id.lingz, R.id.linzj};
        Class<?>[] screens = {SignInActivity.class, MsgListActivity.class, PersonalSettingActivity.class, FSActivity.class,
                MyShareActivity.class, GZActivity.class, ZJActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tab.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    /**
     * The experience entry opens the tasks; a daily task taken there brings the materials to the front
     * (MainActivity.goToDynamicFragment taps tab btm2: the messages, whose list is of materials).
     */
    @Test
    public void dailyTaskTakenFromTheExperienceEntryShowsTheMaterials() {
        MainActivity tab = MeScreens.meTab().get();
        // Screens.next() gives the activity that the tap just started.
        tab.findViewById(R.id.ej).performClick();
        Activity exp = Screens.next();
        assertTrue(exp instanceof ExpActivity);
        MeScreens.task(exp, "分享素材").performClick();
        // Taking the task finishes the experience screen. returnTo hands control back to the main
        // screen, which must then show MsgFragment at tab 21.
        assertTrue(exp.isFinishing());
        MeScreens.returnTo(tab, exp);
        Await.until(() -> Screens.shown(tab, 21) instanceof MsgFragment);
    }

    /** What a pull on the tab's refresh layout calls. */
    private static SwipeRefreshLayout.OnRefreshListener pull(SwipeRefreshLayout refresh) throws Exception {
        // The listener is private in SwipeRefreshLayout, so it is read by reflection to fire a
        // pull without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(refresh);
    }

    /** A pull that brings no profile (offline, refused, out of reach) stops its spinner all the same. */
    @Test
    public void aPullThatBringsNothingStopsTheSpinner() throws Exception {
        Activity tab = MeScreens.meTab().get();
        SwipeRefreshLayout refresh = tab.findViewById(R.id.refresh_layout);
        ConnectivityManager connectivity = (ConnectivityManager) tab.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Offline, the spinner must stop at once, because the assertion follows the call without
        // any waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        refresh.setRefreshing(true);
        pull(refresh).onRefresh();
        assertFalse(refresh.isRefreshing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        server.stop();
        // A server with no users refuses the profile request, and the spinner must stop once that
        // answer arrives.
        server = ShopServer.start("{\"users\":[]}");
        refresh.setRefreshing(true);
        pull(refresh).onRefresh();
        Await.until(() -> !refresh.isRefreshing());

        // An address that nothing answers gives a connection failure, the third case.
        System.setProperty(ShopServer.PROPERTY, "http://127.0.0.1:1");
        refresh.setRefreshing(true);
        pull(refresh).onRefresh();
        Await.until(() -> !refresh.isRefreshing());
    }

    /** The profile that a pull asked for and that comes after the main screen closed crashes nothing. */
    @Test
    public void aProfileThatComesAfterTheScreenClosedCrashesNothing() throws Exception {
        ActivityController<MainActivity> main = MeScreens.meTab();
        // The home tab's fragment is found by tag "17". Its list is polled with a 20 ms idle on
        // each check until it has items.
        RecyclerView home = main.get().getSupportFragmentManager().findFragmentByTag("17").getView().findViewById(R.id.rv);
        Await.until(() -> {
            Screens.idleFor(java.time.Duration.ofMillis(20));
            return home.getAdapter().getItemCount() > 0; // the home tab's first load is done
        });
        TextView name = main.get().findViewById(R.id.oc);
        // Clearing the name means the wait below ends only once the pull's profile has been
        // written into the view.
        name.setText("");
        pull(main.get().findViewById(R.id.refresh_layout)).onRefresh();
        main.pause().stop().destroy();
        // The TextView is still held after destroy(), so its refill shows that the late response
        // was handled without an exception reaching the test.
        Await.until(() -> name.length() > 0);
    }
}
