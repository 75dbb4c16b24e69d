/*
 * Tests the launch flow, each test with a fresh ShopServer. The first launch shows
 * GuideImgActivity, whose three pages end with a start button that leads to LoginActivity. A later
 * launch shows ADActivity, which counts down from 3 and then goes to login, or goes at once on
 * skip. firstOpen runs first in every test, so a later launch in the same test shows the ad.
 */
package com.torrero.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torrero.R;
import com.torrero.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private ShopServer server;

    @Before
    public void startServer() throws IOException {
        server = ShopServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The first open: the launcher shows the guide pages, whose last page leads to the login screen. */
    private void firstOpen() {
        // Screens.launch opens the launcher; the screen it forwards to is read with Screens.next.
        Screens.launch();
        Activity guide = Screens.next();
        assertTrue(guide instanceof GuideImgActivity);
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        assertEquals(3, pages.getAdapter().getCount());
        View start = guide.findViewById(R.id.tv_start);
        assertEquals(View.GONE, start.getVisibility());
        pages.setCurrentItem(2);
        // tv_start is hidden until the last page, index 2, is current.
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(Screens.next() instanceof LoginActivity);
    }

    @Test
    public void firstOpenGoesThroughTheGuidePagesToLogin() {
        firstOpen();
    }

    @Test
    public void laterOpenShowsTheAdWhoseCountdownGoesOnByItself() {
        firstOpen();
        Screens.launch();
        Activity ad = Screens.next();
        assertTrue(ad instanceof ADActivity);
        String skip = ad.getString(R.string.str_skip);
        // The skip label is str_skip, a space and the seconds left: 3, then 2 one second later.
        assertTrue(Screens.texts(ad).contains(skip + " 3"));
        Screens.idleFor(Duration.ofSeconds(1));
        assertTrue(Screens.texts(ad).contains(skip + " 2"));
        // Nothing has been started yet, so the ad is still showing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Three more seconds pass the end of the countdown, so login has been asked for.
        Screens.idleFor(Duration.ofSeconds(3));
        assertTrue(Screens.next() instanceof LoginActivity);
    }

    @Test
    public void skipGoesOnAtOnce() {
        firstOpen();
        Screens.launch();
        Activity ad = Screens.next();
        ad.findViewById(R.id.tv_skip).performClick();
        assertTrue(Screens.next() instanceof LoginActivity);
    }
}
