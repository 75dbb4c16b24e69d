/*
 * Tests the messaging screens against a local shop server. These are the message centre tab,
 * system notices, activities, a private conversation (MsgDetailActivity) and the conversation list
 * (MsgListActivity). logIn switches users by rewriting wx_user_id, so one test can send as u1 and
 * then read as u3 in a newly opened list. Views are found by their text: withText searches shown
 * TextViews depth first, and row waits for that text, then climbs to the list item holding it.
 * Tests then read that item's other views or tap it.
 */
package com.torrero.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.torrero.shop.ShopActivity2;
import com.torrero.shop.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private ShopServer server;

    @Before
    public void startServer() throws IOException {
        server = ShopServer.start();
        // u1 is the default user. Its nickname, 张小花, is what other users see in their lists.
        logIn("u1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Only the saved id changes. The tests open new screens after switching instead of reusing
     * screens that are already open.
     */
    public static void logIn(String userId) {
        SpfUtils.put(RuntimeEnvironment.getApplication(), "wx_user_id", userId);
    }

    /** The shown view whose text is this, under root. */
    public static View withText(View root, String text) {
        // isShown is checked first, so a hidden view with the same text never matches. The search
        // goes depth first in child order, so the first match in layout order is returned, and
        // null means no shown match.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows this text, once it does. */
    public static View row(Activity activity, String text) {
        View[] found = new View[1];
        // The assignment inside the condition keeps the view found by the successful poll, so no
        // second search runs after the wait.
        Await.until(() -> (found[0] = withText(activity.getWindow().getDecorView(), text)) != null);
        View view = found[0];
        // The climb stops at the direct child of the RecyclerView, which is the item view that
        // holds click handling and sibling views such as vnum or redr.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static Activity conversation(String userId, String name) {
        // The conversation screen gets the other user's id and display name. The title shows the
        // name as 王小明的私信.
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), MsgDetailActivity.class)
                .putExtra("toUserId", userId).putExtra("name", name));
    }

    private static Activity list() {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), MsgListActivity.class));
    }

    private static void send(Activity conversation, String text) {
        ((EditText) conversation.findViewById(R.id.edt_im)).setText(text);
        conversation.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void messageCentreShowsItsMenuEntriesAndMaterialsAndOpensNotices() {
        // Screens.tab(21) gives the message centre's fragment. Its host activity is searched, so
        // texts from every part of the tab are included.
        Activity host = Screens.tab(21).getActivity();
        // Waits for a material row first, so the texts snapshot is taken after the tab's lists
        // have loaded.
        row(host, "春季连衣裙上新");
        List<String> texts = Screens.texts(host);
        assertTrue(texts.contains("系统通知"));
        assertTrue(texts.contains("春季上新通知"));
        assertTrue(texts.contains("活动"));
        assertTrue(texts.contains("春季大促 满199减50"));
        row(host, "系统通知").performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SysMsgActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("系统通知", started.getStringExtra("title"));
    }

    @Test
    public void systemNoticesListAndUnfoldAndCountAsRead() {
        Activity notices = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SysMsgActivity.class)
                .putExtra("title", "系统通知"));
        View first = row(notices, "春季上新通知");
        assertTrue(Screens.texts(notices).contains("社区规范更新"));
        // A notice's body text is not shown until its row is unfolded.
        assertFalse(Screens.texts(notices).contains("春季新品已上架，快去素材库看看吧。"));
        // fsmo is the control inside the first notice's row that unfolds it.
        first.findViewById(R.id.fsmo).performClick();
        Await.until(() -> Screens.texts(notices).contains("春季新品已上架，快去素材库看看吧。"));

        Activity host = Screens.tab(21).getActivity();
        // After a notice was opened, the system notices row loses its red dot. The activities row
        // still has its dot.
        assertEquals(View.GONE, row(host, "系统通知").findViewById(R.id.redr).getVisibility());
        assertEquals(View.VISIBLE, row(host, "活动").findViewById(R.id.redr).getVisibility());
    }

    @Test
    public void activitiesOpenShopLinksInTheShopAndOthersInTheWebPage() {
        // docking_shop_url is the shop's base address. The assertions show that links under it
        // open in ShopActivity2 and other links open in WebActivity.
        SpfUtils.put(RuntimeEnvironment.getApplication(), "docking_shop_url", "http://wfx.shop.example");
        Activity activities = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ActiveActivity.class)
                .putExtra("title", "活动"));
        row(activities, "春季大促 满199减50").performClick();
        Intent shop = shadowOf(activities).getNextStartedActivity();
        assertEquals(ShopActivity2.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://wfx.shop.example/active/spring", shop.getStringExtra("url"));
        row(activities, "晒单有礼").performClick();
        Intent web = shadowOf(activities).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.shop.example/active/show", web.getStringExtra("url"));
    }

    @Test
    public void sentMessageWithEmojiReachesTheConversationAndBothLists() {
        Activity chat = conversation("u3", "王小明");
        assertEquals("王小明的私信", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        EditText input = chat.findViewById(R.id.edt_im);
        input.setText("你好");
        // The cursor is placed after the two characters of 你好, so the emoji text is inserted at
        // the end.
        input.setSelection(2);
        chat.findViewById(R.id.img_emoji).performClick();
        GridView[] emoji = new GridView[1];
        // The emoji panel's grid only exists after the emoji button is tapped, so the test polls
        // for it inside ll_emotion_layout.
        Await.until(() -> (emoji[0] = findGrid(chat.findViewById(R.id.ll_emotion_layout))) != null);
        // Grid item 0 is the one that inserts [微笑], as the next assertion shows.
        emoji[0].performItemClick(null, 0, 0);
        assertEquals("你好[微笑]", input.getText().toString());
        chat.findViewById(R.id.btn_send).performClick();
        View sent = row(chat, "你好[微笑]");
        assertTrue(sent.findViewById(R.id.tv_s_content) != null);

        View mine = row(list(), "王小明");
        assertEquals("你好[微笑]", ((TextView) mine.findViewById(R.id.vcontent)).getText().toString());
        // The sender's own list row shows no unread count.
        assertEquals(View.GONE, mine.findViewById(R.id.vnum).getVisibility());

        logIn("u3");
        View theirs = row(list(), "张小花");
        assertEquals("你好[微笑]", ((TextView) theirs.findViewById(R.id.vcontent)).getText().toString());
        // The recipient's row counts one unread message. It is hidden again once the conversation
        // has been opened, as the last assertion shows.
        assertEquals("1", ((TextView) theirs.findViewById(R.id.vnum)).getText().toString());
        theirs.performClick();
        Activity received = Screens.next();
        assertTrue(row(received, "你好[微笑]").findViewById(R.id.tv_r_content) != null);
        assertEquals(View.GONE, row(list(), "张小花").findViewById(R.id.vnum).getVisibility());
    }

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

    @Test
    public void conversationPagesOlderMessagesOnPull() {
        Activity chat = conversation("u2", "李大壮");
        RecyclerView messages = chat.findViewById(R.id.sdvvg);
        // The first page of the conversation with u2 holds 10 messages.
        Await.until(() -> messages.getAdapter().getItemCount() == 10);
        SwipeRefreshLayout refresh = chat.findViewById(R.id.swiperereshlayout);
        assertTrue(refresh.isEnabled());
        // setRefreshing does not call the refresh listener. The pull is therefore done by calling
        // the listener stored in the layout's mListener field directly.
        refresh.setRefreshing(true);
        // the pull: the listener that the screen set
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The pull adds 2 older messages, making 12. The layout is then disabled and stops
        // spinning, which the assertions read as no more pages.
        Await.until(() -> messages.getAdapter().getItemCount() == 12);
        assertFalse(refresh.isEnabled());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void emptyMessageIsNotSent() {
        Activity chat = conversation("u2", "李大壮");
        RecyclerView messages = chat.findViewById(R.id.sdvvg);
        Await.until(() -> messages.getAdapter().getItemCount() == 10);
        // The send button is hidden while the input is empty. performClick in send still runs its
        // listener, since View.performClick ignores visibility.
        assertEquals(View.GONE, chat.findViewById(R.id.btn_send).getVisibility());
        send(chat, "   ");
        // Whitespace-only input is refused with a toast, and the list keeps its 10 messages.
        Await.until(() -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, messages.getAdapter().getItemCount());
        // The conversation list still shows the last message from before.
        assertEquals("不客气[微笑]", ((TextView) row(list(), "李大壮").findViewById(R.id.vcontent)).getText().toString());
    }

    @Test
    public void longPressDeletesAConversationFromTheListOnly() {
        Activity messages = list();
        row(messages, "李大壮").performLongClick();
        // The long press opens a dialog, and its tv_delete view deletes the conversation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        RecyclerView rows = messages.findViewById(R.id.rfsdssc);
        Await.until(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.img_null_sx).getVisibility());
        Activity again = list();
        // A newly opened list is also empty, so the deletion is kept beyond this screen.
        Await.until(() -> again.findViewById(R.id.img_null_sx).getVisibility() == View.VISIBLE);

        logIn("u2");
        // u2 still sees its conversation with u1 (张小花), so the deletion only removed it from u1's
        // list.
        row(list(), "张小花");
    }
}
