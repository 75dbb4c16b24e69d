/*
 * Robolectric tests that start the customer-service and WeChat-account screens against a
 * ShopServer, which is started before each test and stopped after it. Each test waits until the
 * server's data has filled a text view. It then taps and checks what the screen puts on the
 * clipboard, in a toast, in a dial intent or in a dialog.
 */
package com.torrero.me;

import static com.torrero.me.MeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torrero.Await;
import com.torrero.R;
import com.torrero.Screens;
import com.torrero.me.moduleitem.CustomerServiceActivity;
import com.torrero.me.moduleitem.FocusWXActivity;
import com.qbafb.ibrarybasic.SpfUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private ShopServer server;

    @Before
    public void logIn() throws IOException {
        server = ShopServer.start();
        // This is stored before any screen starts, so every screen in these tests opens with user
        // u1 already set.
        SpfUtils.put(RuntimeEnvironment.getApplication(), "wx_user_id", "u1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void customerServiceShowsTheContactsCopiesAndDials() {
        Activity service = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class));
        // The QQ number showing is the sign that the contact data has loaded, and the company and
        // address checks below rely on that same load.
        Await.until(() -> text(service, R.id.tv_qq).equals("800800800"));
        assertEquals("好物小店贸易有限公司", text(service, R.id.tv_companyname));
        assertEquals("浙江省杭州市西湖区文三路100号", text(service, R.id.tv_address));
        ((View) service.findViewById(R.id.tv_qq).getParent()).performClick();
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800800800", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(service.getString(R.string.str_copy_qq), ShadowToast.getTextOfLatestToast());
        service.findViewById(R.id.rel_call_phone).performClick();
        // Robolectric records started activities instead of launching them, so the dial intent is
        // read back from the activity's shadow with its action and tel: data.
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88886666", dial.getDataString());
    }

    @Test
    public void wechatAccountShowsItsQrCodeThatALongPressOffersToSave() {
        Activity account = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FocusWXActivity.class));
        Await.until(() -> text(account, R.id.tv_name).equals("好物小店服务号"));
        // The long press on the QR picture must open a dialog, which here is the offer to save it.
        account.findViewById(R.id.img_wx_qrcode).performLongClick();
        assertTrue(MeScreens.dialogShown());
    }
}
