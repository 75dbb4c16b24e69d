/*
 * Shows an invite screen: the caller's head image and the cached app icon load first, then
 * bindView posts the user id to the invite endpoint. On status "1" it fills the invite count,
 * title and QR code from the parsed InviteData and gives baseShare the same title and link.
 * Tapping the invite panel opens a share dialog whose three items either share through baseShare
 * or copy the invite link. data stays null until that request succeeds, so any later use of it
 * must run from the success path or check for null.
 */
package com.torrero.me.moduleitem;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevan.libres.FaceBookImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvobex.imagepickerlibrary.utils.PermissionUtils;
import com.lbsd.sharesdklib.BaseShare;
import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.me.entity.InviteData;
import com.torrero.network.ICallBack;
import com.torrero.util.CommonUtils;
import com.torrero.view.ShareDialog;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends BaseActivity implements View.OnLongClickListener {
    /**
     * Set only by a successful invite response and null before that or after a failure, which is
     * why the copy-link item checks it.
     */
    private InviteData data;
    private IBaseModel model;
    private RelativeLayout rel_invite;
    private TextView tv_my_invite_num;
    private TextView tv_title_second;
    private FaceBookImageView img_head;
    private FaceBookImageView img_app_icon;
    private FaceBookImageView img_code;
    private String headimgUrl;
    /**
     * Created in initData, but this class gives it an image, title and link only in setShareInfo,
     * so until the response arrives those fields are not set here.
     */
    private BaseShare baseShare;
    private String appIconUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void onNetStatusChange(boolean is) {
        Log.e("==>>>", "onNetStatusChange: "+is);
    }

    @Override
    protected void initView() {
        TextView tvTitle = findViewById(com.dralevan.libres.R.id.tv_title);
        tvTitle.setText(getString(R.string.str_invite_friends));
        rel_invite = findViewById(R.id.rel_invite);
        // widgetClick matches this view's id to open the share dialog.
        rel_invite.setOnClickListener(this);
        img_head = findViewById(R.id.img_head);
        img_app_icon = findViewById(R.id.img_app_icon);
        img_code = findViewById(R.id.img_code);
        img_code.setOnLongClickListener(this);
        tv_my_invite_num = findViewById(R.id.tv_my_invite_num);
        ThemeUtils.setThemeColor(context,tv_my_invite_num);
        tv_title_second = findViewById(R.id.tv_title_second);
    }

    @Override
    protected void initData() {
        baseShare = new BaseShare(context);
        headimgUrl = getIntent().getStringExtra("headimgUrl");
        // Cached app icon URL, or the empty string when none is stored; setShareInfo reads the
        // same key again for the share image.
        appIconUrl = (String) SpfUtils.get(context,"app_icon","");
        model = new BaseModelImpl();
    }

    @Override
    protected void bindView() {
        ThemeUtils.setThemeColorWithShape(context,rel_invite);
        img_head.loadUrl(headimgUrl);
        img_app_icon.loadUrl(appIconUrl);
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doPostData("http://api.shop.example/index/invite_friends?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("", "onSuccess: " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only a status of exactly "1" counts as success, and any other value shows
                    // the server's msg. A missing key or malformed body throws JSONException,
                    // which is only logged, so the screen stays unfilled and data stays null.
                    if (object.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass captures the target type; for a plain
                        // class like InviteData it gives the same result as InviteData.class.
                        data = gson.fromJson(object.getJSONObject("data").toString(), new TypeToken<InviteData>() {
                        }.getType());
                        tv_my_invite_num.setText(data.getMy_invite_num());
                        tv_title_second.setText(data.getTitle());
                        // Must come after data is assigned, since setShareInfo reads its title and
                        // link.
                        setShareInfo();
                        // The QR image is loaded only when the response includes a QR code URL.
                        if (null != img_code && null != data.getInvite_qrcode()) {
                            img_code.loadUrl(data.getInvite_qrcode());
                        }
                    } else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rel_invite:
                ShareDialog shareDialog = new ShareDialog(this, false);
                shareDialog.setClickListener(new ShareDialog.OnDialogClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Positions follow the dialog's item order: 0 and 1 go to the two
                        // BaseShare share targets and 2 copies the invite link. Any other position
                        // does nothing.
                        switch (pos) {
                            case 0:
                                baseShare.share2WX();
                                break;
                            case 1:
                                baseShare.share2WXFriend();
                                break;
                            case 2:
                                // Skips the copy if the tap comes before the invite response has
                                // arrived or after it failed.
                                if (data != null) {
                                    CommonUtils.copyText(context, data.getLink());
                                    Toast.makeText(context, getString(R.string.str_copy_cownlink), Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                });
                shareDialog.show();
                break;
        }
    }

    private void setShareInfo() {
        // Uses the same preference value as img_app_icon. The title is set as both the share title
        // and the introduction text.
        baseShare.setImageUrl((String) SpfUtils.get(context,"app_icon",""));
        baseShare.setTitle(data.getTitle());
        baseShare.setIntroduce(data.getTitle());
        baseShare.setShareUrl(data.getLink());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 17 are handled; other codes fall through to the superclass
        // call alone.
        if (requestCode == 17) {
            // Only the first grant result is read, so the request must hold a single permission.
            // An empty results array would throw ArrayIndexOutOfBoundsException here.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                save();
            } else {
                // On denial, the toast and the jump to the permission settings screen happen only
                // when PermissionUtils.isRejected returns false.
                if (!PermissionUtils.isRejected(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(context, getString(R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                    CommonUtils.intentPermissionActivity(this);
                }
            }
        }
    }

    private void save() {

    }
}
