/*
 * Shows all comments on one material, taken from the "materialId" intent extra, with paged
 * loading, replies, likes and an emoji input panel. initView must run before initData, because
 * initKeyBoard needs the panel views. initData must run before initAdapter and bindView, because
 * they use the presenter. The presenter reports back through the AllCommentIView callbacks below,
 * which update commentBeanList and the adapter. pid and p_one_id choose the target of the next
 * sent comment. clickPos and replyClickPos remember which row a later result applies to.
 */
package com.torrero.dynamic;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.dralevan.libres.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrero.base.BaseActivity;
import com.torrero.dynamic.adapter.CommentListAdapter;
import com.torrero.dynamic.entity.CommentBean;
import com.torrero.dynamic.iview.AllCommentIView;
import com.torrero.dynamic.presenter.AllCommentPresenter;
import com.torrero.other.PersonInfoActivity;
import com.torrero.view.CustomLoadMoreView;
import com.mdem.emotionlib.EmotionPluginsFragment;
import com.mdem.emotionlib.util.SpanStringUtils;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class AllCommentActivity extends BaseActivity implements AllCommentIView, EmotionPluginsFragment.OnFragmentInteractionListener {
    /**
     * Next page to request. bindView sets it to 1 and getTotalPages advances it after each page
     * arrives.
     */
    int pageIndex = 0;
    /**
     * True while the first page is awaited. notifyCommentList then hands the list to setNewData
     * instead of appending and completing a load-more.
     */
    boolean isRefresh;
    TextView tv_title;
    RecyclerView recyclerView;
    String materialId;
    AllCommentPresenter presenter;
    CommentListAdapter adapter;
    List<CommentBean> commentBeanList = new ArrayList<>();
    /**
     * Parent id sent with the next comment. "0" means a top-level comment, and it is reset to "0"
     * after a send and whenever the list is touched.
     */
    private String pid = "0";
    private String p_one_id = "0";
    KPSwitchPanelLinearLayout panel_root;
    EditText send_edt;
    TextView btn_send;
    RelativeLayout plus_iv;
    EmotionPluginsFragment emotionPluginsFragment;
    /**
     * Count shown in the title. It is parsed in getCommentNum and raised by one for each posted
     * comment.
     */
    private int commentNum;
    /**
     * Row whose like result or detail-screen result is still pending.
     */
    int clickPos;
    /**
     * Row last tapped for a reply. notifyCommentReplyNum updates that row's reply count.
     */
    int replyClickPos;
    /**
     * notifyDzNum changes a row only once a like tap has set this to true.
     */
    boolean isDzComment;

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(com.torrero.R.id.plj);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        panel_root = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        send_edt = (EditText) findViewById(R.id.send_edt);
        plus_iv = (RelativeLayout) findViewById(R.id.plus_iv);
        btn_send = (TextView) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        ThemeUtils.setThemeColorWithShape( context, btn_send );
        // Touching the list cancels any reply target and hides the panel and keyboard. Returning
        // false leaves the event to the RecyclerView, so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pid = "0";
                p_one_id = "0";
                send_edt.setHint("");
                KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root);
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.torrero.R.layout.activity_all_comment;
    }

    @Override
    protected void initData() {
        materialId = getIntent().getStringExtra("materialId");
        presenter = new AllCommentPresenter(context, wx_user_id, AllCommentActivity.this);
        initKeyBoard();
    }

    private void initKeyBoard() {
        emotionPluginsFragment = EmotionPluginsFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(com.torrero.R.id.fl_emotionview_main, emotionPluginsFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        KeyboardUtil.attach(AllCommentActivity.this, panel_root);
        // Input focus follows the mode: it is cleared while the emoji panel shows and requested
        // again when switching back to the keyboard.
        KPSwitchConflictUtil.attach(panel_root, plus_iv, send_edt, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(View view, boolean switchToPanel) {

                if (switchToPanel) {
                    send_edt.clearFocus();
                } else {
                    send_edt.requestFocus();
                }

            }
        });
    }

    @Override
    protected void onNetStatusChange(boolean isOk) {
    }

    @Override
    protected void initAdapter() {
        adapter = new CommentListAdapter(com.torrero.R.layout.item_dynamic_detail, commentBeanList, context);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Requests pageIndex, which getTotalPages has already advanced past the last loaded page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.requestCommentData(materialId, pageIndex);
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both ids are set to the tapped comment's id, so the next send replies under that
                // comment. The hint then names its author.
                pid = commentBeanList.get(position).getId();
                p_one_id = commentBeanList.get(position).getId();
                replyClickPos = position;
                send_edt.requestFocus();
                KPSwitchConflictUtil.showKeyboard(panel_root, send_edt);
                send_edt.setHint("回复" + commentBeanList.get(position).getAuthor_nickname() + "：");
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case com.torrero.R.id.img_avatar:
                        PersonInfoActivity.start(AllCommentActivity.this, commentBeanList.get(position).getUser_id());
                        break;
                    case R.id.lz:
                        clickPos = position;
                        isDzComment = true;
                        CommentBean bean = commentBeanList.get(position);
                        // An is_do_like value of "0" means not yet liked, so the request sends
                        // "add", otherwise "del". notifyDzNum flips the stored flag when the
                        // result returns.
                        presenter.dz(bean.getId(), "comment", bean.getIs_do_like().equals("0") ? "add" : "del");
                        break;
                    case com.torrero.R.id.tv_more_reply:
                        clickPos = position;
                        // Request code 22 is matched in onActivityResult, and clickPos tells it
                        // which row to update.
                        startActivityForResult(new Intent(context, CommentDetailActivity.class).putExtra("id", commentBeanList.get(position).getId()).putExtra("material_id", materialId), 22);
                        break;

                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindView() {
        isRefresh = true;
        // Page numbering starts at 1, matching the comparison in getTotalPages.
        pageIndex = 1;
        presenter.requestCommentData(materialId, pageIndex);
        send_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is shown only while the input has text.
                if (!TextUtils.isEmpty(s)) {
                    btn_send.setVisibility(View.VISIBLE);
                } else {
                    btn_send.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root);
                // The text is trimmed before sending. pid and p_one_id decide whether this is a
                // reply or a top-level comment.
                presenter.comment(materialId, pid, p_one_id, send_edt.getText().toString().trim());
                break;
        }
    }


    @Override
    public void toast(String msg) {
        showToast(msg);
    }

    @Override
    public void getCommentNum(String commentNum) {
        // Integer.valueOf throws NumberFormatException if the server string is not a plain
        // integer.
        this.commentNum = Integer.valueOf(commentNum);
        tv_title.setText("全部评论（" + commentNum + "）");
    }

    @Override
    public void notifyCommentList(List<CommentBean> commentBeans) {
        // The first page goes through setNewData. Later pages are appended, and loadMoreComplete
        // re-arms the load-more trigger.
        if (isRefresh) {
            isRefresh = false;
            commentBeanList.addAll(commentBeans);
            adapter.setNewData(commentBeanList);
        } else {
            commentBeanList.addAll(commentBeans);
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void getTotalPages(String totalPages) {
        // For example, with 3 total pages, page 1 arriving moves pageIndex to 2 and page 2 moves
        // it to 3. When page 3 arrives, pageIndex equals 3, so loadMoreEnd(true) stops further
        // requests.
        int loadtotal = Integer.valueOf(totalPages);
        if (pageIndex == loadtotal) {
            adapter.loadMoreEnd(true);
        } else {
            pageIndex += 1;
        }
    }

    @Override
    public void comment(CommentBean commentBean) {
        pid = "0";
        p_one_id = "0";
        send_edt.setText("");
        send_edt.setHint("");
        // With an empty list the first page is reloaded from the server. Otherwise the new comment
        // is inserted locally at the top.
        if (commentBeanList.size() == 0) {
            isRefresh = true;
            pageIndex = 1;
            presenter.requestCommentData(materialId, pageIndex);
        } else {
            commentBeanList.add(0, commentBean);
            adapter.notifyItemInserted(0);
        }
        // The title count rises by one in both branches.
        commentNum += 1;
        tv_title.setText("全部评论（" + commentNum + "）");

    }


    /**
     * 刷新二级评论数量
     */
    @Override
    public void notifyCommentReplyNum(String replyNum) {
        pid = "0";
        p_one_id = "0";
        send_edt.setText("");
        send_edt.setHint("");
        // Stores the server's reply-count string on the row chosen in the item click.
        commentBeanList.get(replyClickPos).setReply_num(replyNum);
        adapter.notifyItemChanged(replyClickPos);
    }

    /**
     * 刷新一级评论点赞数量
     */
    @Override
    public void notifyDzNum(String dzNum) {
        if (isDzComment) {
            commentBeanList.get(clickPos).setLike_num(dzNum);
            // Flips the local like flag so that the next tap on this row sends the opposite
            // action.
            if (commentBeanList.get(clickPos).getIs_do_like().equals("0")) {
                commentBeanList.get(clickPos).setIs_do_like("1");
            } else {
                commentBeanList.get(clickPos).setIs_do_like("0");
            }
            adapter.notifyItemChanged(clickPos);
        }
    }

    /**
     * 下面是表情键盘相关
     */

    @Override
    public void dispatchKeyEvent() {
        // Simulates a delete key press in the input, so it is handled like a physical backspace at
        // the cursor.
        send_edt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void setSelection(String emotionName, int drawId) {
        // Example: with text "ab", cursor 1 and name "[x]", the text becomes "a[x]b" and the
        // cursor moves to 1 + 3 = 4, right after the inserted name.
        int index = send_edt.getSelectionStart();
        StringBuilder stringBuilder = new StringBuilder(send_edt.getText().toString());
        stringBuilder.insert(index, emotionName);
        // Rebuilds the whole text from its plain string, so emoji spans are recreated by
        // getEmotionContent on each insert.
        send_edt.setText(SpanStringUtils.getEmotionContent(drawId, context, send_edt, stringBuilder.toString()));
        send_edt.setSelection(index + emotionName.length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 22:
                    // The detail screen returns its reply count under "replynum", which defaults
                    // to 0. The row label is set to that number plus a fixed suffix.
                    int replynum = data.getIntExtra("replynum", 0);
                    commentBeanList.get(clickPos).setReply_num(replynum + "条回复>");
                    adapter.notifyItemChanged(clickPos);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the panel or keyboard. Once they are hidden, finish() is called
        // directly rather than the default handling, so the back-stacked emoji fragment is not
        // popped first.
        if (panel_root.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panel_root);
        } else {
            finish();
        }
    }
}
