/*
 * Runs a chat screen that lists messages newest-first in a reversed recycler view and sends text,
 * menu choices and images through IMPresenterRxJava, which answers through the IMIViewRxJava
 * callbacks here. History arrives in pages of ten: the first page comes through notifyFirstData,
 * and older pages come through loadMore when the user swipes to refresh, keyed by loadNextDate.
 * messageBeanList is shared with IMAdapter, so the list and the adapter's notify calls together
 * keep the screen in step. sendTimeStamp links the latest send, or the last resend, to the reply
 * that follows it. The emotion fragment created in bindView supplies the input box, menu taps and
 * back-press handling.
 */
package com.torrero.im;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;
import com.valvobex.imagepickerlibrary.SavePreviewActivity;
import com.torrero.base.BaseActivity;
import com.torrero.im.adapter.IMAdapter;
import com.torrero.im.entity.JPushData;
import com.torrero.im.entity.MenuBean;
import com.torrero.im.iview.IMIViewRxJava;
import com.torrero.im.presenter.IMPresenterRxJava;
import com.torrero.shop.ShopActivity2;
import com.torrero.shop.WebActivity;
import com.torrero.util.CommonUtils;
import com.torrero.util.SoftBoardListenerUtil;
import com.torrero.view.ReversalRecyclerView;
import com.mddb.dblibrary.dao.ImgTxtDao;
import com.mddb.dblibrary.dao.MessageDao;
import com.mddb.dblibrary.entity.ImgTxtBean;
import com.mddb.dblibrary.entity.MessageBean;
import com.qbafb.ibrarybasic.Base64Coder;
import com.qbafb.ibrarybasic.DisposeManager;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.qbafb.ibrarybasic.TimeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts both as the presenter's view and as the listener for send and menu events raised by
 * EmotionMainFragment.
 */
public class IMActivityRxJava extends BaseActivity implements EmotionMainFragment.OnFragmentInteractionListener, IMIViewRxJava {
    private ReversalRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private EmotionMainFragment emotionMainFragment;
    private IMAdapter imAdapter;
    private List<MessageBean> messageBeanList;
    private       MessageDao messageDao;
    private FaceBookImageView chatBg;
    /**
     * Chat background address read from preferences; it stays empty when nothing is stored, and
     * bindView loads it into chatBg.
     */
    private       String bgUrl     = "";
    private boolean  isFirstIn = true;
    private IMPresenterRxJava presenter;
    /**
     * Timestamp of the most recent local send or resend; getReplyMsgDetail passes it on, so each
     * reply is tied to whichever send ran last.
     */
    private String sendTimeStamp = "";
    private Vibrator vibrator;  //震动
    /**
     * When this value appears inside a link, gotoWeb opens the shop screen instead of the generic
     * web screen.
     */
    private String docking_shop_url;
    /**
     * Holds subscriptions from the presenter, handed over through addDisposable, and from image
     * uploads, so onDestroy can dispose all of them at once.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Timestamp of the oldest loaded message, used as the key for the next older page; -1 means
     * there are no more pages. For example, a full page whose last item has timestamp 1000 sets it
     * to 1000, and a page of 7 sets it to -1.
     */
    private       long    loadNextDate;

    @Override
    protected int getLayoutId() {
        return com.torrero.R.layout.activity_imrx;
    }

    @Override
    protected void initView() {
        // Opening the chat resets the stored unread counter to 0 and clears every notification
        // this app has posted.
        SpfUtils.put(context, "notification_msg_num", 0);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        ((TextView) findViewById(R.id.tv_title)).setText("互动区");

        recyclerView = (ReversalRecyclerView) findViewById(com.torrero.R.id.recyclerview_im);
        refreshLayout = (SwipeRefreshLayout) findViewById(com.torrero.R.id.swiperereshlayout);
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor(context));
        chatBg = (FaceBookImageView) findViewById(com.torrero.R.id.img_bg);
    }

    @Override
    protected void initData() {
        // Created before the presenter, so addDisposable always has a container to add to.
        compositeDisposable = new CompositeDisposable();
        messageBeanList = new ArrayList<>();
        docking_shop_url = (String) SpfUtils.get(context, "docking_shop_url", "");
        bgUrl = (String) SpfUtils.get(context, "chat_bg", "");
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        messageDao = new MessageDao(context);
        ImgTxtDao imgTxtDao = new ImgTxtDao(context);
        presenter = new IMPresenterRxJava(context, this, wx_user_id, messageDao, imgTxtDao);
    }

    @Override
    protected void initAdapter() {
        // The adapter is given the same list instance, so any later change to messageBeanList
        // shows up only after an adapter notify call.
        imAdapter = new IMAdapter(messageBeanList, context);
        // Built-in load-more stays off because older pages come in through swipe-to-refresh.
        imAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(imAdapter);
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i(TAG, "onItemClick: ");
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the shared list directly, since that list is the adapter's
                // data.
                MessageBean bean = messageBeanList.get(position);
                switch (view.getId()) {
                    // The single and multiple image-text cards fall through to the same case, and
                    // both open the link of the first item.
                    case com.torrero.R.id.linear_single:
                        //图文单个
                    case com.torrero.R.id.linear_multipe:
                        //图文多个
                        if (bean.getImgTxtBeans() != null && bean.getImgTxtBeans().size() > 0) {
                            List<ImgTxtBean> beans = new ArrayList<>(bean.getImgTxtBeans());
                            gotoWeb(beans.get(0).getUrl());
                        }
                        break;
                    // Received and sent images fall through to the same case; the message value is
                    // previewed as a one-item list starting at index 0.
                    case com.torrero.R.id.img_content_receive:
                        //接收图片
                    case com.torrero.R.id.img_content_send:
                        //发送图片
                        ArrayList<String> strings = new ArrayList<>();
                        strings.add(bean.getValue());
                        SavePreviewActivity.startPreview(IMActivityRxJava.this, strings, 0, true);
                        break;
                    // A balance card opens its link only when one is present.
                    case com.torrero.R.id.linear_balance:
                        if (bean.getUrl() != null) {
                            gotoWeb(bean.getUrl());
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onNetStatusChange(boolean isConnected) {
        // This depends on emotionMainFragment already existing, since it is assigned only in
        // bindView.
        emotionMainFragment.onNetStatusChange(isConnected);
        if (isConnected) {
            // After each reconnect the presenter looks up messages that failed to send, and they
            // come back through sendFailMsg.
            presenter.getFailMsg();
        }
        if (isFirstIn)
            isFirstIn = false;
    }

    /**
     * 重新发送失败消息
     */
    @Override
    public void sendFailMsg(List<MessageBean> list) {
        // For each failed message, in order: store its timestamp as sendTimeStamp, clear the fail
        // flag, save it, redraw the matching row, then resend it. With three messages,
        // sendTimeStamp ends up holding the third one's timestamp.
        for (int i = 0; i < list.size(); i++) {
            sendTimeStamp = list.get(i).getTimeStamp() + "";
            list.get(i).setSendFail(false);
            messageDao.creatOrUpdateData(list.get(i));
            //更新列表
            for (int i1 = 0; i1 < messageBeanList.size(); i1++) {
                // Only the first row with a matching id is replaced; a message that is not on
                // screen is still saved and resent, but no row changes.
                if (list.get(i).getId() == (messageBeanList.get(i1).getId())) {
                    messageBeanList.set(i1, list.get(i));
                    imAdapter.notifyItemChanged(i1);
                    break;
                }
            }
            presenter.sendMessage(list.get(i));
        }
    }

    @Override
    protected void bindView() {
        //设置聊天背景
        chatBg.loadUrl(bgUrl);
        //获取菜单数据
        presenter.requestMenuData();
        // The fragment replaces the bottom container and goes on the back stack; onBackPressed
        // decides whether back leaves the screen or goes to the fragment.
        emotionMainFragment = EmotionMainFragment.newInstance();
        //绑定刷新的view
        emotionMainFragment.bindToContentView(refreshLayout, recyclerView);
        //绑定键盘控制fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(com.torrero.R.id.fl_emotionview_main, emotionMainFragment);
        transaction.addToBackStack(null);
        transaction.commit();


        SoftBoardListenerUtil.setListener(IMActivityRxJava.this, new SoftBoardListenerUtil.OnSoftKeyBoardChangedListener() {
            @Override
            public void onShow(int softKeyboardHeight) {
                // Position 0 is the newest message in the reversed list, so the latest chat stays
                // visible above the keyboard.
                recyclerView.scrollToPosition(0);
            }

            @Override
            public void onHide(int softKeyboardHeight) {

            }
        });

        //recyclerView滚动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //设置fresco滑动加载图片
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });

        //刷新view
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When there is no older page, stop the spinner straight away without calling the
                // presenter.
                if (loadNextDate == -1) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // The older page comes back through loadMore, which also stops the spinner.
                presenter.loadMoreDataAndNotifyRv(loadNextDate);
            }
        });
        // The first page arrives through notifyFirstData.
        presenter.getTheFirstData();
    }

    @Override
    public void loadMore(List<MessageBean> list) {
        // Only a full page of 10 can have older messages behind it; the next key is the timestamp
        // of the page's last, oldest, message. When the page is exactly 10 and nothing older
        // exists, the next fetch returns 0 items and sets -1.
        if (list.size() != 10) {
            loadNextDate = -1;
        }else{
            loadNextDate = list.get(list.size() -1).getTimeStamp();
        }
        // Older messages go at the end of the list, which the reversed view draws at the top.
        imAdapter.addToEnd(messageBeanList.size(),list);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void notifyFirstData(List<MessageBean> list) {
        messageBeanList.addAll(list);
        // This checks the size of the whole list, which equals the page size when the list was
        // empty before the first load.
        if(messageBeanList.size() != 10){
            loadNextDate = -1;
        }else{
            loadNextDate = messageBeanList.get(messageBeanList.size() -1).getTimeStamp();
        }
        recyclerView.scrollToPosition(0);
        imAdapter.notifyDataSetChanged();
    }


    /**
     * 开场菜单
     */
    @Override
    public void getFistMsg(JSONObject jsonObject) {
        try {
            // Vibrates for 40 ms, then stores the welcome text as a public message stamped with
            // the current time; parse errors are only printed.
            vibrator.vibrate(40);
            String msg = jsonObject.getString("value");
            String timeStamp = com.qbafb.ibrarybasic.TimeUtils.getTimeStamp();
            presenter.putPublicMsg(msg, timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addToStart(List<MessageBean> list) {
        // Only the first element is inserted, at the newest position, so the list must hold at
        // least one message.
        imAdapter.addToStart(list.get(0));
    }

    @Override
    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void getMenuData(MenuBean menuData) {

    }

    @Override
    public void OnChlidClick(MenuBean.MenusBean.ChildBean childBean) {
        presenter.getMssage(childBean);
    }

    @Override
    public void OnChlidSingleClick(MenuBean.MenusBean menusBean) {
        try {
            // A missing menu, or a menu with no value, is ignored.
            if (menusBean == null || menusBean.getValue() == null) return;
            String value = menusBean.getValue();
            // A link opens a web page; any other value is wrapped in a ChildBean with the same
            // value, type and text, so the presenter treats it like a submenu tap.
            if (CommonUtils.isHttpUrl(value)) {
                gotoWeb(value);
            } else {
                //菜单
                MenuBean.MenusBean.ChildBean childBean = new MenuBean.MenusBean.ChildBean();
                childBean.setValue(value);
                childBean.setType(menusBean.getType());
                childBean.setText(menusBean.getText());
                presenter.getMssage(childBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void getMsgData(JSONObject jsonObject) {
        try {
            // Failures are printed and reported to Bugly rather than thrown.
            presenter.getChildMenuClickData(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void gotoWeb(String url) {
        // The emptiness check matters because every string contains "", so without it every link
        // would open the shop screen.
        if (!docking_shop_url.isEmpty() && url.contains(docking_shop_url)) {
            ShopActivity2.start(this, url);
        } else {
            WebActivity.start(context, url);
        }
    }

    @Override
    public void setVibrator() {
        vibrator.vibrate(40);
    }

    @Override
    public void sendMsgSuccess() {

    }

    @Override
    public void sendMsg(String msg) {
        // The new timestamp becomes sendTimeStamp so the reply can be matched to this message.
        sendTimeStamp = Long.valueOf(TimeUtils.getTimeStamp()) + "";
        //清空输入框的东西
        EditText editText = emotionMainFragment.getEditText();
        if (editText != null) {
            editText.setText("");
        }
        presenter.sendLocalMsg(sendTimeStamp, msg);
    }

    /**
     * 有回复时请求回复详情
     */
    @Override
    public void sendMsgSuccessHaveReply(String msgIds) {
        // Nothing is requested when there is no presenter or no ids.
        if (presenter != null && msgIds != null) {
            presenter.requestMsgDetail(msgIds);
        }
    }

    /**
     * 将收到的信息放到数据库并刷新列表
     */
    @Override
    public void getReplyMsgDetail(JSONObject jsonObject) {
        // The reply is stored against sendTimeStamp, which is the most recent send.
        presenter.putTheReplyMsgIntoTheDBAndNotifyRv(jsonObject, sendTimeStamp);
    }

    /**
     * 收到推送过来的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readJPushMsg(JPushData jPushData) {
        // The event's content is not read; any push just makes the presenter fetch new messages,
        // on the main thread.
        presenter.receiveJPushMsg();
    }

    @Override
    public void goToImgSelector() {
        // Both storage and camera permissions are needed; request code 17 is matched again in
        // onRequestPermissionsResult.
        if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && checkPermission(Manifest.permission.CAMERA)) {
            ImagePickerActivity.startSingle(this, true);
        } else {
            String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            requestPermission(permission, 17);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            boolean onPermissionsRefuse = false;
            // -1 is the value of PackageManager.PERMISSION_DENIED; a single denial shows a toast
            // and opens the app's permission page instead of the picker.
            for (int i : grantResults) {
                if (i == -1) {  //拒绝
                    onPermissionsRefuse = true;
                }
            }
            if (onPermissionsRefuse) {
                Toast.makeText(context, getString(com.torrero.R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                CommonUtils.intentPermissionActivity(this);
            } else {
                ImagePickerActivity.startSingle(this, true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 102 are handled; outputList holds the chosen
        // paths, and only the first one is sent.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            final ArrayList<String> paths = data.getStringArrayListExtra("outputList");
            if (paths == null) {
                return;
            }
            Toast.makeText(context, "图片发送中", Toast.LENGTH_LONG).show();
            // On Android Q the path is opened as a content Uri through the ContentResolver, and
            // nothing is emitted if it cannot be opened. The subscription is added to
            // compositeDisposable so that onDestroy disposes it.
            if (isAndroidQ) {
                Disposable disposable = Observable.create(new ObservableOnSubscribe<byte[]>() {
                    @Override
                    public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                        InputStream stream = null;
                        try {
                            stream = context.getContentResolver().openInputStream(Uri.parse(paths.get(0)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (stream != null) {
                            // The whole image is read into memory and the stream closed before the
                            // bytes are emitted.
                            byte[] bytes = IOUtils.toByteArray(stream);
                            stream.close();
                            emitter.onNext(bytes);
                        } else {
                            emitter.onComplete();
                        }
                    }
                }).compose(DisposeManager.<byte[]>getSchedulers()).subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                            // The bytes are Base64-encoded as line-broken text before the
                            // presenter uploads them.
                            String base64 = Base64Coder.encodeLines(bytes);
                            presenter.sendImgMeessage(base64);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Read or encode failures are printed and reported instead of crashing the
                        // screen.
                        throwable.printStackTrace();
                        CrashReport.postCatchedException(throwable);
                    }
                });
                compositeDisposable.add(disposable);
            } else {
                // Without Android Q the file is read and encoded right here, on the thread that
                // delivered the result.
                String base64 = Base64Coder.encodeLines(CommonUtils.getBytes(paths.get(0)));
                presenter.sendImgMeessage(base64);
            }
        }
    }

    @Override
    public void getImgMsgDetail(JSONObject jsonObject) {
        // The presenter stores the image message detail and refreshes the list.
        presenter.putTheImgMsgIntoTheDbAndNotifyRV(jsonObject);
    }

    @Override
    public void onBackPressed() {
        // While the emotion panel is hidden, back marks the red dot as seen, returns RESULT_OK and
        // finishes, so the fragment is never popped on its own. While the panel is shown, the
        // fragment may take the press first. If either the fragment or its layout is null, back
        // does nothing.
        if (emotionMainFragment != null && emotionMainFragment.ll_emotion_layout != null) {
            if (!emotionMainFragment.ll_emotion_layout.isShown()) {
                SpfUtils.put(context, "isGoneRed", true);
                setResult(Activity.RESULT_OK);
                finish();
                return;
            } else {
                if (!emotionMainFragment.isInterceptBackPress()) {
                    SpfUtils.put(context, "isGoneRed", true);
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
        // Clearing disposes every pending presenter request and upload, so no callback reaches
        // this destroyed screen.
        compositeDisposable.clear();
        compositeDisposable = null;
        presenter = null;
        messageBeanList.clear();
        messageBeanList = null;
    }
}
