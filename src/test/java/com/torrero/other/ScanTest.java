/*
 * Tests the gallery path of ScanActivity without a server. ZXing encodes a link as a QR code,
 * ImageIO writes it as a PNG, and the PNG's path is fed back as the image picker's result. The
 * tests then check which screen the decoded link opened. openScan saves user u1 and the shop base
 * address, and grants storage access, so tapping the photo button starts the picker at once.
 */
package com.torrero.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qbafb.ibrarybasic.SpfUtils;
import com.torrero.R;
import com.torrero.Screens;
import com.torrero.shop.ShopActivity2;
import com.torrero.shop.WebActivity;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity scan;

    @Before
    public void openScan() {
        SpfUtils.put(app, "wx_user_id", "u1");
        SpfUtils.put(app, "docking_shop_url", "http://wfx.shop.example");
        // With storage access granted, the photo button starts the picker right away.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        scan = Screens.start(new Intent(app, ScanActivity.class));
    }

    /** A PNG holding the QR code of text (none when text is null). */
    private File png(String text) throws Exception {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // A null text gives a blank 300 by 300 matrix, so the image is all white with no code in
        // it.
        BitMatrix code = text == null ? new BitMatrix(300) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set bits are painted black and the rest white, which is the contrast a QR reader
                // needs.
                image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("code", ".png", app.getCacheDir());
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Picks the image from the gallery and returns the screen that the scan opens (null: none). */
    private Intent pick(File image) {
        scan.findViewById(R.id.img_photo).performClick();
        Intent picker = shadowOf(scan).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The path goes in outputList as an ArrayList of strings, the same shape the picker's
        // result has in the settings tests.
        Intent picked = new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(image.getPath())));
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, picked);
        // A null return means the scan started no screen.
        return shadowOf(scan).getNextStartedActivity();
    }

    @Test
    public void qrImageFromTheGalleryOpensAShopLinkInTheShop() throws Exception {
        Intent opened = pick(png("http://wfx.shop.example/goods/3"));
        assertEquals(ShopActivity2.class.getName(), opened.getComponent().getClassName());
        // The decoded link lies under docking_shop_url, so it goes to ShopActivity2 unchanged in
        // the url extra.
        assertEquals("http://wfx.shop.example/goods/3", opened.getStringExtra("url"));
    }

    @Test
    public void qrImageFromTheGalleryOpensAnyOtherLinkInAWebPage() throws Exception {
        Intent opened = pick(png("http://h5.shop.example/about"));
        // A link on any other host goes to WebActivity instead.
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://h5.shop.example/about", opened.getStringExtra("url"));
    }

    @Test
    public void imageWithoutCodeIsReported() throws Exception {
        assertEquals(null, pick(png(null)));
        // An image without a code starts nothing and only shows this toast.
        assertEquals("二维码识别失败", ShadowToast.getTextOfLatestToast());
    }
}
