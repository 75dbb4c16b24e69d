/*
 * Hosts a QR-code scanner screen where a CaptureFragment decodes camera frames and
 * CodeUtils.analyzeBitmap decodes a picked gallery image, both reporting to the same
 * analyzeCallback. That callback opens a decoded result in ShopActivity2 when it contains the
 * saved docking shop address, and in WebActivity otherwise. The activity passes its resume, pause
 * and destroy calls on to the fragment by hand, and it pauses the fragment itself before the image
 * picker opens. A flashlight toggle and a storage-permission check guard the other two controls.
 * Two static helpers split a URL's query string into a key/value map.
 */
package com.torrero.other;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvobex.imagepickerlibrary.ImagePickerActivity;
import com.torrero.R;
import com.torrero.base.BaseActivity;
import com.torrero.other.view.IScanView;
import com.torrero.shop.ShopActivity2;
import com.torrero.shop.WebActivity;
import com.torrero.util.CommonUtils;
import com.qbafb.ibrarybasic.SpfUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScanActivity extends BaseActivity implements IScanView {

    /**
     * Request code for the storage-permission request, which onRequestPermissionsResult matches to
     * know that the grant came from the gallery button.
     */
    private static final int PICK_IMG_ACTION = 17;

    private CaptureFragment captureFragment;
    private ImageView img_light;
    /**
     * Holds the flashlight state so that each tap on img_light flips it and shows the matching
     * icon. It starts off.
     */
    private boolean isOpen = false;

    /**
     * Substring that marks a scan result as a docking-shop link. It is filled in initData and read
     * in analyzeCallback.
     */
    private String docking_shop_url;

    /**
     * The custom camera layout and the analyze callback are set on the fragment before the
     * transaction commits, so the fragment placed in fl_my_container starts with both in place.
     */
    @Override
    protected void initView() {

        TextView tv_title = (TextView) findViewById(com.dralevan.libres.R.id.tv_title);
        tv_title.setText(getString(R.string.str_scan));

        /**
         * 首先，创建CaptureFragment对象
         */
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.custom_camera);
        /**
         * 这里需要用到{@link CaptureFragment#setAnalyzeCallback()}方法设置一个CodeUtils.AnalyzeCallback回调接口
         */
        captureFragment.setAnalyzeCallback(analyzeCallback);

        /**
         * 想集成Fragment，需要这么用
         */
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This call pairs with the pause in move2Gallery when the activity comes back from the
        // picker.
        captureFragment.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureFragment.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureFragment.onDestroy();
    }

    @Override
    protected void initData() {
        // Read with "" as the default value. An empty value turns off the shop match in
        // analyzeCallback.
        docking_shop_url = (String) SpfUtils.get(context, "docking_shop_url", "");
    }

    @Override
    protected void bindView() {
        img_light = (ImageView) findViewById(R.id.img_light);
        img_light.setOnClickListener(this);

        ImageView img_photo = (ImageView) findViewById(R.id.img_photo);
        img_photo.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {

        // isOpen is flipped first, and CodeUtils.isLightEnable and the icon then follow its new
        // value, so the three stay in step.
        if (v.getId() == R.id.img_light) {
            // 闪光灯
            if (!isOpen) {
                isOpen = true;
                CodeUtils.isLightEnable(true);
                img_light.setImageResource(R.mipmap.icon_light_open);
            } else {
                isOpen = false;
                CodeUtils.isLightEnable(false);
                img_light.setImageResource(R.mipmap.icon_light_closed);
            }

        } else if (v.getId() == R.id.img_photo) {
            // 相册
            if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // With the permission already granted the picker opens at once. Otherwise the
                // request below comes back to onRequestPermissionsResult under PICK_IMG_ACTION.
                move2Gallery();
            } else {
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PICK_IMG_ACTION);
            }
        }
    }

    private void move2Gallery() {
        // 停止二维码识别
        captureFragment.onPause();
        // Pausing the fragment first stops camera decoding while the picker is in front.
        ImagePickerActivity.startSingle(this, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PICK_IMG_ACTION) {

            // Set when any entry in grantResults is denied. With an empty array it stays false,
            // and the gallery opens.
            boolean notify = false;

            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED)
                    notify = true;
            }

            if (notify) {
                toast(getString(R.string.str_write_permission_refuse));
                // On refusal the user gets a toast, and CommonUtils.intentPermissionActivity is
                // called instead of opening the picker.
                CommonUtils.intentPermissionActivity(this);
            } else {
                move2Gallery();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with request code 102 is handled. A cancel in the picker is
        // flagged by the isClickCancel extra and stops here.
        if (resultCode == RESULT_OK && requestCode == 102) {

            if (data.getBooleanExtra("isClickCancel", false))
                return;

            ArrayList<String> outputs = (ArrayList<String>) data.getSerializableExtra("outputList");
            // The first path in outputList is decoded with the same callback as camera scans, so a
            // gallery image follows the same shop-or-web routing.
            CodeUtils.analyzeBitmap(outputs.get(0), analyzeCallback);
        }
    }

    @Override
    public void scanResult(String result, String docking_shop_url) {

    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {

            // A null result opens nothing.
            if (result != null) {
                // The isEmpty check is needed because every string contains the empty string, so
                // without it a missing saved address would send every result to ShopActivity2.
                // Example: with "abc" saved, "xabcx" opens the shop and "xyz" opens WebActivity.
                if (!docking_shop_url.isEmpty() && result.contains(docking_shop_url)) {// 跳转对接店铺链接
                    ShopActivity2.start(ScanActivity.this, result);
                } else { // 跳转普通链接
                    WebActivity.start(context, result);
                }
            }
        }

        @Override
        public void onAnalyzeFailed() {
            Toast.makeText(context, "二维码识别失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 截取URL中"?"之后的参数部分（转为小写）
     *
     * @param url 地址
     * @return 参数部分，没有则为null
     */
    private static String TruncateUrlPage(String url) {
        String strPage = null;
        String[] arrSplit = null;
        // Trimming and lowercasing here make the keys and values in the returned map lowercase
        // too. Example: " A?X=1&y " becomes "a?x=1&y", splits into ["a", "x=1&y"], and "x=1&y" is
        // returned.
        url = url.trim().toLowerCase();

        arrSplit = url.split("[?]");
        // Without a '?' the split yields one piece and null is returned. With several '?' only the
        // text between the first and second one is kept.
        if (url.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strPage = arrSplit[1];
                }
            }
        }
        return strPage;
    }

    /**
     * 地址，解析URL
     *
     * @param url 地址
     * @return 解析结果
     */
    public static Map<String, String> URLRequest(String url) {
        String strUrlpage = null;
        Map<String, String> mapRequest = new HashMap<>(); //解析结果

        // A null result, meaning there is no query part, returns an empty map.
        strUrlpage = TruncateUrlPage(url);
        if (strUrlpage == null) {
            return mapRequest;
        }

        String[] arrSplit = strUrlpage.split("[&]");
        for (String s : arrSplit) {
            String strSplit = s;
            String[] arrSplitEqual = null;
            // Each piece splits on '=': "x=1" maps x to 1, a bare "y" maps to "", an empty piece
            // is dropped, and "a=b=c" keeps only a to b. A repeated key keeps its last value.
            arrSplitEqual = strSplit.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                if (!arrSplitEqual[0].isEmpty()) {
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    @Override
    public void toast(String notice) {
        Toast.makeText(context, notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void onNetStatusChange(boolean hasNet) {

    }
}
