/*
 * Hosts the app's main screen: a bottom bar of four tabs that swaps fragments inside frame_main,
 * plus start-up checks for app updates, notification permission and push registration. At start
 * the presenter is asked for update info, and getAppVersion then asks it for shop info. Results
 * come back through the MainIView callbacks, which store the logged-in sync data, pick lightweight
 * or standard mode, choose which home fragment is used and supply the tab labels and icons.
 * syncBean, tabImgBeanList and shouldshowFragment are shared across these callbacks. setJPushAlias
 * and theCurrentVersionIsLightweight read syncBean without a null check, so getLoggdDataAndJudge
 * must run before either of them.
 */
package com.torrero;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dralevan.libres.FaceBookImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.valvobex.imagepickerlibrary.utils.PermissionUtils;
import com.torrero.application.AppManager;
import com.torrero.base.BaseActivity;
import com.torrero.dynamic.DynamicDetailActivity;
import com.torrero.dynamic.SDFragment;
import com.torrero.dynamic.VideoDetailActivity;
import com.torrero.home.HomeFragment3;
import com.torrero.home.VLayoutHomeFragment;
import com.torrero.im.IMActivityRxJava;
import com.torrero.jpush.ObserverUpdate;
import com.torrero.me.MineFragment;
import com.torrero.me.moduleitem.MyReferencesActivity;
import com.torrero.msg.MsgFragment;
import com.torrero.shop.ShopActivity2;
import com.torrero.shop.ShopFragment;
import com.torrero.util.CommonUtils;
import com.torrero.view.TwoBtnDialog;
import com.torrero.wechatutil.AppVersionBean;
import com.qbafb.ibrarybasic.DownloadUtils;
import com.qbafb.ibrarybasic.NotificationsUtils;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements ShopFragment.OnFragmentInteractionListener, MineFragment.OnFragmentInteractionListener, HomeFragment3.OnFragmentInteractionListener, VLayoutHomeFragment.OnFragmentInteractionListener, MainIView {
    /**
     * The fragment now visible in frame_main, or null before the first showFragment. showFragment
     * compares it by reference to skip switching to the tab already shown.
     */
    Fragment currentFragment;
    /**
     * The home fragment bound to tag "17". It is set by initDefault or initModel and swapped
     * between the two home variants by showFragment(17, true).
     */
    Fragment shouldshowFragment;
    FaceBookImageView img_home;
    FaceBookImageView img_btm1;
    FaceBookImageView img_btm2;
    FaceBookImageView img_mine;
    TextView tv_home, tv_btm1, tv_btm2, tv_mine;
    LinearLayout linear_bottom, linear_home, linear_btm1, linear_btm2, linear_mine;
    /**
     * Tab settings from the server, used only when it holds exactly four entries. Index 0 is home,
     * 1 is btm1, 2 is btm2 and 3 is mine; any other size falls back to the bundled mipmap icons
     * and theme colours.
     */
    private List<IndexSetBean.MenuSettingBean> tabImgBeanList = new ArrayList<>();
    private int count = 0;
    ImageView img_line;
    /**
     * Set in getLoggdDataAndJudge. While it is null, onNetStatusChange treats shop info as not yet
     * received and asks for it again.
     */
    private LoggedSyncBean syncBean;
    /**
     * Null until getAppVersion runs, which is how onNetStatusChange knows whether to repeat the
     * update check.
     */
    private AppVersionBean appVersionBean;
    private String downLoadUrl;
    MainPresenter presenter;
    private HomeFragment3 homeFragment3;
    private VLayoutHomeFragment vLayoutHomeFragment;
    private boolean theCurrentVersionIsLightweight;
    private ShopFragment shopFragment;
    private DownloadUtils downloadUtils;
    /**
     * True while a newer version was reported; it keeps theCurrentVersionIsLightweight from
     * leaving this screen under the update dialog.
     */
    boolean isNeedUpdateAppVersion;
    /**
     * Time in milliseconds of the last back press, used by exitApp's double-press check; 0 means
     * no press yet.
     */
    private long exitTime = 0;
    Vibrator vibrator;


    @Override
    protected void onNetStatusChange(boolean isConnected) {
        // Does nothing while the inherited isFirstNetBroadcastReceiver flag is set.
        if (isFirstNetBroadcastReceiver) {
            return;
        }
        // On reconnect, repeats only the requests whose results have not arrived, using the null
        // fields as markers.
        if (isConnected) {
            if (syncBean == null)
                presenter.requestShopInfo();
            if (appVersionBean == null)
                presenter.checkUpdateInfo();
        }
    }

    @Override
    protected int getLayoutId() {
        AppManager.getInstance().finishAllActivity();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // If "isActMsg" is false, all of this app's notifications are cleared. If it is true, they
        // are kept this once and the flag is reset, so the skip covers only this launch.
        if (!(boolean) SpfUtils.get(this.context, "isActMsg", false)) {
            NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
        } else {
            SpfUtils.put(this.context, "isActMsg", false);
        }
        // Used only for the short vibration on new-message events.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        img_line = findViewById(R.id.img_line_);

        linear_bottom = findViewById(R.id.linear_bottom);

        img_home = findViewById(R.id.img_home);
        img_btm1 = findViewById(R.id.img_btm1);
        img_btm2 = findViewById(R.id.img_btm2);
        img_mine = findViewById(R.id.img_mine);

        tv_home = findViewById(R.id.tv_home);
        tv_btm1 = findViewById(R.id.tv_btm1);
        tv_btm2 = findViewById(R.id.tv_btm2);
        tv_mine = findViewById(R.id.tv_mine);

        linear_home = findViewById(R.id.linear_home);
        linear_btm1 = findViewById(R.id.linear_btm1);
        linear_btm2 = findViewById(R.id.linear_btm2);
        linear_mine = findViewById(R.id.linear_mine);
    }

    @Override
    protected void initData() {
        // Both home variants are created up front so showFragment can swap between them by
        // reference.
        homeFragment3 = new HomeFragment3();
        vLayoutHomeFragment = new VLayoutHomeFragment();
        presenter = new MainPresenter(context, this, wx_user_id);
        downloadUtils = new DownloadUtils(this);
    }

    @Override
    protected void bindView() {
        // The update check comes first; getAppVersion then asks for shop info, which chains the
        // rest of the start-up.
        presenter.checkUpdateInfo();
        // The default true marks a first visit, so the permission prompt below never shows on the
        // very first entry.
        if (SpfUtils.get(context, "isFirstInMainActivity", true) != null) {
            boolean isFirstSplash = (boolean) SpfUtils.get(context, "isFirstInMainActivity", true);
            if (!isFirstSplash) {
                boolean decide = NotificationsUtils.isNotificationEnabled(this.context);
                Log.i("-===-", "bindView: " + decide);
                if (!decide) {
                    TwoBtnDialog dialog = new TwoBtnDialog(this.context);
                    dialog.setTitleStr("检测到您没有开启通知权限，是否去开启");
                    dialog.setBtnString("取消", "确定");
                    dialog.setListener(new TwoBtnDialog.OnItemClickListener() {
                        @Override
                        public void onClickListener(int position) {
                            // Position 0 opens the system app-details page for this package
                            // through a "package:" URI; any other position only closes the dialog.
                            if (position == 0) {
                                Intent intent = new Intent();
                                // NEW_TASK lets the settings screen start as its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            }
            // The flag is cleared after the first visit, so the notification check runs from the
            // second entry on.
            if (isFirstSplash) {
                SpfUtils.put(this.context, "isFirstInMainActivity", false);
            }
        }
    }

    @Override
    public void getAppVersion(AppVersionBean beanData) {
        // Everything sits in one try, so a non-numeric version_code (NumberFormatException) is
        // reported to Bugly and also skips requestShopInfo below. Example: a server code of "12"
        // against an installed 11 shows the dialog, while 11 against 11 only clears the flag.
        try {
            this.appVersionBean = beanData;
            int newVersion = Integer.valueOf(beanData.getVersion_code());
            if (newVersion > (CommonUtils.getVersionCode(this))) {
                isNeedUpdateAppVersion = true;
                downLoadUrl = beanData.getDownload_url();
                downloadUtils = new DownloadUtils(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("更新提示");
                builder.setMessage(beanData.getContent());
                // Buttons are created with null listeners and get their own listeners after
                // show(). The dialog's default click handling would dismiss it, and Update must
                // stay open while storage permission is being requested.
                builder.setPositiveButton("更新", null);
                builder.setNegativeButton("先逛逛", null);
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without write permission, the request uses code 17, and
                                // onRequestPermissionsResult then calls download(); the dialog
                                // stays on screen meanwhile.
                                if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 17);
                                } else {
                                    download();
                                    dialog.dismiss();
                                }
                            }
                        });
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                Window dialogWindow = dialog.getWindow();
                Display d = getWindowManager().getDefaultDisplay(); //获取屏幕宽度
                WindowManager.LayoutParams p = Objects.requireNonNull(dialogWindow).getAttributes(); //获取对话框当前的参数值

                // Width is 95% of the display width; for example, a 1080 px screen gives a 1026 px
                // dialog.
                double screenWithD = d.getWidth();


                p.width = (int) ((screenWithD * 0.95)); //宽度设置为95%
                p.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(p);
                getWindow().getAttributes().gravity = Gravity.CENTER;
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#333333"));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(14);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#333333"));
            } else isNeedUpdateAppVersion = false;
            // Shop info is requested whether or not an update was found.
            presenter.requestShopInfo();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void showBindView(boolean show) {
        try {
            // Shown only while "isFirstBindId" is true. Choice 1 sets it to false for good, while
            // the other choice opens MyReferencesActivity and leaves the flag, so the prompt can
            // come back.
            if (show && (boolean) SpfUtils.get(this.context, "isFirstBindId", true)) {
                TwoBtnDialog dialog = new TwoBtnDialog(context);
                dialog.setTitleStr("您还未设置上级，是否前往设置？");
                dialog.setBtnString("不再提示", "去设置");
                dialog.setListener((i) -> {
                    if (i == 1) {
                        SpfUtils.put(this.context, "isFirstBindId", false);
                        dialog.dismiss();
                    } else {
                        startActivity(new Intent(context, MyReferencesActivity.class));
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void theCurrentVersionIsLightweight() {
        // Saves the mode flag, builds the ShopFragment from the store link, stops push and hides
        // the bottom bar. syncBean must already be set, or the link lookup throws.
        SpfUtils.put(context, "theCurrentVersionIsLightweight", true);
        shopFragment = ShopFragment.newInstance(syncBean.getStore_icon_link());
        theCurrentVersionIsLightweight = true;
        JPushInterface.stopPush(getApplicationContext());
        img_line.setVisibility(View.GONE);
        linear_bottom.setVisibility(View.GONE);
        // With an update pending, this screen stays so the update dialog remains usable; otherwise
        // the shop activity takes over and this one finishes.
        if (isNeedUpdateAppVersion) return;
        ShopActivity2.start(this, syncBean.getStore_icon_link());
        finish();
    }

    @Override
    public void theCurrentVersionIsStandard() {
        // Null checks let this run even if views or presenter are not ready; the index-setting
        // request follows from here.
        theCurrentVersionIsLightweight = false;
        SpfUtils.put(context, "theCurrentVersionIsLightweight", false);
        if (img_line != null) {
            img_line.setVisibility(View.VISIBLE);
        }
        if (linear_bottom != null) {
            linear_bottom.setVisibility(View.VISIBLE);
        }
        if (presenter != null) {
            presenter.getIndexSetting();
        }
    }


    @Override
    public void initDefault() {
        // initDefault and initModel differ only in which home fragment is bound to tag 17 before
        // the first tab is shown.
        shouldshowFragment = homeFragment3;
        bindMainViewAndData();
    }

    @Override
    public void initModel() {
        shouldshowFragment = vLayoutHomeFragment;
        bindMainViewAndData();
    }

    @Override
    public void getTabImgList(List<IndexSetBean.MenuSettingBean> beanList) {
        // A list of any size other than four is ignored and the previous list is kept, yet
        // initMainView still runs and falls back to the default icons.
        if (beanList != null && beanList.size() == 4) {
            tabImgBeanList.clear();
            tabImgBeanList.addAll(beanList);
            if (tv_home != null) {
                tv_home.setText(beanList.get(0).getName());
            }
            if (tv_btm1 != null) {
                tv_btm1.setText(beanList.get(1).getName());
            }
            if (tv_btm2 != null) {
                tv_btm2.setText(beanList.get(2).getName());
            }
            if (tv_mine != null) {
                tv_mine.setText(beanList.get(3).getName());
            }
        }

        initMainView();

    }

    private void initMainView() {
        // The guard is needed because initMainView can run once per getTabImgList call, and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // All tabs are drawn unselected first, then home is marked selected, since home is the tab
        // first shown.
        resetBottomIcon();
        if (img_home != null) {
            if (tabImgBeanList != null && tabImgBeanList.size() == 4) {
                img_home.loadUrl(tabImgBeanList.get(0).getSel_url());
            } else {
                img_home.setImageResource(R.mipmap.icon_home_ed);
                ThemeUtils.setThemeColor(context, img_home);
            }
        }
        if (tv_home != null && tabImgBeanList != null && tabImgBeanList.size() == 4) {
            ThemeUtils.setThemeColor(context, tv_home, tabImgBeanList.get(0).getColor());
        }
        // The activity itself is the click listener, and widgetClick handles these four ids.
        linear_home.setOnClickListener(this);
        linear_btm1.setOnClickListener(this);
        linear_btm2.setOnClickListener(this);
        linear_mine.setOnClickListener(this);
    }

    private void bindMainViewAndData() {
        // Shows the home tab, registers push tags, forwards a notification launch and opens any
        // pending deep link. setJPushAlias needs syncBean already set.
        showFragment(17);
        setJPushAlias();
        // A notification launch with a url opens the shop page; without one it opens the IM screen
        // with the "data" payload.
        boolean isIMPush = getIntent().getBooleanExtra("isFromNotification", false);
        String url = getIntent().getStringExtra("url");
        if (isIMPush) {
            if (url != null) {
                ShopActivity2.start(this, url);
            } else {
                Intent intent = new Intent(context, IMActivityRxJava.class);
                intent.putExtra("data", getIntent().getStringExtra("data"));
                intent.putExtra("isFromNotification", true);
                startActivity(intent);
            }
        }
        toDetail();
    }

    private void toDetail() {
        // Splits the stored link on '?'. For example, "x?123?1" gives ["x","123","1"]: id 123
        // opens the video detail, and any third part other than "1" opens the dynamic detail. With
        // fewer than three parts nothing opens, but the stored value is always cleared, so each
        // link is handled once.
        String data = (String) SpfUtils.get(context, "schemeUri", "");
        if (!TextUtils.isEmpty(data)) {
            String[] split = data.split("\\?");
            if (split.length > 2) {
                String cid = split[1];
                if (split[2].equals("1")) {
                    VideoDetailActivity.start(this, cid, "");
                } else
                    DynamicDetailActivity.start(this, cid, "");
            }
            SpfUtils.put(context, "schemeUri", "");
        }
    }

    private void setJPushAlias() {
        // Tags are the comma-separated user tags plus two fixed ones, with duplicates dropped by
        // the set. resumePush undoes a stopPush from lightweight mode, and the alias is
        // wx_user_id; both calls use sequence 1.
        String[] tags = syncBean.getUser_tags().split(",");
        Set<String> set = new HashSet<>(Arrays.asList(tags));
        set.add("msg_push_enable");
        set.add("android");
        JPushInterface.resumePush(getApplicationContext());
        JPushInterface.setTags(context, 1, set);
        JPushInterface.setAlias(context, 1, wx_user_id);
    }

    @Override
    public void getLoggdDataAndJudge(LoggedSyncBean syncBean) {
        // Caches the shop URL, home background and chat avatar in preferences for other screens; a
        // null shop_info would throw here.
        this.syncBean = syncBean;
        SpfUtils.put(context, "docking_shop_url", this.syncBean.getShop_info().getDocking_shop_url());
        SpfUtils.put(context, "chat_bg", this.syncBean.getHome_bg());
        SpfUtils.put(context, "chat_avatar", this.syncBean.getChat_avatar());
    }

    @Override
    public void goShopActivity(String link) {
        ShopActivity2.start(this, link);
    }

    private void download() {
        // Does nothing without a URL. While a download runs it shows a toast instead of starting a
        // second one, and it saves as "<package name>.apk".
        if (downLoadUrl == null) return;
        if (downloadUtils.isDownloading()) {
            Toast.makeText(context, "正在下载中, 请在通知栏查看下载进度", Toast.LENGTH_SHORT).show();
            return;
        }
        downloadUtils.download(downLoadUrl, CommonUtils.getPackageName(context) + ".apk");
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void changeModel() {
        // Both model-change callbacks pass isHome = true, which swaps the home fragment variant.
        showFragment(17, true);
    }

    @Override
    public void homechangeModel() {
        showFragment(17, true);
    }

    public void showFragment(int type) {
        showFragment(type, false);
    }


    /**
     * Tags are the type as text: 17 is home, 19 SDFragment, 20 MineFragment, 21 MsgFragment, and
     * any other type gets an empty Fragment. A fragment already added under its tag is reused;
     * otherwise one is created and added in the same transaction that shows it.
     */
    public void showFragment(int type, boolean isHome) {
        /**
         * 创建一个要显示的Fragment
         */
        Fragment fragment = null;
        try {
            /**
             * 做一个查找,如果对应的Fragment已经加载到Activity中则直接显示
             */
            fragment = getSupportFragmentManager().findFragmentByTag(type + "");
            /**
             * 创建FragmentTransaction用来操作Fragment的显示
             */
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            /**
             * 如果找不到对应的Fragment,则去创建需要显示的Fragment,
             * 并添加到FragmentTransaction中
             */
            if (fragment == null) {
                switch (type) {
                    case 17:
                        fragment = shouldshowFragment;
                        break;
                    case 19:
                        fragment = new SDFragment();
                        break;
                    case 20:
                        fragment = new MineFragment();
                        break;
                    case 21:
                        fragment = new MsgFragment();
                        break;
                    default:
                        fragment = new Fragment();
                        break;
                }
                transaction.add(R.id.frame_main, fragment, type + "");
            }
            /**
             * 如果当前显示的Fragment不为空,则先隐藏该Fragment
             */
            if (currentFragment != null) {
                // The isHome path ignores the looked-up fragment and picks the other home variant;
                // for example, homeFragment3 becomes vLayoutHomeFragment. replace() removes every
                // fragment in frame_main, so other tabs are built again when next opened.
                if (isHome) {
                    if (shouldshowFragment == homeFragment3) {
                        fragment = vLayoutHomeFragment;
                    } else {
                        fragment = homeFragment3;
                    }
                    transaction.replace(R.id.frame_main, fragment, type + "");
                    transaction.commitAllowingStateLoss();
                    currentFragment = fragment;
                    shouldshowFragment = fragment;
                    return;
                }
                // Choosing the tab already shown returns without committing, so nothing changes.
                if (fragment == currentFragment) return;
                transaction.hide(currentFragment);
                currentFragment.setUserVisibleHint(false);
                transaction.show(fragment);
            }
            // commitAllowingStateLoss keeps a switch made after the state is saved from throwing.
            transaction.commitAllowingStateLoss();
            currentFragment = fragment;
        } catch (Exception e) {
            // Any failure while switching shows a retry toast and is reported to Bugly.
            Toast.makeText(context, "初始化失败，请退出重试", Toast.LENGTH_SHORT).show();
            CrashReport.postCatchedException(e);
        }

    }

    @Override
    protected void widgetClick(View v) {
        // Each tab resets all icons, then marks itself with the server's selected icon or the
        // bundled tinted one, colours its label if the server gave colours, and shows its
        // fragment: btm1 is 19, btm2 is 21, home is 17 and mine is 20.
        switch (v.getId()) {
            case R.id.linear_btm1:
                resetBottomIcon();
                if (img_btm1 != null) {
                    if (tabImgBeanList != null && tabImgBeanList.size() == 4) {
                        img_btm1.loadUrl(tabImgBeanList.get(1).getSel_url());
                    } else {
                        img_btm1.setImageResource(R.mipmap.icon_dynamic_ed);
                        ThemeUtils.setThemeColor(context, img_btm1);
                    }
                }
                if (tv_btm1 != null && tabImgBeanList != null && tabImgBeanList.size() == 4) {
                    ThemeUtils.setThemeColor(context, tv_btm1, tabImgBeanList.get(1).getColor());
                }
                showFragment(19);
                break;
            case R.id.linear_btm2:
                resetBottomIcon();
                if (img_btm2 != null) {
                    if (tabImgBeanList != null && tabImgBeanList.size() == 4) {
                        img_btm2.loadUrl(tabImgBeanList.get(2).getSel_url());
                    } else {
                        img_btm2.setImageResource(R.mipmap.icon_dynamic_ed);
                        ThemeUtils.setThemeColor(context, img_btm2);
                    }
                }
                if (tv_btm2 != null && tabImgBeanList != null && tabImgBeanList.size() == 4) {
                    ThemeUtils.setThemeColor(context, tv_btm2, tabImgBeanList.get(2).getColor());
                }
                showFragment(21);
                break;
            case R.id.linear_home:
                resetBottomIcon();
                if (img_home != null) {
                    if (tabImgBeanList != null && tabImgBeanList.size() == 4) {
                        img_home.loadUrl(tabImgBeanList.get(0).getSel_url());
                    } else {
                        img_home.setImageResource(R.mipmap.icon_home_ed);
                        ThemeUtils.setThemeColor(context, img_home);
                    }
                }
                if (tv_home != null && tabImgBeanList != null && tabImgBeanList.size() == 4) {
                    ThemeUtils.setThemeColor(context, tv_home, tabImgBeanList.get(0).getColor());
                }
                showFragment(17);
                break;
            case R.id.linear_mine:
                resetBottomIcon();
                if (img_mine != null) {
                    if (tabImgBeanList != null && tabImgBeanList.size() == 4) {
                        img_mine.loadUrl(tabImgBeanList.get(3).getSel_url());
                    } else {
                        img_mine.setImageResource(R.mipmap.icon_mine_ed);
                        ThemeUtils.setThemeColor(context, img_mine);
                    }
                }
                if (tv_mine != null && tabImgBeanList != null && tabImgBeanList.size() == 4) {
                    ThemeUtils.setThemeColor(context, tv_mine, tabImgBeanList.get(3).getColor());
                }
                showFragment(20);
                break;
            default:
                break;
        }
    }

    /**
     * Restores every tab to its unselected look: the server icon, or the bundled icon with the
     * theme tint cleared, and a gray label.
     */
    private void resetBottomIcon() {
        if (img_home != null) {
            if (tabImgBeanList != null && tabImgBeanList.size() == 4) {
                img_home.loadUrl(tabImgBeanList.get(0).getUrl());
            } else {
                img_home.clearColorFilter();
                img_home.setImageResource(R.mipmap.icon_home);
            }
        }
        if (img_btm1 != null) {
            if (tabImgBeanList != null && tabImgBeanList.size() == 4) {
                img_btm1.loadUrl(tabImgBeanList.get(1).getUrl());
            } else {
                img_btm1.clearColorFilter();
                img_btm1.setImageResource(R.mipmap.icon_dynamic);
            }
        }
        if (img_btm2 != null) {
            if (tabImgBeanList != null && tabImgBeanList.size() == 4) {
                img_btm2.loadUrl(tabImgBeanList.get(2).getUrl());
            } else {
                img_btm2.clearColorFilter();
                img_btm2.setImageResource(R.mipmap.icon_dynamic);
            }
        }
        if (img_mine != null) {
            if (tabImgBeanList != null && tabImgBeanList.size() == 4) {
                img_mine.loadUrl(tabImgBeanList.get(3).getUrl());
            } else {
                img_mine.clearColorFilter();
                img_mine.setImageResource(R.mipmap.icon_mine);
            }
        }
        if (tv_home != null) {
            tv_home.setTextColor(ContextCompat.getColor(context, R.color.colorGray01));
        }
        if (tv_btm1 != null) {
            tv_btm1.setTextColor(ContextCompat.getColor(context, R.color.colorGray01));
        }
        if (tv_btm2 != null) {
            tv_btm2.setTextColor(ContextCompat.getColor(context, R.color.colorGray01));
        }
        if (tv_mine != null) {
            tv_mine.setTextColor(ContextCompat.getColor(context, R.color.colorGray01));
        }
    }

    @Override
    public void goToDynamicFragment() {
        // performClick goes through the same widgetClick path as a real tap on the btm2 tab.
        linear_btm2.performClick();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the new intent passed in, since getIntent() still returns the one that first
        // started the activity.
        boolean isIMPush = intent.getBooleanExtra("isFromNotification", false);

        String url = intent.getStringExtra("url");
        if (isIMPush) {
            if (url != null) {
                ShopActivity2.start(this, url);
                return;
            }
            Intent intent2 = new Intent(context, IMActivityRxJava.class);
            intent2.putExtra("data", intent.getStringExtra("data"));
            intent2.putExtra("isFromNotification", true);
            // The IM screen is started with request code 20. A non-notification intent instead
            // returns to the home tab and opens any pending deep link.
            startActivityForResult(intent2, 20);
        } else {
            linear_home.performClick();
            toDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShowRedDot(ObserverUpdate event) {
        // Only type 5 is handled. Each home variant is updated in its own try, so a failure in one
        // still lets the other and the 40 ms vibration run.
        switch (event.getType()) {
            case 5:
                try {
                    if (homeFragment3 != null) {
                        homeFragment3.showRedPoint("您收到一条新消息", event.getTimeStamp());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (vLayoutHomeFragment != null) {
                        vLayoutHomeFragment.showRedPoint();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (vibrator != null)
                    vibrator.vibrate(40);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 17 comes from the update dialog. An empty grantResults, as after a cancelled
        // request, throws and is reported rather than crashing.
        if (requestCode == 17) {
            try {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    download();
                } else {
                    // When PermissionUtils.isRejected reports false, a refusal toast is shown and
                    // CommonUtils opens the permission settings screen.
                    if (!PermissionUtils.isRejected(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(context, getString(R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                        CommonUtils.intentPermissionActivity(this);
                    }
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    public void onExit() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeStickyEvent(this);
        // Unregisters the subscriber added in initMainView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, and only the first, non-repeated press acts:
        // lightweight mode passes it to shopFragment, standard mode goes to exitApp.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    if (theCurrentVersionIsLightweight) {
                        shopFragment.onBackClick();
                    } else {
                        exitApp();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitApp() {
        // Two presses within 2000 ms exit. For example, presses at 0 and 1500 ms exit, while 0 and
        // 2500 ms show the toast again. Because exitTime starts at 0, the first press always shows
        // the toast, and every press restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT).show();
        } else {
            // Notifications are cleared before the activity finishes.
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
            finish();
        }
        exitTime = System.currentTimeMillis();
    }
}
