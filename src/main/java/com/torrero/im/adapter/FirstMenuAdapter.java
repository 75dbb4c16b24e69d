/*
 * Lays out a single row of first-level menu cells, each given an equal share of the screen width
 * minus 55dp. Tapping a cell that has children opens a MenuPopupWindow anchored to it, and
 * choosing a child there is forwarded to the listener before the popup closes. Tapping a cell with
 * no children forwards the entry itself. Errors while binding a cell are printed and posted to
 * Bugly rather than thrown, so one bad entry does not stop the row from rendering.
 */
package com.torrero.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.im.entity.MenuBean;
import com.torrero.util.CommonUtils;
import com.torrero.view.menupw.MenuPopupWindow;
import com.qbafb.ibrarybasic.DensityUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class FirstMenuAdapter extends BaseQuickAdapter<MenuBean.MenusBean,BaseViewHolder>{

    /**
     * Receives both callbacks. It is read when a cell is tapped, not when the cell is bound.
     */
    private MListener mListener;
    private Context context;
    /**
     * Kept so each cell can divide the width by the item count and can tell whether it is the last
     * one.
     */
    private List<MenuBean.MenusBean> menusBeanList;

    public FirstMenuAdapter(Context context, List<MenuBean.MenusBean> menusBeanList){
        this(R.layout.layout_first_menu_item,menusBeanList);
        this.context=context;
        this.menusBeanList=menusBeanList;
    }

    private FirstMenuAdapter(int layoutResId, List<MenuBean.MenusBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MenuBean.MenusBean item) {
        try {
            // Worked example: a 1080px screen at density 3 gives 1080 - 165 = 915px. With three
            // entries, each cell is 915/3 = 305px wide. The division is integer, so any remainder
            // is left unused.
            int width=CommonUtils.getScreenWidth(context)-DensityUtil.dip2px(context,55.0f);
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width/menusBeanList.size(),ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout linearLayout=holder.getView(R.id.linear_item);
            linearLayout.setLayoutParams(layoutParams);

            holder.setText(com.dralevan.libres.R.id.tv_title,item.getText());
            // Only the cell at the final layout position hides its divider, so no line trails the
            // row.
            if (holder.getLayoutPosition()==menusBeanList.size()-1){
                holder.getView(R.id.tv_line).setVisibility(View.INVISIBLE);
            }
            ImageView imageView=holder.getView(R.id.img_icon);
            //一级菜单是否有子菜单
            imageView.setVisibility(item.getChild().size()==0 ? View.GONE : View.VISIBLE);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The child count is checked again when the cell is tapped, choosing between
                    // the popup and the direct callback.
                    if (item.getChild().size()>0){
                        //存在二级菜单
                        final MenuPopupWindow popupWindow=new MenuPopupWindow(context);
                        popupWindow.setDatas(item.getChild());
                        popupWindow.setListener(new MenuPopupWindow.OnChildItemClickListener() {
                            @Override
                            public void onItemClick(MenuBean.MenusBean.ChildBean childBean) {
                                // The child is forwarded first and the popup is dismissed
                                // afterwards, so the listener runs while the popup is still
                                // showing.
                                mListener.chlidClick(childBean);
                                popupWindow.dismiss();
                            }
                        });
                        // The tapped cell is passed as the anchor for the popup's position.
                        popupWindow.showUp(linearLayout);
                    }else {
                        //单个菜单
                        mListener.chlidSingleClick(item);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Click handlers call this listener directly, so set it before the row can be tapped.
     */
    public void setmListener(MListener mListener) {
        this.mListener = mListener;
    }

    /**
     * chlidClick reports a child chosen from the popup. chlidSingleClick reports a first-level
     * entry that has no children.
     */
    public interface MListener{
        void chlidClick(MenuBean.MenusBean.ChildBean childBean);
        void chlidSingleClick(MenuBean.MenusBean data);
    }
}
