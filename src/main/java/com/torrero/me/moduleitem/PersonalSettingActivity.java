/*
 * Shows and edits the signed-in user's profile settings. Its rows are filled from a MineData
 * passed in the launching intent; tapping a row opens a picker or another screen, and each change
 * goes through PersonalSetPresenter, which answers through the PersonSetIView callbacks near the
 * end. Setup runs in three stages: initView finds the views, initData reads the intent and builds
 * the presenter and logout dialog, and bindView fills the views, tints the switches and asks for
 * region data. Results from started screens come back through onActivityResult and are told apart
 * by request code.
 */
package com.torrero.me.moduleitem;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dralevan.libres.FaceBookImageView;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;
import com.torrero.R;
import com.torrero.base.BaseActivity;
import com.torrero.me.BindMobileActivity;
import com.torrero.me.entity.MineData;
import com.torrero.me.interf.PersonSetIView;
import com.torrero.me.presenter.PersonalSetPresenter;
import com.torrero.start.LoginActivity;
import com.torrero.util.CommonUtils;
import com.torrero.util.UserInfoUtils;
import com.torrero.view.TwoBtnDialog;
import com.velteto.modulepickers.entity.AddressData;
import com.velteto.modulepickers.listener.OnItemPickListener;
import com.velteto.modulepickers.listener.OnLinkageListener;
import com.velteto.modulepickers.picker.AddressPicker;
import com.velteto.modulepickers.picker.DatePicker;
import com.velteto.modulepickers.picker.SinglePicker;
import com.qbafb.ibrarybasic.Base64Coder;
import com.qbafb.ibrarybasic.ColorUtils;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.qbafb.ibrarybasic.TimeUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人设置页面
 */
public class PersonalSettingActivity extends BaseActivity implements PersonSetIView {
    private FaceBookImageView img_head;
    private FaceBookImageView img_bg;
    private TextView tv_nickname, tv_sex, tv_mobile, tv_jj, tv_birthday, tv_address;
    private SwitchCompat switchcompt;
    private SwitchCompat switchcompt_autoshare;

    /**
     * Built only in getAddressData once region data arrives, so it stays null until then.
     */
    private AddressPicker picker;
    /**
     * Copy of the region list from the presenter. The address row treats an empty list as data
     * that never arrived.
     */
    private List<AddressData> addressDataList = new ArrayList<>();
    /**
     * Province and city last shown or picked, used to preselect the address picker. They start
     * empty, are replaced from mineData in bindView, and are replaced again on each pick.
     */
    private String provinceStr = "", cityStr = "";
    private TwoBtnDialog logoutDialog;
    private PersonalSetPresenter presenter;
    /**
     * Bound mobile number. It is filled from mineData and replaced by the value returned under
     * request code 19.
     */
    private String mobile = "";
    /**
     * Profile read from the intent extra "personalinfo". Its wx_user_id is the user key sent with
     * every presenter edit.
     */
    private MineData mineData;
    private TextView tv_invitation_code;
    /**
     * Kept from tap time because both the permission callback and the image picker result read it
     * to decide which image to change.
     */
    private int clickChangeImgType = 0;  //0标识点击头像，1标识点击背景
    /**
     * Holds the background-upload Disposable that the presenter returns on Android Q and later.
     */
    private CompositeDisposable compositeDisposable;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_setting;
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {
        Log.e("==>>>", "onNetStatusChange: " + netStatus);
    }

    @Override
    protected void initView() {
        TextView tv_title = findViewById(com.dralevan.libres.R.id.tv_title);
        tv_title.setText(getString(R.string.str_settings));


        // Each row registers this activity as its listener, and widgetClick tells the taps apart
        // by view id.
        findViewById(R.id.rel_change_bg).setOnClickListener(this);
        findViewById(R.id.rel_change_pwd).setOnClickListener(this);
        findViewById(R.id.rel_logout).setOnClickListener(this);

        findViewById(R.id.rel_jj).setOnClickListener(this);
        findViewById(R.id.rel_edit_sex).setOnClickListener(this);
        findViewById(R.id.rel_change_headImg).setOnClickListener(this);
        findViewById(R.id.rel_edit_birthday).setOnClickListener(this);
        findViewById(R.id.rel_edit_address).setOnClickListener(this);
        findViewById(R.id.rel_nickname).setOnClickListener(this);
        findViewById(R.id.rel_mobile).setOnClickListener(this);

        TextView tv_logout = findViewById(R.id.tv_logout);
        ThemeUtils.setThemeColor(context, tv_logout);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_sex = findViewById(R.id.tv_sex);
        img_head = findViewById(R.id.img_head);
        img_bg = findViewById(R.id.img_bg);
        tv_jj = findViewById(R.id.tv_jj);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_invitation_code = findViewById(R.id.tv_invitation_code);
        switchcompt = findViewById(R.id.switchcompt);
        switchcompt_autoshare = findViewById(R.id.switchcompt_autoshare);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_address = findViewById(R.id.tv_address);
    }

    @Override
    protected void initData() {
        // Created before the try block so it exists even if reading the intent fails.
        compositeDisposable = new CompositeDisposable();

        try {
            // If the extra is missing, mineData is null and getMobile below throws into the catch.
            // The presenter and dialog are already built by then.
            mineData = getIntent().getParcelableExtra("personalinfo");

            presenter = new PersonalSetPresenter(context, this);
            logoutDialog = new TwoBtnDialog(context);
            logoutDialog.setTitleStr(getString(R.string.str_logout_confirm));
            // Index 0 logs out and then closes the dialog; index 1 only closes it.
            logoutDialog.setListener(new TwoBtnDialog.OnItemClickListener() {
                @Override
                public void onClickListener(int index) {
                    switch (index) {
                        case 0:
                            onLogout();
                            logoutDialog.cancel();
                            break;
                        case 1:
                            logoutDialog.cancel();
                            break;
                    }
                }
            });

            mobile = mineData.getMobile();
            tv_mobile.setText(mobile);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected void bindView() {
        //没有key值就设置默认状态为自动分享
        Boolean autoshare = (Boolean) SpfUtils.get(getApplicationContext(), "isAutoShare", true);
        switchcompt_autoshare.setChecked(autoshare);

        // Both switches share one tint scheme: the thumb uses the theme color when checked, and
        // any other state uses colorGray03. State lists match in order, so the checked entry is
        // tested first and the empty state array catches every other state, such as unchecked.
        int themeColor = ThemeUtils.getThemeColor(context);
        int otherColor = ContextCompat.getColor(context, R.color.colorGray03);


        //设置switch的滑块颜色
        DrawableCompat.setTintList(
                switchcompt.getThumbDrawable(),
                new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}},
                        new int[]{
                                themeColor,
                                otherColor})
        );
        //设置switch的滑轨颜色
        DrawableCompat.setTintList(
                switchcompt.getTrackDrawable(),
                new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}},
                        new int[]{
                                ColorUtils.getColorWithAlpha(0.3f, themeColor),
                                otherColor})
        );

        //autoshare的switch
        DrawableCompat.setTintList(
                switchcompt_autoshare.getThumbDrawable(),
                new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}},
                        new int[]{
                                themeColor,
                                otherColor})
        );


        // The track uses the same state order, but the checked color is the theme color at 0.3
        // alpha, a faded version of the thumb.
        DrawableCompat.setTintList(
                switchcompt_autoshare.getTrackDrawable(),
                new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}},
                        new int[]{
                                ColorUtils.getColorWithAlpha(0.3f, themeColor),
                                otherColor})
        );

        // Rows are filled only when a profile came in; otherwise they keep what the layout shows.
        if (mineData != null) {
            tv_nickname.setText(mineData.getNickname());
            img_head.loadUrl(mineData.getHeadimgurl());
            img_bg.loadUrl(mineData.getBg_img());
            tv_birthday.setText(mineData.getBirthday());
            tv_sex.setText(mineData.getSex());
            tv_invitation_code.setText(mineData.getWx_user_id());
            // Push shows as on only when the server flag is exactly the string "1"; any other
            // value shows it off.
            switchcompt.setChecked(mineData.getMsg_push_enable().equals("1"));
            tv_address.setText(mineData.getProvince_city());

            // Seeds the address picker's first selection.
            provinceStr = mineData.getProvince();
            cityStr = mineData.getCity();

            tv_jj.setText(mineData.getProfile());
        }
        // The listener is attached after the setChecked call above, so restoring the saved state
        // sends no edit. The toggle request carries only the user id; isChecked itself is not
        // sent.
        switchcompt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.editMsgPushEnable(mineData.getWx_user_id());
            }
        });

        // Stored only locally, under the same isAutoShare key read at the top of this method.
        switchcompt_autoshare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpfUtils.put(context, "isAutoShare", isChecked);
            }
        });
        // Region data reaches getAddressData, the view callback where the address picker is built.
        // Until then the address row only shows a failure toast.
        presenter.requestCityData();
    }

    /**
     * Clears X5 WebView cookies, unbinds and stops JPush, resets a stored flag and wipes user
     * info, then opens the login screen. This activity is not finished here.
     */
    private void onLogout() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        //用户退出后，清除别名
        JPushInterface.setAlias(context, 1, "");
        JPushInterface.stopPush(getApplicationContext());

        // Resets the lightweight-version flag to false.
        SpfUtils.put(context, "theCurrentVersionIsLightweight", false);

        UserInfoUtils.onCleanUserInfo(context);
        Intent it = new Intent();
        it.setClass(context, LoginActivity.class);
        startActivity(it);
    }

    @Override
    protected void widgetClick(View v) {
        try {
            // Rows are matched by id. Anything thrown in a branch, such as a malformed birthday
            // text, is reported to Bugly through the catch below.
            if (v.getId() == R.id.rel_logout) {
                logoutDialog.show();
            } else if (v.getId() == R.id.rel_change_pwd) {
                startActivity(new Intent(context, ChangePwdActivity.class));
            } else if (v.getId() == R.id.rel_change_headImg) {
                // The target is recorded before the permission check, because the permission
                // callback may be what opens the picker.
                clickChangeImgType = 0;
                // The picker opens right away only when storage and camera are both already
                // granted. Otherwise both are requested with code 17, which
                // onRequestPermissionsResult handles.
                if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        checkPermission(Manifest.permission.CAMERA)) {
                    move2Gallery();
                } else {
                    requestPermission(
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            }, 17);
                }
            } else if (v.getId() == R.id.rel_edit_birthday) {
                DatePicker picker = new DatePicker(this);
                picker.setCanLoop(false);
                picker.setWheelModeEnable(true);
                picker.setTopPadding(15);
                // The selectable range is 1930-01-01 through 2050-12-31.
                picker.setRangeStart(1930, 1, 1);
                picker.setRangeEnd(2050, 12, 31);
                String bir = tv_birthday.getText().toString();
                // The literal 未设置 means no birthday yet, so today's date is preselected. Otherwise
                // the label is split on '-': for example, 1990-5-3 gives 1990, 5, 3. Text that
                // does not split into three numbers throws into the catch.
                if (bir.equals("未设置")) {
                    picker.setSelectedItem(TimeUtils.getSysYear(), TimeUtils.getSysMonth(), TimeUtils.getSysDay());
                } else {
                    String[] arr = bir.split("-");
                    int year = Integer.valueOf(arr[0]);
                    int month = Integer.valueOf(arr[1]);
                    int day = Integer.valueOf(arr[2]);
                    picker.setSelectedItem(year, month, day);
                }
                picker.setWeightEnable(true);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The label is updated before the server answers. Field code "2" marks a
                        // birthday edit in the presenter's edit call.
                        String bir = year + "-" + month + "-" + day;
                        tv_birthday.setText(bir);
                        presenter.edit(mineData.getWx_user_id(), "2", bir);
                    }
                });
                picker.show();
            } else if (v.getId() == R.id.rel_edit_sex) {
                // The options are male, then female, so index 0 maps to "1" and index 1 to "2" in
                // the pick handler.
                final List<String> strings = new ArrayList<>();
                strings.add(getString(R.string.str_male));
                strings.add(getString(R.string.str_female));
                SinglePicker<String> picker = new SinglePicker<>(this, strings);
                picker.setCanLoop(false);
                picker.setWheelModeEnable(true);
                picker.setItemWidth(-1);
                String sex = tv_sex.getText().toString();
                // An unset label preselects male; otherwise the current label text is preselected.
                if (sex.equals(getString(R.string.str_not_set))) {
                    picker.setSelectedItem(getString(R.string.str_male));
                } else {
                    picker.setSelectedItem(sex);
                }
                picker.setOnItemPickListener(new OnItemPickListener() {
                    @Override
                    public void onItemPicked(int index, Object item) {
                        // Sex is sent as "1" when the picked text is the male string and "2"
                        // otherwise, under field code "6".
                        String sexTemp = strings.get(index).equals(getString(R.string.str_male)) ? "1" : "2";
                        tv_sex.setText(strings.get(index));
                        presenter.edit(mineData.getWx_user_id(), "6", sexTemp);
                    }
                });
                picker.show();
            } else if (v.getId() == R.id.rel_edit_address) {
                // The list and the picker are both set in getAddressData, so an empty list is
                // taken to mean region data is not ready.
                if (addressDataList.size() == 0) {
                    Toast.makeText(context, "地区数据获取失败，请退出重试", Toast.LENGTH_SHORT).show();
                } else {
                    // Preselects the last saved or picked province and city.
                    picker.setSelectedItem(provinceStr, cityStr);
                    picker.show();
                }
            } else if (v.getId() == R.id.rel_nickname) {
                // Passes the trimmed current nickname; the edited one returns under request code
                // 18.
                Intent it = new Intent(context, NickNameActivity.class);
                it.putExtra("nickName", tv_nickname.getText().toString().trim());
                startActivityForResult(it, 18);
            } else if (v.getId() == R.id.rel_mobile) {
                // Binding is offered only while the label shows the not-set text. A bound number
                // only produces a toast.
                if (tv_mobile.getText().equals(getString(R.string.str_not_set))) {
                    BindMobileActivity.startForResult(this, true);
                } else {
                    Toast.makeText(context, getString(R.string.str_phone_bound), Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == R.id.rel_change_bg) {
                // Follows the same permission flow as the head image, but with the flag set to 1
                // so the background picker opens after the grant.
                clickChangeImgType = 1;
                if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        checkPermission(Manifest.permission.CAMERA)) {
                    chooseBgImg();
                } else {
                    requestPermission(
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            }, 17);
                }
            } else if (v.getId() == R.id.rel_jj) {
                // Opens the profile editor with the current profile text; the edited text returns
                // under code 34.
                startActivityForResult(new Intent(context, JJActivity.class).putExtra("profile", mineData.getProfile()), 34);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }

    //图片选择
    private void move2Gallery() {
        // The head and background flows differ only in which picker entry is opened.
        // onActivityResult reads the chosen image under request code 102 and uses
        // clickChangeImgType to tell the two apart.
        ImagePickerActivity.startSingleCrop(this, true, 100, 100);
    }

    //选择背景图
    private void chooseBgImg() {
        ImagePickerActivity.startSingle(this, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission counts as a refusal: a toast is shown and CommonUtils opens
        // the permission screen. The picker opens only when no result is denied.
        if (requestCode == 17) {
            boolean hasDeny = false;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    hasDeny = true;
                }
            }
            if (hasDeny) {
                Toast.makeText(context, getString(R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                CommonUtils.intentPermissionActivity(this);
            } else {
                //图库访问权限
                if (clickChangeImgType == 0) {
                    // Resumes the action chosen at tap time.
                    move2Gallery();
                } else if (clickChangeImgType == 1) {
                    chooseBgImg();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled results are ignored for every request
        // code.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 102) {
                    //主要是获取ImagePickerActivity传递回来的值
                    ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("outputList");
                    // A missing list ends handling. Otherwise the first entry is the chosen image.
                    if (list == null) {
                        return;
                    }
                    if (clickChangeImgType == 0) {
                        // The head image is read into bytes and Base64-encoded so it can be sent
                        // as text in the edit request.
                        String encodeStr = Base64Coder.encodeLines(CommonUtils.getBytes(list.get(0)));
                        presenter.editHeadImg(encodeStr, mineData.getWx_user_id());
                    } else if (clickChangeImgType == 1) {

                        // From Android Q on, the entry is parsed as a Uri, and the returned
                        // Disposable is kept in compositeDisposable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Disposable dis = presenter.editBgImg(Uri.parse(list.get(0)), mineData.getWx_user_id());
                            compositeDisposable.add(dis);
                        } else {
                            // Android Q 以下可使用本地图片路径读取
                            presenter.editBgImg(list.get(0), mineData.getWx_user_id());
                        }
                    }
                } else if (requestCode == 18) {
                    if (data != null) {
                        String nickName = data.getStringExtra("nickName");
                        // Saved under user_nickname as well as shown.
                        SpfUtils.put(context, "user_nickname", nickName);
                        tv_nickname.setText(nickName);
                    }
                } else if (requestCode == 19) {
                    if (data != null) {
                        mobile = data.getStringExtra("mobile");
                        // A value that fails CommonUtils.isMobile resets the label to the not-set
                        // text, which lets the mobile row offer binding again on the next tap.
                        if (CommonUtils.isMobile(mobile)) {
                            tv_mobile.setText(mobile);
                        } else {
                            tv_mobile.setText(getString(R.string.str_not_set));
                        }
                    }
                } else if (requestCode == 34) {
                    if (data != null) {
                        String result = data.getStringExtra("profile_result");
                        // mineData is updated too, so reopening the profile editor starts from the
                        // new text.
                        mineData.setProfile(result);
                        tv_jj.setText(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    public void toast(String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void editHeadSuccess(String img) {
        // The new URL is also saved locally under headimgurl.
        img_head.loadUrl(img);
        SpfUtils.put(context, "headimgurl", img);
    }

    @Override
    public void editAddressSuccess() {

    }

    @Override
    public void getAddressData(List<AddressData> data) {
        // The list is refilled rather than replaced. A failure here only shows a toast and a log
        // line, and the picker is still attempted in the next block.
        try {
            addressDataList.clear();
            addressDataList.addAll(data);
        } catch (Exception e) {
            Toast.makeText(context, "地址数据初始化失败，请退出重新", Toast.LENGTH_SHORT).show();
            Log.i("PersonalSettingActivity", "getAddressData: " + e.getMessage());
        }

        try {
            picker = new AddressPicker(this, data);
            picker.setCanLoop(true);//开启循环滚动
            picker.setHideProvince(false);
            picker.setWheelModeEnable(true);
            picker.setColumnWeight(1 / 3f, 2 / 3f);//将屏幕分为三份，省级地区和地级市比例为1:2
            picker.setOnLinkageListener(new OnLinkageListener() {
                @Override
                public void onAddressPicked(AddressData province, AddressData.CitiesBean city) {
                    provinceStr = province.getProvince();
                    cityStr = city.getCity_name();
                    tv_address.setText(province.getProvince() + " " + city.getCity_name());
                    presenter.editAdress(mineData.getWx_user_id(), "3", province.getProvince(), city.getCity_name());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void editBgSuccess(String bgUrl) {
        img_bg.loadUrl(bgUrl);
    }

    @Override
    public void onBackPressed() {
        // Sets isMineFragmentNeedRefresh before finishing. super.onBackPressed is not called.
        SpfUtils.put(context, "isMineFragmentNeedRefresh", true);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the references to the region list, picker and dialog; the list is cleared before
        // it is nulled.
        super.onDestroy();
        if (addressDataList != null) {
            addressDataList.clear();
            addressDataList = null;
        }
        if (picker != null) {
            picker = null;
        }
        if (logoutDialog != null) {
            logoutDialog = null;
        }
    }
}
