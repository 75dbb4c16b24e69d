/*
 * Binds conversation messages to chat-bubble rows and picks a row layout for each message from its
 * location field. The delegate maps "left" to the receive layout and every other value to the send
 * layout. convert then fills the avatar, timestamp and emoji-rendered text for the type the holder
 * was created with. addToStart and addToEnd insert into the data list shared with the caller. When
 * a layout manager has been supplied through setLayoutManager, they also scroll to the insertion
 * point.
 */
package com.torrero.msg;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.copytv.IMCopyTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.torrero.R;
import com.torrero.msg.entity.MsgDetailBean;
import com.mdem.emotionlib.util.SpanStringUtils;

import java.util.List;

public class MsgDetailAdapter extends BaseQuickAdapter<MsgDetailBean, BaseViewHolder> {

    /**
     * Private, so callers must use the two-argument constructor, which also sets the context and
     * the view types.
     */
    private MsgDetailAdapter(List<MsgDetailBean> data) {
        super(data);
    }

    private Context context;

    /**
     * Stays null until setLayoutManager is called; while it is null, the add methods insert
     * without scrolling.
     */
    private LinearLayoutManager mLayoutManager;

    public void setLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }

    /**
     * View type ids shared by the delegate, the layout registration and the switch in convert.
     */
    final private int TYPE_receive_txt = 0;
    final private int TYPE_send_txt = 1;
    final private int TYPE_send_img = 2;
    final private int TYPE_receive_img = 3;

    public MsgDetailAdapter(List<MsgDetailBean> data, Context context) {
        this(data);
        this.context = context;
        setMultiTypeDelegate(new MultiTypeDelegate<MsgDetailBean>() {
            @Override
            protected int getItemType(MsgDetailBean msgDetailBean) {
                // Any location other than "left" selects the send layout, and a null location
                // throws here.
                if (msgDetailBean.getLocation().equals("left")) {
                    return TYPE_receive_txt;
                } else {
                    return TYPE_send_txt;
                }
            }
        });
        // Every type the delegate returns needs a layout registered here, or the adapter cannot
        // inflate that row.
        getMultiTypeDelegate().registerItemType(TYPE_receive_txt, R.layout.item_msg_text)
                .registerItemType(TYPE_send_txt, R.layout.item_msg_text_send);
    }


    @Override
    protected void convert(BaseViewHolder helper, MsgDetailBean item) {
        // Switching on the holder's view type ensures that the ids looked up in each case exist in
        // the layout registered for that type.
        switch (helper.getItemViewType()) {
            case TYPE_receive_txt: {
                FaceBookImageView faceBookImageView = helper.getView(R.id.img_head);
                faceBookImageView.loadUrl(item.getHeadimgurl());
                helper.setText(R.id.tv_time, item.getCreated_at());
                IMCopyTextView copyTextView = helper.getView(R.id.tv_r_content);
                // Received text is trimmed before emoji spans are built, while sent text is used
                // as it is.
                copyTextView.setText(SpanStringUtils.convertEmotionString(context, copyTextView, item.getContent().trim()));
                helper.addOnLongClickListener(R.id.tv_r_content);
                // Long presses on the bubble and clicks on the avatar are reported through the
                // adapter's child listeners; the activity opens a profile on the avatar click.
                helper.addOnClickListener(R.id.img_head);
                break;
            }
            case TYPE_send_txt: {
                FaceBookImageView faceBookImageView = helper.getView(R.id.img_head);
                faceBookImageView.loadUrl(item.getHeadimgurl());
                helper.setText(R.id.tv_time, item.getCreated_at());
                ProgressBar progressBar = helper.getView(R.id.progress_send);
                // The activity only adds messages the server has returned, so no row bound here
                // still has a send in progress.
                progressBar.setVisibility(View.GONE);
                IMCopyTextView copyTextView = helper.getView(R.id.tv_s_content);
                copyTextView.setText(SpanStringUtils.convertEmotionString(context, copyTextView, item.getContent()));
                helper.addOnLongClickListener(R.id.tv_s_content);
                helper.addOnClickListener(R.id.img_head);
                break;
            }
            case TYPE_send_img: {
                FaceBookImageView faceBookImageView = helper.getView(R.id.img_head);
                faceBookImageView.loadUrl(item.getHeadimgurl());
                FaceBookImageView faceBookImageView2 = helper.getView(R.id.img_content_send);
                faceBookImageView2.loadUrl(item.getHeadimgurl());
                helper.addOnClickListener(R.id.img_content_send);
                helper.setText(R.id.tv_time, item.getCreated_at());
                break;
            }
            case TYPE_receive_img: {
                FaceBookImageView faceBookImageView = helper.getView(R.id.img_head);
                faceBookImageView.loadUrl(item.getHeadimgurl());
                FaceBookImageView faceBookImageView2 = helper.getView(R.id.img_content_receive);
                faceBookImageView2.loadUrl(item.getHeadimgurl());
                helper.addOnClickListener(R.id.img_content_receive);
                helper.setText(R.id.tv_time, item.getCreated_at());
                break;
            }
        }
    }

    /**
     * Newly sent messages go to index 0, and the scroll brings them into view.
     */
    public void addToStart(MsgDetailBean msgDetailBean) {
        addData(0, msgDetailBean);
        if (null != mLayoutManager) {
            mLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * To append, pass the current item count as position. The scroll then moves to the first
     * inserted item.
     */
    public void addToEnd(int position, List<MsgDetailBean> dataList) {
        addData(position, dataList);
        if (null != mLayoutManager) {
            mLayoutManager.scrollToPosition(position);
        }
    }

}
