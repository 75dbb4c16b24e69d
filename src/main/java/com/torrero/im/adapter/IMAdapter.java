/*
 * Renders a chat history in which each MessageBean gets one of eight view types, derived from its
 * isSend flag and its type string, and each view type is registered to its own layout. The
 * constructor reads two avatar URLs once from shared preferences: the peer's ("chat_avatar") and
 * the local user's ("headimgurl"). convert fills the layout for the chosen type and registers
 * clicks or long-clicks on content views, so the host receives them through the adapter's child
 * listeners. addToStart and addToEnd insert data and then scroll to the inserted position, but
 * only when setLayoutManager has supplied a manager.
 */
package com.torrero.im.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.copytv.IMCopyTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.torrero.R;
import com.mddb.dblibrary.entity.ImgTxtBean;
import com.mddb.dblibrary.entity.MessageBean;
import com.mdem.emotionlib.util.SpanStringUtils;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.TimeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class IMAdapter extends BaseQuickAdapter<MessageBean,BaseViewHolder>{

    /**
     * These values only need to be distinct. Each one keys both a layout registration and a branch
     * in convert.
     */
    private final int TYPE_receive_txt=0;
    private final int TYPE_send_txt=1;
    private final int TYPE_send_img=2;
    private final int TYPE_receive_img=3;
    //系统消息
    private final int TYPE_receive_sys_msg=4;
    //积分余额提醒
    private final int TYPE_receive_intergral_balance=5;
    //单图文
    private final int TYPE_receive_single_img=7;
    //多图文
    private final int TYPE_receive_multipe_img=8;
    private Context context;

    private String chatAvatarUrl;//聊天对象的头像
    private String userHeadImgUrl;//本地用户的头像
    /**
     * Optional. While it is null, the add methods insert items without scrolling.
     */
    private LinearLayoutManager mLayoutManager;
    public void setLayoutManager(LinearLayoutManager layoutManager){
        this.mLayoutManager=layoutManager;
    }

    private IMAdapter(List<MessageBean> data) {
        super(data);
    }
    public IMAdapter(List<MessageBean> data,Context context) {
        this(data);
        this.context=context;
        // Both URLs are read only here, so a later change to these preferences does not reach an
        // adapter that already exists.
        chatAvatarUrl=(String)SpfUtils.get(context,"chat_avatar","");
        userHeadImgUrl=(String)SpfUtils.get(context,"headimgurl","");

        setMultiTypeDelegate(new MultiTypeDelegate<MessageBean>() {
            @Override
            protected int getItemType(MessageBean messageBean) {
                // Received messages (isSend 2) map by type. For example, "0" and "8" both use the
                // system layout, and "1", "5" and "6" all render as plain received text. A
                // received message with an unlisted type, a sent message (isSend 1) of any type
                // but "4", and any other isSend value all fall through to the sent-text layout.
                String type=messageBean.getType();
                //0系统 1单纯Txt 2单图 3多图 4图文 5商品 6订单 7积分 8余额
                if (messageBean.getIsSend()==2){
                    //接收
                    switch (type){
                        case "0":
                            //系统
                            return TYPE_receive_sys_msg;
                        case "1":
                        case "5":
                        case "6":
                            //文本
                            return TYPE_receive_txt;
                        case "2":
                            //单图
                            return TYPE_receive_single_img;
                        case "3":
                            //多图
                            return TYPE_receive_multipe_img;
                        case "4":
                            //图文
                            return TYPE_receive_img;
                        case "7"://积分
                            return TYPE_receive_intergral_balance;
                        case "8"://余额
                            return TYPE_receive_sys_msg;
                    }
                }else if (messageBean.getIsSend()==1){
                    // Among sent messages, only type "4" gets the sent-image layout.
                    if (type.equals("4")){
                        //send
                        return TYPE_send_img;
                    }
                }
                return TYPE_send_txt;
            }
        });
        // Every view type constant is registered to a layout here, so each value getItemType can
        // return has a layout to inflate.
        getMultiTypeDelegate()
                .registerItemType(TYPE_receive_txt,R.layout.item_msg_text)
                .registerItemType(TYPE_receive_single_img,R.layout.item_msg_single_pic)
                .registerItemType(TYPE_receive_multipe_img,R.layout.item_msg_multiple_pic)
                .registerItemType(TYPE_receive_img,R.layout.item_msg_img)
                .registerItemType(TYPE_send_img,R.layout.item_msg_img_send)
                .registerItemType(TYPE_receive_intergral_balance,R.layout.item_msg_intergral_or_balance)
                .registerItemType(TYPE_send_txt,R.layout.item_msg_text_send)
                .registerItemType(TYPE_receive_sys_msg,R.layout.item_msg_sys);

    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean data) {
        // The view type was fixed by getItemType, so each branch can assume its layout's view ids
        // are present.
        switch (helper.getItemViewType()){
            case TYPE_send_txt://发送文本
                ((FaceBookImageView)helper.getView(R.id.img_head)).loadUrl(userHeadImgUrl);
                // The numeric timestamp is turned into a string by concatenating it with "",
                // because that is the form TimeUtils.getTimeStateNew takes.
                helper.setText(R.id.tv_time,TimeUtils.getTimeStateNew(data.getTimeStamp()+""));
                ProgressBar progressSend = (ProgressBar) helper.getView(R.id.progress_send);
                // The progress bar's visibility follows isSendFail(): visible when it returns
                // true, gone otherwise.
                if (data.isSendFail()){
                    progressSend.setVisibility(View.VISIBLE);
                }else {
                    progressSend.setVisibility(View.GONE);
                }
                IMCopyTextView textView = (IMCopyTextView) helper.getView(R.id.tv_s_content);
                // The raw value goes through SpanStringUtils.convertEmotionString, which is also
                // handed the target view, before it is displayed.
                textView.setText(SpanStringUtils.convertEmotionString(context,textView,data.getValue()));
                // The long press is reported through the adapter's child long-click listener.
                helper.addOnLongClickListener(R.id.tv_s_content);
                break;
            case TYPE_receive_txt://接收文本
                ((FaceBookImageView)helper.getView(R.id.img_head)).loadUrl(chatAvatarUrl);
                helper.setText(R.id.tv_time,TimeUtils.getTimeStateNew(data.getTimeStamp()+""));
                IMCopyTextView rTextView = (IMCopyTextView) helper.getView(R.id.tv_r_content);
                // Received text is trimmed before conversion; sent text is displayed untrimmed.
                rTextView.setText(SpanStringUtils.convertEmotionString(context,rTextView,data.getValue().trim()));
                helper.addOnLongClickListener(R.id.tv_r_content);
                break;
            case TYPE_send_img:
                ((FaceBookImageView)helper.getView(R.id.img_head)).loadUrl(userHeadImgUrl);
                ((FaceBookImageView)helper.getView(R.id.img_content_send)).loadUrl(data.getValue());
                // A tap on the image is reported through the adapter's child click listener, and
                // so is the tap registered for received images below.
                helper.addOnClickListener(R.id.img_content_send);
                helper.setText(R.id.tv_time,TimeUtils.getTimeStateNew(data.getTimeStamp()+""));
                break;
            case TYPE_receive_img:
                ((FaceBookImageView)helper.getView(R.id.img_head)).loadUrl(chatAvatarUrl);
                ((FaceBookImageView)helper.getView(R.id.img_content_receive)).loadUrl(data.getValue());
                helper.addOnClickListener(R.id.img_content_receive);
                helper.setText(R.id.tv_time,TimeUtils.getTimeStateNew(data.getTimeStamp()+""));
                break;
            case TYPE_receive_sys_msg://系统消息
                ImageView imageView=(ImageView)helper.getView(R.id.img_head);
                TextView tv_title=(TextView)helper.getView(com.dralevan.libres.R.id.tv_title);
                // This branch serves both type "0" and type "8". A value containing "积分" gets the
                // points icon and title; every other value gets the system icon and title.
                if (data.getValue().contains("积分")){
                    //积分提醒
                    imageView.setImageResource(R.mipmap.ic_jftx);
                    tv_title.setText("积分提醒");
                }else {
                    imageView.setImageResource(R.mipmap.ic_xtxx);
                    tv_title.setText("系统消息");
                }
                helper.setText(R.id.tv_sys_msg_content,data.getValue())
                        .setText(R.id.tv_date,TimeUtils.getTimeStateNew(data.getTimeStamp()+""));
                break;
            case TYPE_receive_intergral_balance:
                FaceBookImageView faceBookImageView=(FaceBookImageView)helper.getView(R.id.img_head);
                // A title containing "订单支付" gets the order icon; any other title gets the balance
                // icon.
                if (data.getTitle().contains("订单支付")){
                    faceBookImageView.loadRes(R.mipmap.ic_dd);
                }else {
                    faceBookImageView.loadRes(R.mipmap.ic_yetx);
                }
                helper.setText(com.dralevan.libres.R.id.tv_title,data.getTitle())
                        .setText(R.id.tv_content,data.getContent())
                        .setText(R.id.tv_time,TimeUtils.getTimeStateNew(data.getTimeStamp()+""));
                helper.addOnClickListener(R.id.linear_balance);
                break;
            case TYPE_receive_single_img://单图文
                ((FaceBookImageView)helper.getView(R.id.img_head)).loadUrl(chatAvatarUrl);
                // Only the first entry is shown, and its own date fills the time field instead of
                // the message timestamp. When there are no entries, only the avatar and the click
                // are bound.
                List<ImgTxtBean> imgTxtBeans=new ArrayList<>(data.getImgTxtBeans());
                if (imgTxtBeans.size()>0){
                    helper.setText(com.dralevan.libres.R.id.tv_title,imgTxtBeans.get(0).getTitle())
                            .setText(R.id.tv_time,imgTxtBeans.get(0).getDate());
                    ((FaceBookImageView)helper.getView(R.id.img_bg)).loadUrl(imgTxtBeans.get(0).getCover_img());
                }
                helper.addOnClickListener(R.id.linear_single);
                break;
            case TYPE_receive_multipe_img://多图文
                ((FaceBookImageView)helper.getView(R.id.img_head)).loadUrl(chatAvatarUrl);
                helper.setText(R.id.tv_data,TimeUtils.getTimeStateNew(data.getTimeStamp()+""));
                // The list is copied so that remove(0) below leaves the message's own list intact.
                // Example: with four entries, the first becomes the header title and cover, and
                // the other three fill the nested list.
                List<ImgTxtBean> multipltImgTxtBeans=new ArrayList<>(data.getImgTxtBeans());
                if (multipltImgTxtBeans.size()>0){
                    helper.setText(com.dralevan.libres.R.id.tv_title,multipltImgTxtBeans.get(0).getTitle());
                    ((FaceBookImageView)helper.getView(R.id.img_bg)).loadUrl(multipltImgTxtBeans.get(0).getCover_img());
                    //移除第一个数据
                    multipltImgTxtBeans.remove(0);
                    RecyclerView recyclerView=helper.getView(R.id.recycler_item);
                    // Vertical scrolling is turned off, so the nested list does not scroll on its
                    // own inside the chat row.
                    recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    // A failure while building the nested adapter is posted to Bugly and not
                    // rethrown, so the rest of the row stays bound.
                    try {
                        recyclerView.setAdapter(new ImgTxtAdapter(context,multipltImgTxtBeans));
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }
                }
                // The click is registered even when there are no entries.
                helper.addOnClickListener(R.id.linear_multipe);
                break;
        }
    }

    /**
     * Inserts at index 0 and then scrolls to that index, provided a layout manager was set.
     */
    public void addToStart(MessageBean badge) {
        addData(0, badge);
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPosition(0);
        }
    }
    /**
     * Inserts the list at the caller-given index, which is not always the end. Example: with 20
     * items and start 20, the list is appended and the view scrolls to position 20.
     */
    public void addToEnd(int start, List<MessageBean> list) {
        addData(start, list);
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPosition(start);
        }
    }
}
