package com.torrero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.torrero.start.GuideImgActivity;
import com.torrero.start.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import shopserver.ShopServer;

/**
 * The start (README): the shop-server stand-in, then the app under Robolectric from its launcher, as
 * a phone starts it; each screen the app opens by itself is printed with its visible texts, until no
 * new screen comes for a while. As a user would, it pages through the guide pages (a first open) and
 * taps their start button, and on the login screen it signs in with WeChat (the account that
 * torrero.wechat.account names), which leads to the main screen. Not a test: surefire runs it only
 * when asked (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start();
        // An account given on the command line is kept; only when none is given is the default
        // set.
        if (System.getProperty("torrero.wechat.account") == null) {
            System.setProperty("torrero.wechat.account", "wx_visitor");
        }
        System.out.println("shop server stand-in at " + server.url());
        boolean signedIn = false;
        Activity front = Screens.launch();
        print(front);
        // quiet counts rounds with no new screen. A new screen sets it back to 0, so the run ends
        // after 10 quiet rounds of 1 s looper time each.
        for (int quiet = 0; quiet < 10; quiet++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && front instanceof GuideImgActivity) {
                ViewPager pages = front.findViewById(R.id.guide_vp);
                // The start button is on the last guide page, so the pager jumps there first.
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                print(front);
                front.findViewById(R.id.tv_start).performClick();
                // quiet is not reset here, so a guide that never leads on still ends the run.
                continue;
            }
            if (next == null && front instanceof LoginActivity && !signedIn) {
                front.findViewById(R.id.rel_wxlogin).performClick();
                // Login is tapped only once, so a failed sign-in does not repeat forever.
                signedIn = true;
                continue;
            }
            if (next == null) {
                Screens.idleFor(Duration.ofSeconds(1));
                // The real sleep gives the server's threads time to answer.
                Thread.sleep(200);
                continue;
            }
            front = Screens.start(next);
            print(front);
            quiet = 0;
        }
        System.out.print("== in front at the end, ");
        print(front);
        server.stop();
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        for (String text : Screens.texts(activity)) {
            System.out.println("   " + text);
        }
    }
}
