/*
 * Screen that shows an official-account QR code and lets the user save it by long-pressing the
 * image. bindView posts the user id, then puts the account name on screen and stores the QR code
 * URL, which both loads the image and allows saving. A long press opens a save dialog. Saving
 * needs the external-storage write permission, so the dialog either saves at once or requests the
 * permission, and onRequestPermissionsResult finishes the save once it is granted. Each save
 * returns an Rx Disposable that is collected and cleared in onDestroy.
 */
package com.torrero.me.moduleitem;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.R;
import com.valvobex.imagepickerlibrary.utils.PermissionUtils;
import com.valvobex.imagepickerlibrary.view.SavePicDialog;
import com.torrero.application.Api;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.network.ICallBack;
import com.torrero.util.CommonUtils;
import com.qbafb.ibrarybasic.SavePicUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注公众号
 */

public class FocusWXActivity extends BaseActivity implements View.OnLongClickListener {
    private FaceBookImageView img_wx_qrcode;
    private TextView nameTv;
    /**
     * Empty until the reply arrives; onLongClick uses an empty value to mean there is nothing to
     * save.
     */
    private String qrCodeUrl = "";
    private SavePicDialog savePicDialog;
    private IBaseModel model;
    /**
     * Holds the Disposable of every save started here; it is cleared in onDestroy.
     */
    private CompositeDisposable compositeDisposable;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FocusWXActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return com.torrero.R.layout.activity_focus_wx;
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {
        Log.e("==>>>", "onNetStatusChange: " + netStatus);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("关注公众号");
        img_wx_qrcode = findViewById(com.torrero.R.id.img_wx_qrcode);
        img_wx_qrcode.setOnLongClickListener(this);
        nameTv = findViewById(com.torrero.R.id.tv_name);
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
        compositeDisposable = new CompositeDisposable();
        // The dialog and its listener are built once here and reused for every long press.
        savePicDialog = new SavePicDialog(context);
        savePicDialog.setClickListener(new SavePicDialog.OnSaveClickListener() {
            @Override
            public void onSave() {
                if (checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    save();
                } else {
                    // The save is not retried here; it resumes in onRequestPermissionsResult when
                    // the same request code comes back granted.
                    requestPermission(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Api.REQUEST_CODE_PERMISSION_WRITE);
                }
            }
        });
    }

    @Override
    protected void bindView() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doPostData("http://api.shop.example/index/public_account_detail?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("", "onSuccess: " + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        // Expects data.public_account with name and qrcode keys. A missing key
                        // throws JSONException, which is only printed; if qrcode is missing,
                        // qrCodeUrl stays empty and long presses do nothing.
                        JSONObject dataObject = jsonObject.getJSONObject("data").getJSONObject("public_account");
                        nameTv.setText(dataObject.getString("name"));
                        qrCodeUrl = dataObject.getString("qrcode");
                        img_wx_qrcode.loadUrl(qrCodeUrl);
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                Log.i("", "onSuccess: " + message);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes every added Disposable, stopping any save still in progress when the
        // screen is destroyed.
        compositeDisposable.clear();
    }

    /**
     * 长按图片
     */
    @Override
    public boolean onLongClick(View v) {
        // The dialog opens only after a reply has supplied a QR code URL.
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            savePicDialog.show();
        }
        // Returns false, so the long press is reported as not consumed.
        return false;
    }

    /**
     * 保存图片
     */
    private void save() {
        // Uses the URL from the last successful reply; this is reached only after onLongClick
        // found it non-empty and showed the dialog.
        Disposable Disposable = SavePicUtils.saveToloacl(context, qrCodeUrl);
        compositeDisposable.add(Disposable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes and an empty result array, which Android can deliver when
        // the request is interrupted.
        if (requestCode == Api.REQUEST_CODE_PERMISSION_WRITE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                save();
            } else {
                // On denial, the toast and the jump to the permission settings happen only when
                // PermissionUtils.isRejected returns false for the write permission.
                if (!PermissionUtils.isRejected(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(context, getString(com.torrero.R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                    CommonUtils.intentPermissionActivity(this);
                }
            }
        }
    }
}
