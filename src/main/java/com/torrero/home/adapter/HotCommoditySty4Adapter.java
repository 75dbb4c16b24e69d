/*
 * Shows one home-page block made of a tappable header image above a horizontally paged grid of
 * products, three per page, with a dot indicator under the pager. The dataset is cut into pages
 * during each bind, and each page becomes its own non-scrolling three-column RecyclerView fed to a
 * PageMenuPagerAdapter. Header and product taps both send a link string to the listener set
 * through setExternalClickListener, so that listener must be set before the user can tap. The
 * block is always a single row.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.PageMenuIndicatorView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;
import com.mdem.emotionlib.adapter.PageMenuPagerAdapter;
import com.qbafb.ibrarybasic.CustomGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as one section delegate inside a vlayout DelegateAdapter and always contributes exactly
 * one item.
 */
public class HotCommoditySty4Adapter extends DelegateAdapter.Adapter<HotCommoditySty4Adapter.TestAdapterViewHolder> {
    private OnHomeExternalClickListener externalClickListener;
    private Context mContext;
    private ModelBean modelBean;
    private List<ModelBean.DatasetBean> datasetBeans;
    private int firstVisibleItemPosition;
    private int xOffset;
    /**
     * Only the reference to the dataset list is kept here; the list is split into pages again on
     * every bind, so its contents at bind time decide the pages.
     */
    public HotCommoditySty4Adapter(Context context, ModelBean modelBean) {
        this.mContext = context;
        this.modelBean=modelBean;
        this.datasetBeans=modelBean.getDataset();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        return new LinearLayoutHelper();
    }
    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_hotcom_sty4, parent, false));
    }
    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, final int position) {
       final TestAdapterViewHolder holder1= holder;
       // The header uses the first entry of extend_data's image list for both the picture and the
       // click target, so that list needs at least one entry.
       holder.facbimg.loadUrlPlaceholderFitXy(modelBean.getExtend_data().getImg().get(0).getPath());
       holder.facbimg.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               externalClickListener.onItemClick(modelBean.getExtend_data().getImg().get(0).getLink());
           }
       });
        //---每页需要展示的条目设为3--
        final int pageSize = 3;
        // The loop fills a page until it holds pageSize items, then starts a new one; for example
        // 7 products give pages of 3, 3 and 1, so three RecyclerViews are built.
        List<RecyclerView> recyclerLists = new ArrayList<>();
        List<ModelBean.DatasetBean> roomentitys = new ArrayList<>();
        for (ModelBean.DatasetBean lrmf : datasetBeans) {
            roomentitys.add(lrmf);
            if (roomentitys.size() == pageSize) {
                recyclerLists.add(createRecyclerView(roomentitys));
                roomentitys = new ArrayList<>();
            }
        }
        // Keeps a short final page; without this, the 7th product in the example above would never
        // be shown, while an empty dataset produces no pages at all.
        if (roomentitys.size() > 0) {
            recyclerLists.add(createRecyclerView(roomentitys));
        }
        // The dot count is taken from the number of pages, so 7 products give 3 dots.
        holder.ll_point_group.initIndicator(recyclerLists.size());
        PageMenuPagerAdapter pageMenuPagerAdapter = new PageMenuPagerAdapter(recyclerLists);
        holder.viewPager.setAdapter(pageMenuPagerAdapter);
        holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0 because a freshly set pager adapter opens on its first page, which keeps
            // the first dot animation in step.
            int oldPagerPos = 0;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                //根据新旧页面下标来切换小白点的显示
                holder1.ll_point_group.playByStartPointToNext(oldPagerPos, position);
                // Remembers the page so the next selection animates from it; for example, swiping
                // 0 to 1 and then 1 to 2 produces the calls (0,1) and (1,2).
                oldPagerPos = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * 创建一个存放子菜单项的存放器
     */
    private RecyclerView createRecyclerView(final List<ModelBean.DatasetBean> subRoomentity) {
        // 每一个页面都是一个RecyclerView
        RecyclerView recyclerView = new RecyclerView(mContext);
        // Three columns match pageSize, so each page lays out as one row, and turning off
        // scrolling leaves horizontal swipes to the ViewPager.
        RecyclerView.LayoutManager layoutManager = new CustomGridLayoutManager(mContext, 3);
        ((CustomGridLayoutManager) layoutManager).setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        final PageMenuItemAdapter adapter = new PageMenuItemAdapter(mContext, subRoomentity);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is counted within this page's sublist, so the second item on the
                // second page is subRoomentity.get(1), which is dataset index 4.
                externalClickListener.onItemClick((subRoomentity.get(position).getLink()));
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }
    @Override
    public int getItemCount() {
        // The whole block is one row of the outer list, since paging happens inside the ViewPager.
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        // Each adapter in this package returns a different constant (52, 68, 86, 84), so holders
        // inflated from different layouts stay separate.
        return 52;
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        FaceBookImageView facbimg;
        ViewPager viewPager;
        PageMenuIndicatorView ll_point_group;
        TestAdapterViewHolder(View view) {
            super(view);
            facbimg = view.findViewById(R.id.facbimg);
            viewPager = view.findViewById(com.dralevan.libres.R.id.viewpager);
            ll_point_group = view.findViewById(R.id.ll_point_group);
        }
    }
}
