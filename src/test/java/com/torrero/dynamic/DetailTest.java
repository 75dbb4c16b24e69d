/*
 * Drives the material detail, video detail, all-comments, reply-thread and my-replies screens
 * under Robolectric against a ShopServer that is started before each test and stopped after it.
 * Each test picks its user by writing wx_user_id through SpfUtils, opens screens through Screens,
 * taps views and then calls until, which advances the main looper 20 ms before every check so
 * server answers and layout passes get handled between checks. The private helpers find list rows
 * by the text of their tv_content view and read counts out of them, so they only ever see rows the
 * RecyclerView has laid out.
 */
package com.torrero.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.qbafb.ibrarybasic.SpfUtils;
import com.torrero.Await;
import com.torrero.R;
import com.torrero.Screens;
import com.torrero.dynamic.adapter.SDViewPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** A material's detail, its comments and threads, against the server stand-in (material 8 has 12 comments). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DetailTest {

    /**
     * Robolectric gives each test a new application, so the preferences and clipboard read here
     * start empty in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
        // Every test starts as u1; the my-replies test switches to u2 and back by writing the same
        // key again before opening its next screen.
        logIn("u1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void detailShowsTheMaterialItsImagesAndFirstComments() {
        Activity detail = detail("8");
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.containsAll(Arrays.asList("新品", "清新碎花，轻盈透气，春日出游首选。", "1/3", "全部评论(12)",
                "2条回复>", "查看全部评论")));
        // The bar count is the total of all 12 comments, while the detail lists only three rows,
        // so the count can't be derived from the rows.
        assertEquals("12", text(detail, R.id.cnum));
        // the newest three comments, newest first
        assertTrue(texts.indexOf("图片很美[微笑]") < texts.indexOf("适合出游穿"));
        assertTrue(texts.indexOf("适合出游穿") < texts.indexOf("收藏了"));
        // A comment older than the third newest is left off the detail; it only shows on the
        // all-comments screen.
        assertFalse(texts.contains("有没有蓝色的"));
    }

    @Test
    public void videoMaterialShowsItsVideoAndText() {
        // The video detail is opened without Screens.next, straight from an intent with material
        // 7; its text shows only once the answer has come.
        Activity video = Screens.start(new Intent(app, VideoDetailActivity.class).putExtra("material_id", "7"));
        until(() -> Screens.texts(video).contains("三种系法，让基础款也有亮点。"));
        ViewPager pages = video.findViewById(R.id.viewpager);
        // Material 7 gives the pager a single page, and that page is a VideoFragment rather than
        // an image.
        assertEquals(1, pages.getAdapter().getCount());
        assertTrue(((SDViewPagerAdapter) pages.getAdapter()).getItem(0) instanceof VideoFragment);
    }

    @Test
    public void likeTheMaterialAndAComment() {
        Activity detail = detail("8");
        // ldz likes the material itself, so znum goes from 0 to 1; img_dz on a row likes only that
        // comment.
        detail.findViewById(R.id.ldz).performClick();
        until(() -> text(detail, R.id.znum).equals("1"));
        row(detail, R.id.rv_dynamic_detail, "适合出游穿").findViewById(R.id.img_dz).performClick();
        until(() -> likes(detail, R.id.rv_dynamic_detail, "适合出游穿").equals("1"));

        // A second detail of the same material asks the server again, so the two counts prove the
        // likes were stored and not only drawn on the first screen.
        Activity again = detail("8");
        assertEquals("1", text(again, R.id.znum));
        assertEquals("1", likes(again, R.id.rv_dynamic_detail, "适合出游穿"));
    }

    @Test
    public void newCommentWithEmojiAppearsAtTheTopAndTheCountGoesUp() {
        Activity detail = detail("8");
        // The emoji goes in before the typed text, which is why the comment reads with the emoji
        // code first.
        emoji(detail, R.id.fl_emotionview_main);
        input(detail).append("好看");
        detail.findViewById(R.id.btn_send).performClick();
        // Sending raises the bar count from 12 to 13 without reopening the screen.
        until(() -> text(detail, R.id.cnum).equals("13"));
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.indexOf("[微笑]好看") < texts.indexOf("图片很美[微笑]"));
        // The input is emptied after a send.
        assertEquals("", input(detail).getText().toString());

        Activity all = allComments(detail);
        until(() -> Screens.texts(all).contains("全部评论（13）"));
        // Position 0 of the all-comments list holds the comment just sent, as it is now the
        // newest.
        assertEquals("[微笑]好看", content(all, R.id.plj, 0));
    }

    @Test
    public void emptyCommentIsNotSent() {
        Activity detail = detail("8");
        View send = detail.findViewById(R.id.btn_send);
        assertEquals(View.GONE, send.getVisibility());
        // Whitespace alone already shows the send button, yet the send below is refused with a
        // toast and the count stays at 12.
        input(detail).setText("   ");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        until(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("12", text(detail, R.id.cnum));
    }

    @Test
    public void replyShowsInTheThreadAndItsCountComesBackToTheDetail() {
        Activity detail = detail("8");
        row(detail, R.id.rv_dynamic_detail, "图片很美[微笑]").findViewById(R.id.tv_more_reply).performClick();
        // Screens.next builds the thread from the intent the tap started.
        Activity thread = Screens.next();
        until(() -> Screens.texts(thread).contains("回复（2）"));
        assertTrue(Screens.texts(thread).contains("回复王小明:是实拍图"));

        input(thread).setText("多少钱");
        thread.findViewById(R.id.btn_send).performClick();
        // Sending in the thread raises its header count from 2 to 3.
        until(() -> Screens.texts(thread).contains("回复（3）"));
        // the comment heads the list, the newest reply comes next
        assertEquals("多少钱", content(thread, R.id.rv, 1));

        // Robolectric delivers no result from one built activity to another, so the thread's
        // result code and intent are handed to the detail by hand; only then does its row show 3
        // replies.
        thread.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(thread).getResultCode());
        shadowOf(detail).receiveResult(thread.getIntent(), shadowOf(thread).getResultCode(), shadowOf(thread).getResultIntent());
        until(() -> replies(detail, R.id.rv_dynamic_detail, "图片很美[微笑]").equals("3条回复>"));
    }

    @Test
    public void allCommentsPageThroughAndLike() {
        Activity all = allComments(detail("8"));
        until(() -> Screens.texts(all).contains("全部评论（12）"));
        RecyclerView list = all.findViewById(R.id.plj);
        assertEquals(10 + 1, list.getAdapter().getItemCount()); // the first page and the load-more row
        // Position 10 is the load-more row; showing it fetches the last 2 comments, after which
        // the 12 comments fill the list and no load-more row is left (11 rows becomes 12).
        list.scrollToPosition(10);
        until(() -> list.getAdapter().getItemCount() == 12);
        // Scrolling to the last row lays it out, which row needs to find it.
        list.scrollToPosition(11);
        until(() -> Screens.texts(all).contains("颜色很好看"));
        row(all, R.id.plj, "颜色很好看").findViewById(R.id.lz).performClick();
        until(() -> likes(all, R.id.plj, "颜色很好看").equals("1"));
    }

    @Test
    public void myRepliesShowAReplyAnotherUserMadeToMyComment() {
        // u1 has no replies yet, so the empty view shows.
        Activity none = myReplies();
        assertEquals(View.VISIBLE, none.findViewById(R.id.linear_null_comment).getVisibility());

        logIn("u2");
        Activity detail = detail("8");
        // Tapping the comment row itself, not a button, makes the next send a reply to that
        // comment, which the hint names.
        row(detail, R.id.rv_dynamic_detail, "适合出游穿").performClick();
        assertEquals("回复张小花：", input(detail).getHint().toString());
        input(detail).setText("同款");
        detail.findViewById(R.id.btn_send).performClick();
        until(() -> replies(detail, R.id.rv_dynamic_detail, "适合出游穿").equals("1条回复>"));
        assertEquals("12", text(detail, R.id.cnum)); // a reply is no new comment

        // Back as u1, the author of the replied comment, the reply now shows under my replies with
        // both texts.
        logIn("u1");
        Activity mine = myReplies();
        assertTrue(Screens.texts(mine).containsAll(Arrays.asList("李大壮", "回复我：同款", "我的评论：适合出游穿")));
        row(mine, R.id.rv, "回复我：同款").performClick();
        Activity thread = Screens.next();
        until(() -> Screens.texts(thread).contains("同款"));
    }

    @Test
    public void copyLinkPutsTheShareLinkOnTheClipboard() {
        Activity detail = detail("8");
        detail.findViewById(R.id.ss).performClick();
        // The copy-link button lives in the dialog the share button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries material id 8 and is not the custom_link extra that detail
        // passes.
        assertEquals("http://h5.shop.example/material/8?scheme.com.torrero", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(detail.getString(R.string.str_copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheLikeAndCopyLinkWaitForTheMaterial() {
        // With the server stopped before the screen opens, the material request fails and any
        // toast marks that the failure has been handled.
        server.stop();
        Activity detail = Screens.start(new Intent(app, DynamicDetailActivity.class).putExtra("material_id", "8"));
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        detail.findViewById(R.id.ldz).performClick();
        detail.findViewById(R.id.ss).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_copy_link).performClick();
        // With no material loaded, the copy-link tap leaves the clipboard without a clip.
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    private void logIn(String userId) {
        SpfUtils.put(app, "wx_user_id", userId);
    }

    /** The detail of a material, once its comments have come. */
    private Activity detail(String materialId) {
        // The screen gets the material id and a custom_link built from it.
        Activity detail = Screens.start(new Intent(app, DynamicDetailActivity.class)
                .putExtra("material_id", materialId).putExtra("custom_link", "http://wfx.shop.example/goods/" + materialId));
        // the comments come after the material's own text, and before the recommendations
        RecyclerView list = detail.findViewById(R.id.rv_dynamic_detail);
        // Waiting on the footer text alone could end before the rows are laid out, so a row
        // holding tv_content is awaited as well.
        until(() -> Screens.texts(detail).contains("查看全部评论") && hasCommentRow(list));
        return detail;
    }

    private static boolean hasCommentRow(RecyclerView list) {
        // Only comment rows hold a tv_content view; the material's own rows and the footer don't.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_content) != null) {
                return true;
            }
        }
        return false;
    }

    private Activity allComments(Activity detail) {
        ((View) findText(detail.findViewById(R.id.rv_dynamic_detail), "查看全部评论").getParent()).performClick();
        Activity all = Screens.next();
        until(() -> Screens.texts(all).size() > 3);
        return all;
    }

    private Activity myReplies() {
        Activity mine = Screens.start(new Intent(app, MyCommentActivity.class));
        // The progress view is awaited instead of a row because the list can come back empty.
        until(() -> mine.findViewById(R.id.progress).getVisibility() == View.GONE);
        return mine;
    }

    /** Picks the first emoji of the screen's emotion panel. */
    private static void emoji(Activity screen, int panelId) {
        View panel = screen.findViewById(panelId);
        // plus_iv opens the emotion panel; its grid is added later, so it is awaited before use.
        screen.findViewById(R.id.plus_iv).performClick();
        until(() -> findGrid(panel) != null);
        GridView grid = findGrid(panel);
        // Item 0 with a null view and id 0 picks the first emoji of the grid.
        grid.performItemClick(null, 0, 0);
    }

    /**
     * Depth-first search that returns the first GridView met, or null when the subtree has none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given one; partial matches
     * don't count.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list whose content is this text. */
    private static View row(Activity screen, int listId, String content) {
        RecyclerView list = screen.findViewById(listId);
        // Only laid-out children are searched, so a row scrolled out of view is reported missing;
        // the failure message lists the screen's texts.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_content);
            if (text != null && text.getText().toString().equals(content)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + content + " in " + Screens.texts(screen));
    }

    /**
     * index counts laid-out children, not adapter positions, so it matches the position only while
     * the list sits at its top.
     */
    private static String content(Activity screen, int listId, int index) {
        RecyclerView list = screen.findViewById(listId);
        return ((TextView) list.getChildAt(index).findViewById(R.id.tv_content)).getText().toString();
    }

    private static String likes(Activity screen, int listId, String content) {
        return ((TextView) row(screen, listId, content).findViewById(R.id.tv_num)).getText().toString();
    }

    private static String replies(Activity screen, int listId, String content) {
        return ((TextView) row(screen, listId, content).findViewById(R.id.tv_more_reply)).getText().toString();
    }

    private static EditText input(Activity screen) {
        return screen.findViewById(R.id.send_edt);
    }

    /** A text of the screen's bottom bar (the recommendation cards below the list use the same ids). */
    private static String text(Activity screen, int id) {
        // Looking inside linnum first keeps the same ids on the recommendation cards from being
        // found instead.
        return ((TextView) screen.findViewById(R.id.linnum).findViewById(id)).getText().toString();
    }

    /** Runs the main looper, frames included, until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // Each check comes after 20 ms of looper time, so answers, timers and frames move on even
        // when the condition is already near.
        Await.until(() -> {
            Screens.idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
