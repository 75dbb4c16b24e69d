/*
 * Drives the social screens under Robolectric against a ShopServer that each test starts for
 * itself, with user u1 logged in before every test. A test opens GZActivity, FSActivity,
 * MoreRecomFriendsActivity or PersonInfoActivity, finds rows by their visible text with
 * MessagesTest.row and clicks a row's follow views. It then polls with Await.until until the
 * screen shows the new state. Several tests switch the logged-in user with logIn part way through
 * and open a fresh screen, so that one change is checked from both sides, such as u1 following u3
 * and then u3's fan list.
 */
package com.torrero.other;

import static com.torrero.msg.MessagesTest.logIn;
import static com.torrero.msg.MessagesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrero.Await;
import com.torrero.R;
import com.torrero.Screens;
import com.torrero.msg.MsgDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    private ShopServer server;

    @Before
    public void startServer() throws IOException {
        server = ShopServer.start();
        // Every test begins as u1 (张小花); only screens started after a later logIn load as the
        // other user.
        logIn("u1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Activity start(Class<? extends Activity> screen) {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * PersonInfoActivity takes the user to show from the "user_id" extra; the tests pass u1, u2,
     * u3 and the unknown u9.
     */
    private static Activity profile(String userId) {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class)
                .putExtra("user_id", userId));
    }

    /** The row shows that the user is followed ("已关注"), not the follow button. */
    private static boolean followed(View row) {
        // Both views are checked, so a row that shows both linygz and lingz, or neither, does not
        // count as followed.
        return row.findViewById(R.id.linygz).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.lingz).getVisibility() == View.GONE;
    }

    private static String text(View row, int id) {
        // The view under id must be a TextView, or the cast throws ClassCastException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void followingARecommendedUserMovesThemToMyFollowsAndMakesMeTheirFan() {
        Activity follows = start(GZActivity.class);
        // At the start u1 already follows 李大壮 but not 王小明, whose row sits in the recommendation
        // section with a fan count of 1.
        assertTrue(followed(row(follows, "李大壮")));
        View carol = row(follows, "王小明");
        assertTrue(Screens.texts(follows).contains("可能感兴趣的人"));
        assertEquals("粉丝 1", text(carol, R.id.ttnum));
        carol.findViewById(R.id.lingz).performClick();
        // The follow request is answered later, so the test waits until the recommendation heading
        // is gone instead of asserting right after the click.
        Await.until(() -> !Screens.texts(follows).contains("可能感兴趣的人"));
        View followedCarol = row(follows, "王小明");
        assertTrue(followed(followedCarol));
        // The same ttnum view reads "粉丝 1" in the recommended row and "粉丝：2丨动态：0" once followed,
        // so u1's follow raised the count from 1 to 2.
        assertEquals("粉丝：2丨动态：0", text(followedCarol, R.id.ttnum));

        logIn("u3");
        // As u3, the FSActivity list is searched for a row named "+张小花": u1, who just followed u3.
        row(start(FSActivity.class), "+张小花");
    }

    @Test
    public void unfollowingRemovesMeFromTheirFansAndFollowingAgainRestoresIt() {
        Activity follows = start(GZActivity.class);
        View bob = row(follows, "李大壮");
        // On a followed row, the visible linygz view is the control that unfollows.
        bob.findViewById(R.id.linygz).performClick();
        Await.until(() -> !followed(row(follows, "李大壮")));

        logIn("u2");
        Activity bobsFans = start(FSActivity.class);
        // Opened as u2 (李大壮), the fan list shows its linear_null_data view, so u1 was u2's only
        // fan.
        Await.until(() -> bobsFans.findViewById(R.id.linear_null_data).getVisibility() == View.VISIBLE);

        // This is the GZActivity opened as u1 earlier; its row now shows lingz, and clicking it
        // follows 李大壮 again.
        row(follows, "李大壮").findViewById(R.id.lingz).performClick();
        Await.until(() -> followed(row(follows, "李大壮")));
        row(start(FSActivity.class), "+张小花");
    }

    @Test
    public void fansShowWhomIFollowBackAndFollowingBackAddsThemToMyFollows() {
        // u1's fan list marks 李大壮 as followed because u1 follows u2 back; his row reads one fan
        // and two posts.
        View bob = row(start(FSActivity.class), "+李大壮");
        assertTrue(followed(bob));
        assertEquals("粉丝：1丨动态：2", text(bob, R.id.ttnum));

        logIn("u3");
        Activity fans = start(FSActivity.class);
        View bobForCarol = row(fans, "+李大壮");
        // For u3, 李大壮 is a fan who is not followed back, so lingz is offered; following him also
        // puts him, followed, on u3's GZActivity list.
        assertFalse(followed(bobForCarol));
        bobForCarol.findViewById(R.id.lingz).performClick();
        Await.until(() -> followed(row(fans, "+李大壮")));
        assertTrue(followed(row(start(GZActivity.class), "李大壮")));
    }

    @Test
    public void moreRecommendedFriendsAreTheUsersIDoNotFollow() {
        Activity follows = start(GZActivity.class);
        row(follows, "王小明");
        // Clicking the heading row opens MoreRecomFriendsActivity, which Screens.next returns.
        row(follows, "可能感兴趣的人").performClick();
        Activity more = Screens.next();
        assertTrue(more instanceof MoreRecomFriendsActivity);
        RecyclerView list = more.findViewById(R.id.losj);
        row(more, "+王小明").findViewById(R.id.lingz).performClick();
        // Following 王小明 empties the list: he was the only user shown, and 李大壮, whom u1 follows,
        // never appears.
        Await.until(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(Screens.texts(more).contains("+李大壮"));
    }

    /**
     * The h1500dp qualifier runs this test on a screen 1500dp tall, giving the profile's lists
     * room to lay out their rows.
     */
    @Test
    @Config(qualifiers = "h1500dp")
    public void profileShowsTheUsersSharesAndInfoWithRecommendations() {
        Activity bob = profile("u2");
        // Profile data arrives after the screen starts, so the test waits until mtname shows the
        // name.
        Await.until(() -> "李大壮".equals(text(bob.getWindow().getDecorView(), R.id.mtname)));
        row(bob, "春季连衣裙上新");
        assertTrue(Screens.texts(bob).contains("通勤西装外套"));
        // the one page, once: no second page is asked for
        assertEquals(2, ((RecyclerView) bob.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("LV.1", text(bob.getWindow().getDecorView(), R.id.level));
        // tzgz is hidden here because u1 already follows u2.
        assertEquals(View.GONE, bob.findViewById(R.id.tzgz).getVisibility());

        ((ViewPager) bob.findViewById(R.id.vp_body)).setCurrentItem(1);
        // Page 1 of vp_body holds the user's info, such as "性别：男", and the recommended users.
        View carol = row(bob, "王小明");
        assertTrue(Screens.texts(bob).contains("性别：男"));
        carol.findViewById(R.id.wgz).performClick();
        // The wgz click is done once the row's yg view turns visible.
        Await.until(() -> row(bob, "王小明").findViewById(R.id.yg).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followAndMessageFromTheProfile() {
        Activity carol = profile("u3");
        View follow = carol.findViewById(R.id.tzgz);
        Await.until(() -> "王小明".equals(text(carol.getWindow().getDecorView(), R.id.mtname)));
        // u1 does not follow u3 yet, so tzgz is visible; following hides it and adds 王小明 as
        // followed to GZActivity.
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        Await.until(() -> follow.getVisibility() == View.GONE);
        assertTrue(followed(row(start(GZActivity.class), "王小明")));

        // lnsx asks for MsgDetailActivity, with the profile's id and name in the toUserId and name
        // extras.
        carol.findViewById(R.id.lnsx).performClick();
        Intent chat = Screens.nextIntent();
        assertEquals(MsgDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u3", chat.getStringExtra("toUserId"));
        assertEquals("王小明", chat.getStringExtra("name"));
    }

    @Test
    public void ownProfileOffersNeitherFollowNorMessageAndAnUnknownUserIsRefused() {
        Activity mine = profile("u1");
        Await.until(() -> "张小花".equals(text(mine.getWindow().getDecorView(), R.id.mtname)));
        // On one's own profile neither tzgz nor lnsx is shown.
        assertEquals(View.GONE, mine.findViewById(R.id.tzgz).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.lnsx).getVisibility());

        profile("u9");
        // No user u9 exists, so the profile screen shows the "用户不存在" toast.
        Await.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
