/*
 * Exercises the shop chat screen (IMActivityRxJava) under Robolectric. Each test logs in as u1
 * against a freshly started ShopServer and opens the activity through an ActivityController. It
 * drives the text input, menus, emoji panel and image picker, then reads the resulting rows back
 * out of recyclerview_im. Chat history lives in a device database whose helper is a static
 * singleton, so the helper is reset before and after each test, and every controller opened is
 * torn down in @After. Several tests cut the connection through the server property or the shadow
 * network state, then restore it to check recovery.
 */
package com.torrero.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mddb.dblibrary.dao.MessageDao;
import com.mddb.dblibrary.entity.MessageBean;
import com.qbafb.ibrarybasic.SpfUtils;
import com.torrero.Await;
import com.torrero.R;
import com.torrero.Screens;
import com.torrero.im.entity.JPushData;
import com.torrero.shop.ShopActivity2;
import com.torrero.shop.WebActivity;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import shopserver.ShopServer;

/** The chat with the shop (IMActivityRxJava) against the server stand-in; its history is on the device. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * This is the message the chat receives on its first open with an empty history.
     * openWithWelcome waits for it to be the newest row.
     */
    private static final String WELCOME = "张小花，欢迎来到好物小店！点下方菜单或直接留言";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller from open() is kept here until close() or closeAll() destroys it, so no
     * activity outlives its test.
     */
    private final List<ActivityController<IMActivityRxJava>> opened = new ArrayList<>();
    private ShopServer server;

    @Before
    public void logIn() throws Exception {
        // This runs before the server starts and the user id is stored, so the activity opened
        // later builds a new database helper.
        forgetHistory();
        server = ShopServer.start();
        SpfUtils.put(app, "wx_user_id", "u1");
    }

    @After
    public void closeAll() throws Exception {
        for (ActivityController<IMActivityRxJava> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
        forgetHistory();
    }

    /** The chat database's helper is a process-wide singleton: each test starts and ends with an empty history. */
    private static void forgetHistory() throws Exception {
        // The helper is reached by reflection on its static instance field. It is closed before
        // the field is cleared, and a null field means no helper was created yet.
        Field instance = Class.forName("com.mddb.dblibrary.dao.DatabaseHelper").getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((SQLiteOpenHelper) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    private IMActivityRxJava open() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // layout is attached when this returns.
        ActivityController<IMActivityRxJava> controller = Robolectric.buildActivity(IMActivityRxJava.class,
                new Intent(app, IMActivityRxJava.class)).setup();
        opened.add(controller);
        return controller.get();
    }

    private void close(IMActivityRxJava chat) {
        for (ActivityController<IMActivityRxJava> controller : opened) {
            if (controller.get() == chat) {
                // The return comes right after the removal, so the loop never advances over the
                // changed list, which would throw ConcurrentModificationException.
                opened.remove(controller);
                controller.pause().stop().destroy();
                return;
            }
        }
    }

    private static int count(Activity chat) {
        return ((RecyclerView) chat.findViewById(R.id.recyclerview_im)).getAdapter().getItemCount();
    }

    /** The row at this position of the chat list (0 is the newest, lowest on the screen), scrolled into view. */
    private static View row(Activity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.recyclerview_im);
        // Scrolling and then idling 50 ms lets the list lay out the row. A position that is still
        // not laid out gives null from findViewHolderForAdapterPosition, and .itemView then
        // throws.
        list.scrollToPosition(position);
        Screens.idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A text row's text, "sent: ..." or "received: ...". */
    private static String text(Activity chat, int position) {
        View row = row(chat, position);
        TextView sent = row.findViewById(R.id.tv_s_content);
        // Sent rows carry tv_s_content and received rows carry tv_r_content. A row with neither
        // fails here with a NullPointerException.
        return sent != null ? "sent: " + sent.getText() : "received: " + ((TextView) row.findViewById(R.id.tv_r_content)).getText();
    }

    private static String newest(Activity chat) {
        // Returning null on an empty list lets the wait conditions call answer.equals(newest(...))
        // before any row exists.
        return count(chat) == 0 ? null : text(chat, 0);
    }

    /** Opens the chat on an empty history and waits for the welcome of the first open. */
    private IMActivityRxJava openWithWelcome() {
        IMActivityRxJava chat = open();
        Await.until(() -> ("received: " + WELCOME).equals(newest(chat)));
        return chat;
    }

    private static void type(Activity chat, String text) {
        // rel_switch_edit is tapped before edt_im is filled. With empty text the send button stays
        // GONE, as the first test checks.
        chat.findViewById(R.id.rel_switch_edit).performClick();
        ((EditText) chat.findViewById(R.id.edt_im)).setText(text);
    }

    private static void send(Activity chat, String text, String answer) {
        type(chat, text);
        chat.findViewById(R.id.btn_send).performClick();
        // The answer becomes the newest row, so the wait ends only once the reply has arrived
        // below the sent text.
        Await.until(() -> answer.equals(newest(chat)));
    }

    private static View menu(Activity chat, int index) {
        RecyclerView menus = chat.findViewById(R.id.rv_first_menu);
        // The wait needs three entries both in the adapter and as laid-out children, because
        // getChildAt reads the laid-out views.
        Await.until(() -> menus.getAdapter().getItemCount() == 3 && menus.getChildCount() == 3);
        return menus.getChildAt(index).findViewById(R.id.linear_item);
    }

    @Test
    public void sentTextIsStoredAndTheAnswerAppearsBelowIt() {
        IMActivityRxJava chat = openWithWelcome();
        type(chat, "");
        assertEquals(View.GONE, chat.findViewById(R.id.btn_send).getVisibility());
        send(chat, "什么时候发货？", "received: 下单后 48 小时内发货，快递默认中通");

        assertEquals("sent: 什么时候发货？", text(chat, 1));
        // Position 0 is drawn lower than position 1, so the newest message sits at the bottom of
        // the list.
        assertTrue(row(chat, 0).getTop() > row(chat, 1).getTop());
        assertEquals("", ((EditText) chat.findViewById(R.id.edt_im)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.progress_send).getVisibility());
    }

    @Test
    public void reopenedChatShowsTheConversationFromTheDevice() {
        close(openWithWelcome());
        IMActivityRxJava chat = open();
        // The second open shows only the stored welcome, one row, so the welcome is not added
        // again on a later open.
        Await.until(() -> count(chat) == 1);
        send(chat, "你好", "received: 收到您的留言，客服稍后回复您");
        close(chat);
        // With the server address unreachable, the third open can show only rows kept on the
        // device, newest first: the answer, the sent text and the welcome.
        System.setProperty(ShopServer.PROPERTY, "http://127.0.0.1:1");

        IMActivityRxJava again = open();
        Await.until(() -> count(again) == 3);
        assertEquals("received: 收到您的留言，客服稍后回复您", text(again, 0));
        assertEquals("sent: 你好", text(again, 1));
        assertEquals("received: " + WELCOME, text(again, 2));
    }

    @Test
    public void menuChildAsksTheServerForItsMessage() {
        IMActivityRxJava chat = openWithWelcome();
        menu(chat, 0).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The first child of linear_im_menu_items in the popup is the first sub-entry of menu 0.
        TextView child = (TextView) ((ViewGroup) popup.getContentView().findViewById(R.id.linear_im_menu_items)).getChildAt(0);
        assertEquals("营业时间", child.getText().toString());
        child.performClick();
        Await.until(() -> "received: 每天 9:00-21:00 在线，节假日不休".equals(newest(chat)));
        assertFalse(popup.isShowing());
    }

    @Test
    public void linkMenusOpenTheShopOrTheWebPage() {
        // The shop entry's url extra is this stored base with /store appended, as the assertion
        // below shows.
        SpfUtils.put(app, "docking_shop_url", "http://wfx.shop.example");
        IMActivityRxJava chat = openWithWelcome();
        menu(chat, 1).performClick();
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopActivity2.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://wfx.shop.example/store", shop.getStringExtra("url"));
        menu(chat, 2).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.shop.example/help", web.getStringExtra("url"));
    }

    @Test
    public void emojiIsSentAsItsCodeAndShownAsAPicture() {
        IMActivityRxJava chat = openWithWelcome();
        type(chat, "");
        chat.findViewById(R.id.img_emoji).performClick();
        Screens.idleFor(Duration.ofMillis(50));
        assertTrue(chat.findViewById(R.id.ll_emotion_layout).isShown());
        // Clicking item 0 of the first GridView found in the emotion panel inserts that emoji's
        // code into the input.
        find(chat.findViewById(R.id.ll_emotion_layout), GridView.class).performItemClick(null, 0, 0);
        assertEquals("[微笑]", ((EditText) chat.findViewById(R.id.edt_im)).getText().toString());
        chat.findViewById(R.id.btn_send).performClick();
        // A third row becomes the newest, so the sent emoji sits at position 1.
        Await.until(() -> count(chat) == 3);
        TextView shown = row(chat, 1).findViewById(R.id.tv_s_content);
        assertEquals("[微笑]", shown.getText().toString());
        // The text keeps the code, while a single ImageSpan over it draws the picture.
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.length(), ImageSpan.class).length);
    }

    @Test
    public void pickedImageIsUploadedAndShownAsSent() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        IMActivityRxJava chat = openWithWelcome();
        type(chat, "");
        chat.findViewById(R.id.img_add).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG is encoded and registered for the content URI, so the app can read the
        // picked image as a stream.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        ArrayList<String> output = new ArrayList<>();
        output.add(picture.toString());
        // The picker's result is delivered by hand, with the chosen URI in a string list under the
        // outputList key.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("outputList", output));

        assertEquals("图片发送中", ShadowToast.getTextOfLatestToast());
        // The two rows are the welcome and the sent image, and the image row's img_content_send
        // view is shown.
        Await.until(() -> count(chat) == 2);
        assertTrue(row(chat, 0).findViewById(R.id.img_content_send).isShown());
    }

    @Test
    public void olderHistoryLoadsTenAtATime() throws Exception {
        MessageDao dao = new MessageDao(app);
        // Timestamps are in seconds and run from 99 down to 75 seconds ago, one second apart.
        // Message 25 is therefore the newest and message 1 the oldest.
        long start = System.currentTimeMillis() / 1000 - 100;
        for (int i = 1; i <= 25; i++) {
            MessageBean message = new MessageBean();
            message.setUserId("u1");
            message.setType("1");
            // With isSend set to 2, these rows display as received, as the assertions show.
            message.setIsSend(2);
            message.setValue("第" + i + "条");
            message.setTimeStamp(start + i);
            dao.createData(message);
        }
        IMActivityRxJava chat = open();
        Await.until(() -> count(chat) == 10);
        assertEquals("received: 第25条", text(chat, 0));
        SwipeRefreshLayout refresh = chat.findViewById(R.id.swiperereshlayout);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field, so a
        // pull can be fired directly without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(refresh);
        pull.onRefresh();
        // Each pull loads up to ten older rows: from 10 to 20, then only the 5 that are left,
        // making 25. The oldest ends at position 24.
        Await.until(() -> count(chat) == 20);
        pull.onRefresh();
        Await.until(() -> count(chat) == 25);
        assertEquals("received: 第1条", text(chat, 24));
        // With nothing older left, the pull must turn the spinner off synchronously, because
        // isRefreshing is checked without waiting.
        refresh.setRefreshing(true);
        pull.onRefresh();
        assertFalse(refresh.isRefreshing());
        assertEquals(25, count(chat));
    }

    @Test
    public void failedMessageIsResentWhenTheNetworkReturns() {
        IMActivityRxJava chat = openWithWelcome();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the shadow can be put back online after the failure.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Both the network and the server are cut, so the send fails and the new row keeps its
        // progress_send view visible.
        System.setProperty(ShopServer.PROPERTY, "http://127.0.0.1:1");

        type(chat, "怎么退货");
        chat.findViewById(R.id.btn_send).performClick();
        Await.until(() -> count(chat) == 2 && ShadowToast.shownToastCount() > 0);
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.progress_send).getVisibility());

        System.setProperty(ShopServer.PROPERTY, server.url());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The connectivity broadcast triggers the resend of the pending message. The answer then
        // arrives as the newest row, and the sent row's progress view turns GONE.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Await.until(() -> "received: 收货 7 天内可无理由退货，请在订单页申请".equals(newest(chat)));
        assertEquals("sent: 怎么退货", text(chat, 1));
        assertEquals(View.GONE, row(chat, 1).findViewById(R.id.progress_send).getVisibility());
    }

    @Test
    public void messageWhoseSendFailsOnlineIsResentWhenTheNetworkReturns() {
        IMActivityRxJava chat = openWithWelcome();
        // Here the device still reports a network and only the server is unreachable. The same
        // broadcast, sent after the URL is restored, resends the message.
        System.setProperty(ShopServer.PROPERTY, "http://127.0.0.1:1");
        type(chat, "发什么快递");
        chat.findViewById(R.id.btn_send).performClick();
        Await.until(() -> count(chat) == 2 && ShadowToast.shownToastCount() > 0);

        System.setProperty(ShopServer.PROPERTY, server.url());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Await.until(() -> "received: 下单后 48 小时内发货，快递默认中通".equals(newest(chat)));
        assertEquals("sent: 发什么快递", text(chat, 1));
    }

    @Test
    public void pushedMessageShowsAtOnce() {
        IMActivityRxJava chat = openWithWelcome();
        // what the push receiver does with a pushed message: it keeps it on the device and tells the chat
        MessageBean pushed = new MessageBean();
        pushed.setUserId("u1");
        pushed.setType("1");
        pushed.setIsSend(2);
        pushed.setValue("您的订单已发货");
        // The timestamp five seconds ahead keeps the pushed message newer than the welcome, so it
        // becomes row 0.
        pushed.setTimeStamp(System.currentTimeMillis() / 1000 + 5);
        new MessageDao(app).createData(pushed);
        // The event carries the same timestamp, as a string, as the message stored just above.
        EventBus.getDefault().post(new JPushData("31", String.valueOf(pushed.getTimeStamp())));
        Await.until(() -> "received: 您的订单已发货".equals(newest(chat)));
    }

    @Test
    public void unknownUserIsRefused() {
        // u9 is not among the server's users, so the chat's requests for this user are refused.
        SpfUtils.put(app, "wx_user_id", "u9");
        IMActivityRxJava chat = open();
        Await.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // A refused user gets neither menu entries nor any row, not even the welcome.
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.rv_first_menu)).getAdapter().getItemCount());
        assertEquals(0, count(chat));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first. It returns the view itself if it matches, else the first
        // match among its descendants in child order, or null when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
