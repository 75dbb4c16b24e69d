/*
 * Builds the vlayout section adapters that make up a home page from decoded page data. Each init
 * method takes a ModelBean or a list of its DatasetBean items, sets up a vlayout LayoutHelper
 * (single, linear, grid, staggered or one-plus-N) with padding, gaps and background given in dp,
 * and returns a new BaseDelegateAdapter whose convert callback fills one item view per bound
 * position. Taps are forwarded to helperListener.onCommonClick with the tapped item's link, and
 * sections that contain a MarqueeView hand it to helperListener.setMarquee once it has its text.
 * The Activity from the constructor is the context for every adapter and dp conversion, so unBind,
 * which clears it, belongs after the last build and bind. Apart from the footer field, the
 * builders keep no state between calls.
 */
package com.torrero.home.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper;
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelperEx;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dralevan.libres.CustomFlexboxLayout;
import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrero.R;
import com.torrero.home.adapter.Hcs6ItemAdapter;
import com.torrero.home.adapter.HpItemAdapter;
import com.torrero.home.adapter.RcdSty13ItemAdapter;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.DelegateInterface;
import com.torrero.util.CommonUtils;
import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.qbafb.ibrarybasic.CustomGridLayoutManager;
import com.qbafb.ibrarybasic.DensityUtil;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.qbafb.ibrarybasic.vlayout.BaseDelegateAdapter;
import com.qbafb.ibrarybasic.vlayout.CustomStaggeredHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class DelegatePresenterImpl implements DelegateInterface.Presenter {

    /**
     * Host activity used as the context of every adapter, nested RecyclerView and DensityUtil
     * conversion; convert callbacks read this field at bind time, not at build time, and unBind
     * sets it to null.
     */
    private Activity activity;
    /**
     * Receives every link tap through onCommonClick and every bound MarqueeView through
     * setMarquee; it is captured by the anonymous adapters, so it must stay valid as long as they
     * can bind or be tapped.
     */
    private DelegateInterface.HelperListener helperListener;
    private BaseDelegateAdapter title4Adapter;
    private BaseDelegateAdapter title2Adapter;
    private BaseDelegateAdapter hpAdapter;
    private BaseDelegateAdapter onePlusAdapter;
    private BaseDelegateAdapter staggeredAdapter;
    private BaseDelegateAdapter gvListAdapter;
    private BaseDelegateAdapter gridAdapter;
    private BaseDelegateAdapter title5Adapter;
    /**
     * Holds the footer most recently built by initFooter; each call replaces it with a new adapter
     * rather than updating the old one.
     */
    private BaseDelegateAdapter footerAdapter;
    private BaseDelegateAdapter linearlistAdapter;
    private BaseDelegateAdapter recommedSty5Adapter;
    private BaseDelegateAdapter onePlusOnlyPicAdapter;
    private BaseDelegateAdapter marqueeCornersAdapter;
    private BaseDelegateAdapter marqueeAdapter;
    private BaseDelegateAdapter tagAdapter;
    private BaseDelegateAdapter gridSty4Adapter;
    private BaseDelegateAdapter gvList4Adapter;
    private BaseDelegateAdapter gridSty5Adapter;
    private BaseDelegateAdapter gvList5Adapter;
    private BaseDelegateAdapter singPicAdapter;
    private BaseDelegateAdapter whiteBgTitleAdapter;

    public DelegatePresenterImpl(Activity activity, DelegateInterface.HelperListener helperListener) {
        this.activity = activity;
        this.helperListener = helperListener;
    }

    /**
     * 页脚
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initFooter(boolean loading) {
        // Any earlier footer is dropped before a new one is built, so the loading flag reaches
        // convert as data instead of being changed on an existing adapter.
        if (footerAdapter != null) {
            footerAdapter = null;
        }
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // The single Boolean is the footer's only item. Example: initFooter(false) builds the list
        // [false], so convert hides load_more_loading_view and shows load_more_load_end_view;
        // initFooter(true) does the reverse.
        List<Boolean> list = new ArrayList<>();
        list.add(loading);
        // One-item SingleLayoutHelper section with the layout_load_more view and view type 1.
        footerAdapter = new BaseDelegateAdapter<Boolean>(activity, layoutHelper, R.layout
                .layout_load_more, list, 1) {
            // convert runs for each bound item; s is the loading flag and position is always 0,
            // since the list holds one entry.
            @Override
            public void convert(final BaseViewHolder holder, final Boolean s, final int position) {
                TextView loading = holder.getView(R.id.load_more_loading_view);
                RelativeLayout end = holder.getView(R.id.load_more_load_end_view);
                // INVISIBLE is used rather than GONE, so the hidden view keeps its space in the
                // layout whichever state is shown.
                if (s) {
                    loading.setVisibility(View.VISIBLE);
                    end.setVisibility(View.INVISIBLE);
                } else {
                    loading.setVisibility(View.INVISIBLE);
                    end.setVisibility(View.VISIBLE);
                }
            }
        };
        return footerAdapter;
    }

    /**
     * 菜单样式  sty4
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initGvMenuSty4(int spanCount, List<ModelBean.DatasetBean>
            datasetBeanList, int viewType) {
        // Menu grid of spanCount columns with 15 dp left and right padding, no vertical padding,
        // 12 dp gaps both ways and a white background.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(spanCount);
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 15), 0, DensityUtil.dip2px
                (activity, 15), 0);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 12));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 12));
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        // Auto-expand is on only for fewer than five items, letting vlayout stretch the cells of
        // an incomplete row. The threshold is the constant 5, not spanCount as in the sty8 and
        // common grids. Example: spanCount 4 with 3 items → on; with 8 items → off.
        if (datasetBeanList.size() < 5) {
            gridLayoutHelper.setAutoExpand(true);
        } else {
            gridLayoutHelper.setAutoExpand(false);
        }
        BaseDelegateAdapter baseDelegateAdapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_gridsty4, datasetBeanList,
                        viewType) {
            // Binds one menu entry: title, icon, optional badge image and a click that opens the
            // entry's link.
            @Override
            public void convert(final BaseViewHolder holder, final ModelBean.DatasetBean
                    datasetBean,
                                final int position) {
                // The title, icon and badge views are all null-checked, so an id missing from the
                // item layout is skipped instead of failing the bind.
                TextView title = holder.getView(R.id.tt);
                if (title != null) {
                    title.setText(datasetBean.getTitle());
                }
                // The listener is set on every bind, so a recycled cell always opens the link of
                // the item it now shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(datasetBean.getLink());
                    }
                });
                FaceBookImageView imgs = holder.getView(R.id.imgs);
                if (imgs != null) {
                    imgs.loadUrlPlaceholderFitXy(datasetBean.getPath());
                }
                FaceBookImageView subimg = holder.getView(R.id.subimg);
                if (subimg != null) {
                    // The badge image loads only when subpath is non-null; otherwise the badge
                    // view is not touched in this bind.
                    if (datasetBean.getSubpath() != null) {
                        subimg.loadUrlPlaceholder(datasetBean.getSubpath());
                    }
                }
            }
        };
        return baseDelegateAdapter;
    }

    /**
     * 菜单样式  sty8
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initGvMenuSty8(int spanCount, List<ModelBean.DatasetBean>
            datasetBeanList, int viewType) {
        // sty8 menu grid: white background, 10 dp gaps both ways and 10 dp padding on all four
        // sides.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(spanCount);
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        // Auto-expand is on only while the items cannot fill a single row. Example: spanCount 5
        // with 4 items → on, so vlayout may widen those four cells; with 5 or more → off.
        if (datasetBeanList.size() < spanCount) {
            gridLayoutHelper.setAutoExpand(true);
        } else {
            gridLayoutHelper.setAutoExpand(false);
        }
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 10));
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 10));
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px
                (activity, 10), DensityUtil.dip2px(activity, 10)
                , DensityUtil.dip2px(activity, 10));
        BaseDelegateAdapter baseDelegateAdapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_gridsty8, datasetBeanList,
                        viewType) {
            @Override
            public void convert(final BaseViewHolder holder, final ModelBean.DatasetBean
                    datasetBean,
                                final int position) {
                // Title and image are both optional in the layout, hence the null checks; the
                // click is always attached.
                TextView textView = holder.getView(R.id.tvy8);
                if (textView != null) {
                    textView.setText(datasetBean.getTitle());
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(datasetBean.getLink());
                    }
                });
                FaceBookImageView view = holder.getView(R.id.imgb8);
                if (view != null) {
                    view.loadUrlPlaceholderFitXy(datasetBean.getPath());
                }
            }
        };
        return baseDelegateAdapter;
    }

    /**
     * 通用菜单样式
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initGvCommonSty(int spanCount, int layout,
                                               List<ModelBean.DatasetBean> datasetBeanList,
                                               int itemViewType) {
        // Shared grid builder where the caller supplies the item layout and view type; the layout
        // is read through the ids sdtv (title) and svimg (image), and either may be absent. White
        // background with 5 dp top and bottom padding and no side padding.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(spanCount);
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        gridLayoutHelper.setPadding(0, DensityUtil.dip2px(activity, 5), 0, DensityUtil.dip2px
                (activity, 5));
        // Auto-expand follows the same rule as sty8: on only when the item count is below
        // spanCount. Example: spanCount 3, 2 items → on; 3 items → off.
        if (datasetBeanList.size() < spanCount) {
            gridLayoutHelper.setAutoExpand(true);
        } else {
            gridLayoutHelper.setAutoExpand(false);
        }
        // The layout resource and view type are passed through unchanged, unlike most builders
        // here, which fix their own values.
        BaseDelegateAdapter baseDelegateAdapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, layout, datasetBeanList, itemViewType) {
            @Override
            public void convert(final BaseViewHolder holder, final ModelBean.DatasetBean
                    datasetBean,
                                final int position) {
                TextView textView = holder.getView(R.id.sdtv);
                if (textView != null) {
                    textView.setText(datasetBean.getTitle());
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(datasetBean.getLink());
                    }
                });
                FaceBookImageView view = holder.getView(R.id.svimg);
                if (view != null) {
                    view.loadUrlPlaceholderFitXy(datasetBean.getPath());
                }
            }
        };
        return baseDelegateAdapter;
    }

    /**
     * 矩形背景公告样式
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initMarqueeViewWithRectangularBg(String noticeStrings) {
        // The whole notice text becomes the one item, so this section always holds exactly one
        // marquee row.
        List<String> stringList = new ArrayList<>();
        stringList.add(noticeStrings);
        // Plain linear section; no padding or background is set on the helper.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<String>(activity, linearLayoutHelper
                , R.layout.plugins_layout_marquee_rectangular_bg, stringList, 1) {
            @Override
            public void convert(final BaseViewHolder holder, final String s, final int position) {
                // The text is set before the view goes to helperListener.setMarquee, so the
                // listener receives a marquee that already carries its content; the listener is
                // called again on every rebind.
                MarqueeView marqueeView = holder.getView(R.id.marquee_rect);
                marqueeView.setContent(s);
                helperListener.setMarquee(marqueeView);
                holder.getView(R.id.tv_more1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * 图标与公告一体
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initNoticeSty1(final ModelBean modelBean) {
        // One string per dataset item, in dataset order, so adapter position n matches dataset
        // index n in the click handler below. An empty dataset gives a section with no rows; a
        // null dataset throws here.
        List<String> strings = new ArrayList<>();
        for (ModelBean.DatasetBean datasetBean : modelBean.getDataset()) {
            strings.add(datasetBean.getTitle());
        }
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Each title gets its own row with its own marquee, using the rounded-corner layout and
        // view type 4, the same view type initNoticeSty3 uses.
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<String>(activity,
                linearLayoutHelper, R.layout.plugins_layout_marquee_corners_bg, strings, 4) {
            @Override
            public void convert(final BaseViewHolder holder, final String s, final int position) {

                MarqueeView marqueeView = holder.getView(R.id.marquee_corners);
                marqueeView.setContent(s);
                // The icon comes from the first extend_data image. getExtend_data() must be
                // non-null; a null or empty image list only leaves the icon unloaded.
                FaceBookImageView img_notice = (FaceBookImageView) holder.getView(R.id
                        .img_notice);
                List<ModelBean.ExtendDataBean.ImgBean> imgBeanList = modelBean.getExtend_data()
                        .getImg();
                if (imgBeanList != null && imgBeanList.size() > 0) {
                    img_notice.loadUrlPlaceholderFitXy(imgBeanList.get(0).getPath());
                }
                // The more view opens the link of the dataset item at this row's position.
                // Example: three titles build three rows; tapping more in the row at position 2
                // opens dataset.get(2).getLink().
                holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(modelBean.getDataset().get(position)
                                .getLink());
                    }
                });
                // Every bound row registers its marquee, so the listener is called once per row
                // bound, not once per section.
                helperListener.setMarquee(marqueeView);

            }
        };
        return adapter;
    }


    /**
     * 图标与公告一体  布局3
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initNoticeSty3(final ModelBean modelBean) {
        // The whole ModelBean is the single item; convert reads its first extend_data image and
        // its first dataset title.
        List<ModelBean> strings = new ArrayList<>();
        strings.add(modelBean);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean>(activity,
                linearLayoutHelper, R.layout.plugins_layout_notice3, strings, 4) {
            @Override
            public void convert(final BaseViewHolder holder, final ModelBean bean, final int
                    position) {
                FaceBookImageView imageView = (FaceBookImageView) holder.getView(R.id
                        .img_notice);
                // Requires extend_data with at least one image and a dataset with at least one
                // entry; unlike initNoticeSty1 there is no size or null check, so a missing one
                // throws during bind. The icon is scaled with FIT_CENTER.
                imageView.loadUrl(bean.getExtend_data().getImg().get(0).getPath(), ScalingUtils
                        .ScaleType.FIT_CENTER, 0, 0);
                MarqueeView view = (MarqueeView) holder.getView(R.id.marquee_);
                view.setContent(bean.getDataset().get(0).getTitle());
                // The marquee is handed to the listener after its content is set, as in the other
                // notice builders.
                helperListener.setMarquee(view);
            }
        };
        return adapter;
    }


    /**
     * 单图样式
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initSinglePic(final ModelBean.DatasetBean bean, final int
            marginTop, final int
                                                     marginBottom, final int marginLeft, final
                                             int bgColor, int viewType) {
        // Only the image path is stored as the item; the link, margins and background colour are
        // captured from the parameters and the bean.
        List<String> strings = new ArrayList<>();
        strings.add(bean.getPath());
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();

        BaseDelegateAdapter<String> adapter = new BaseDelegateAdapter<String>(activity,
                layoutHelper, R.layout.plugins_item_single_pic, strings, viewType) {

            @Override
            public void convert(final BaseViewHolder holder, final String s, final int position) {
                // The background colour goes on the item view itself on every bind, so a recycled
                // view always takes this section's colour.
                holder.itemView.setBackgroundColor(bgColor);
                FaceBookImageView imageView = (FaceBookImageView) holder.getView(R.id
                        .img_single);
                // The image is fixed at 83 dp tall and full width. marginLeft is used for both the
                // left and right margins, so the picture sits with equal side gaps. Example:
                // marginLeft 10, marginTop 5, marginBottom 0 → 10 dp on each side, 5 dp above and
                // none below.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 83));
                layoutParams.setMargins(DensityUtil.dip2px(activity, marginLeft), DensityUtil
                                .dip2px(activity, marginTop),
                        DensityUtil.dip2px(activity, marginLeft), DensityUtil.dip2px(activity,
                                marginBottom));

                imageView.setLayoutParams(layoutParams);
                imageView.loadUrlPlaceholder(s);
                // The click goes on the image, not the item view, so taps in the margin area open
                // nothing.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * Advert section binding every bean in beanList with the same image height and click
     * behaviour. Helper padding uses padding for left and right and paddingVertical for top and
     * bottom, both converted from dp, and bgColor fills the helper background. Example: padding
     * 10, paddingVertical 5, imgHeight 120 → 10 dp sides, 5 dp top and bottom, and a full-width
     * 120 dp image.
     */
    @Override
    public BaseDelegateAdapter initCommonAdvert(List<ModelBean.DatasetBean> beanList, final int
            bgColor, int padding, final int paddingVertical, final int imgHeight, int viewType) {
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setBgColor(bgColor);
        helper.setPadding(DensityUtil.dip2px(activity, padding), DensityUtil.dip2px(activity,
                paddingVertical), DensityUtil.dip2px(activity, padding), DensityUtil.dip2px(activity,
                paddingVertical));
        BaseDelegateAdapter<ModelBean.DatasetBean> delegateAdapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, helper, R.layout.plugins_advert_common, beanList, viewType) {
            @Override
            public void convert(final BaseViewHolder holder, final ModelBean.DatasetBean bean,
                                final int position) {
                FaceBookImageView imageView = (FaceBookImageView) holder.getView(R.id.commadvimg);
                // Fresh layout params are set on each bind, full width and imgHeight dp tall;
                // FIT_XY then stretches the picture to exactly that box regardless of its aspect
                // ratio.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams
                        .MATCH_PARENT, DensityUtil.dip2px(activity, imgHeight)));
                imageView.loadUrl(bean.getPath(), ScalingUtils.ScaleType.FIT_XY, 0, 0);
                // The click is on the image, which opens the link of the bean bound at this
                // position.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return delegateAdapter;
    }

    /**
     * 单个广告
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initAdvert7(final ModelBean modelBean, int viewType) {
        // White one-item section whose item is the whole ModelBean.
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setBgColor(Color.WHITE);
        List<ModelBean> beanList = new ArrayList<>();
        beanList.add(modelBean);
        BaseDelegateAdapter<ModelBean> delegateAdapter = new BaseDelegateAdapter<ModelBean>
                (activity, helper, R.layout.plugins_advert7, beanList, viewType) {
            @Override
            public void convert(BaseViewHolder holder, ModelBean bean, int position) {
                // Data is read from the captured modelBean rather than the bind argument; both are
                // the same object because the list holds only it. Requires at least one dataset
                // entry, and only entry 0 is shown.
                final ModelBean.DatasetBean datasetBean = modelBean.getDataset().get(0);
                FaceBookImageView faceBookImageView = (FaceBookImageView) holder.getView(R.id
                        .yhj);
                faceBookImageView.loadUrl(datasetBean.getPath(), ScalingUtils.ScaleType.FIT_XY, 0,
                        0);
                // Remaining-count label built by concatenation. Example: residue 3 → 剩余3件.
                holder.setText(R.id.plb, "剩余" + datasetBean.getResidue_num() + "件");
                holder.setText(R.id.ogh, datasetBean.getTitle());
                // The whole card opens entry 0's link.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(datasetBean.getLink());
                    }
                });
            }
        };
        return delegateAdapter;
    }

    /**
     * 商城推荐样式4
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initRecommendSty4(final ModelBean modelBean) {
        // One row holding a nested two-column grid of every dataset item, with view type 28.
        List<ModelBean> beans = new ArrayList<>();
        beans.add(modelBean);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean>
                (activity, layoutHelper, R.layout.plugins_hp, beans, 28) {
            @Override
            public void convert(BaseViewHolder holder, ModelBean bean, int position) {
                // The RecyclerView id comes from the library module's R class, not this app's.
                RecyclerView recyclerView = (RecyclerView) holder.getView(com.dralevan.libres.R.id.rv);
                // The nested grid is built with scrolling disabled, leaving only the outer page to
                // scroll.
                CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(activity,
                        2);
                gridLayoutManager.setScrollEnabled(false);
                recyclerView.setLayoutManager(gridLayoutManager);
                // A new inner adapter and layout manager are created on every bind, so a rebind
                // always shows the dataset of the bound ModelBean.
                HpItemAdapter itemAdapter = new HpItemAdapter(activity, bean.getDataset());
                itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The inner click position indexes modelBean's dataset directly, which
                        // works because HpItemAdapter was given that same list. Example: tapping
                        // the third cell opens dataset.get(2).getLink().
                        helperListener.onCommonClick(modelBean.getDataset().get(position)
                                .getLink());
                    }
                });
                recyclerView.setAdapter(itemAdapter);
            }
        };
        return adapter;
    }

    /**
     * 商城推荐样式6
     *
     * @return
     */

    @Override
    public BaseDelegateAdapter initRecommendSty6(final List<ModelBean.DatasetBean> bean, int
            viewType) {
        // Two-lane staggered grid: 10 dp gaps, 15 dp left and right, 10 dp top and 5 dp bottom
        // padding, on white.
        CustomStaggeredHelper staggeredGridLyoutHelper = new CustomStaggeredHelper();
        staggeredGridLyoutHelper.setLane(2);
        staggeredGridLyoutHelper.setVGap(DensityUtil.dip2px(activity, 10));
        staggeredGridLyoutHelper.setHGap(DensityUtil.dip2px(activity, 10));
        staggeredGridLyoutHelper.setBgColor(0XFFFFFFFF);
        staggeredGridLyoutHelper.setPadding(DensityUtil.dip2px(activity, 15), DensityUtil.dip2px
                (activity, 10), DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 5));
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, staggeredGridLyoutHelper, R.layout.plugins_item_oneplussty6, bean,
                        viewType) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                // Images use FIT_CENTER with 5 as both trailing loadUrl arguments, where most
                // calls here pass 0.
                FaceBookImageView faceBookImageView = (FaceBookImageView) holder.getView(R.id.pi);
                faceBookImageView.loadUrl(bean.getPath(), ScalingUtils.ScaleType.FIT_CENTER, 5, 5);
                TextView tvs = (TextView) holder.getView(R.id.tvs);
                tvs.setText(bean.getTitle());
                RelativeLayout gb = (RelativeLayout) holder.getView(R.id.gb);
                // Position 1 is drawn 182 dp tall and every other position 86 dp, so in the two
                // lanes one tall tile sits beside shorter ones. The same params instance is
                // applied to the container and the image, and both branches set it, so a recycled
                // view always gets its new position's height.
                if (position == 1) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 182));
                    gb.setLayoutParams(params);
                    faceBookImageView.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 86));
                    gb.setLayoutParams(params);
                    faceBookImageView.setLayoutParams(params);
                }
                // Each tile opens its own bean's link.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * 瀑布流样式1
     *
     * @param beanList
     * @return
     */
    @Override
    public BaseDelegateAdapter initListSty1(List<ModelBean.DatasetBean> beanList) {
        // Two-lane staggered product list with 15 dp side padding, no vertical padding and 6 dp
        // gaps; view type 15, no background set.
        CustomStaggeredHelper gridLayoutHelper = new CustomStaggeredHelper();
        gridLayoutHelper.setLane(2);
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 15), 0, DensityUtil.dip2px
                (activity, 15), 0);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 6));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 6));

        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridLayoutHelper, R.layout.plugins_item_staggered, beanList, 15) {

            @Override
            public void convert(final BaseViewHolder holder, final ModelBean.DatasetBean bean,
                                int position) {
                holder.setText(R.id.tv_shop_name, bean.getTitle());
                holder.setText(R.id.tv_price, bean.getPreprice());
                FaceBookImageView img_shop_pic = (FaceBookImageView) holder.getView(R.id
                        .img_shop_pic);
                // The image loader also receives the activity here, unlike the other image calls
                // in this class.
                img_shop_pic.loadUrlWithmodel(bean.getPath(), activity);
                CustomFlexboxLayout flexboxLayout = (CustomFlexboxLayout)
                        holder.getView(R.id.flexbox);
                // Tags show in the flex box only when the list is non-null and non-empty;
                // otherwise the box is GONE, so a recycled card drops any previous tags and the
                // space they took.
                if (bean.getTag() != null && bean.getTag().size() != 0) {
                    flexboxLayout.setVisibility(View.VISIBLE);
                    flexboxLayout.setDatas(bean.getTag());
                } else {
                    flexboxLayout.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * 单个条目网格样式 套用element one plus
     *
     * @param beanList
     * @return
     */
    @Override
    public BaseDelegateAdapter initRecommendSty2(List<ModelBean.DatasetBean> beanList) {
        // One-plus-N section from vlayout with view type 7; convert sizes each cell by its
        // position, the first being the large one.
        OnePlusNLayoutHelperEx gridLayoutHelper = new OnePlusNLayoutHelperEx();
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridLayoutHelper, R.layout.plugins_item_oneplus, beanList, 7) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                TextView red_bg = (TextView) holder.getView(R.id.tv_red_bg);
                FaceBookImageView faceBookImageView = (FaceBookImageView) holder.getView(R.id
                        .img_op);
                // Position 0 is the large cell: 221 dp tall, the red badge shown with the first
                // tag, and an 84 dp square image centred 21 dp above the bottom. Other positions
                // fill their cell with a 1 dp left margin, hide the badge and use a 44 dp image 8
                // dp above the bottom.
                if (position == 0) {
                    RelativeLayout.LayoutParams paramsrl = new RelativeLayout.LayoutParams
                            (RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px
                                    (activity, 221));
                    holder.itemView.setLayoutParams(paramsrl);
                    red_bg.setVisibility(View.VISIBLE);
                    // The badge text comes from the first tag only when a non-empty tag list
                    // exists.
                    if (bean.getTag() != null && bean.getTag().size() > 0) {
                        red_bg.setText(bean.getTag().get(0));
                    }

                    //设置图片位置
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil
                            .dip2px(activity, 84), DensityUtil.dip2px(activity, 84));
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(activity, 21));
                    faceBookImageView.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(DensityUtil.dip2px(activity, 1), 0, 0, 0);
                    holder.itemView.setLayoutParams(params);
                    // Clearing the badge text as well as hiding it means a view recycled from
                    // position 0 no longer carries its tag.
                    red_bg.setVisibility(View.GONE);
                    red_bg.setText("");
                    //设置图片位置
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil
                            .dip2px(activity, 44), DensityUtil.dip2px(activity, 44));
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(activity, 8));
                    faceBookImageView.setLayoutParams(layoutParams);
                }
                // The image loads after its params are set, so it is laid out in the new size.
                faceBookImageView.loadUrlPlaceholder(bean.getPath());
                // tv_title comes from the library module's R class; tv_title1 is set only when a
                // subtitle exists.
                holder.setText(com.dralevan.libres.R.id.tv_title, bean.getTitle());
                if (bean.getSubtitle() != null) {
                    holder.setText(R.id.tv_title1, bean.getSubtitle());
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * 大图+小图 条目网格样式
     *
     * @param viewType
     * @param beanList
     * @param paddingTop
     * @param paddingBottom
     * @param height
     * @param marginLeftOrRight
     * @param padding
     * @param big
     * @return
     */
    @Override
    public BaseDelegateAdapter initRecommendSty1(int viewType, List<ModelBean.DatasetBean>
            beanList, int paddingTop, int paddingBottom, final int height, final int
                                                         marginLeftOrRight, final int padding, float big) {
        // Big-plus-small picture section. A positive big is passed as the first column weight; 0
        // or less keeps the helper's default split.
        OnePlusNLayoutHelper gridLayoutHelper = new OnePlusNLayoutHelper();
        if (big > 0.0f) {
            gridLayoutHelper.setColWeights(new float[]{big});
        }
        // Only the vertical padding comes from the parameters; horizontal spacing is produced by
        // per-image margins in convert.
        gridLayoutHelper.setPadding(0, DensityUtil.dip2px(activity, paddingTop), 0, DensityUtil
                .dip2px(activity, paddingBottom));
        gridLayoutHelper.setBgColor(Color.parseColor("#FFFFFF"));
        // The item layout holds just the picture, so each cell is image plus click; white
        // background, view type from the caller.
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridLayoutHelper, R.layout.plugins_item_oneplus_only_pic, beanList, viewType) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView faceBookImageView = (FaceBookImageView) holder.getView(R.id.img);
                // Margins split padding into two halves between neighbours. Example:
                // marginLeftOrRight 12, padding 8 → position 0 gets left 8 dp (12 − 4), right 4 dp
                // and a fixed height dp; position 1 gets left 4, right 12, bottom 4; later
                // positions get left 4, top 4, right 12. Every branch sets params, so recycled
                // views take their new position's margins.
                if (position == 0) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, height));
                    params.setMargins(DensityUtil.dip2px(activity, marginLeftOrRight - padding / 2f), 0,
                            DensityUtil.dip2px(activity, padding / 2f)
                            , 0);
                    faceBookImageView.setLayoutParams(params);
                } else if (position == 1) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(DensityUtil.dip2px(activity, padding / 2f), 0, DensityUtil
                            .dip2px(activity, marginLeftOrRight), DensityUtil.dip2px(activity, padding /
                            2f));
                    faceBookImageView.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(DensityUtil.dip2px(activity, padding / 2f), DensityUtil.dip2px
                                    (activity, padding / 2f),
                            DensityUtil.dip2px(activity, marginLeftOrRight), 0);
                    faceBookImageView.setLayoutParams(params);
                }
                // CENTER_CROP fills each box and crops the overflow, so the differing cell sizes
                // keep the pictures undistorted.
                faceBookImageView.loadUrl(bean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * 商城推荐样式7
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initRecommendSty7(List<ModelBean.DatasetBean> beanList, int
            viewType) {
        // One-plus-N card section on white: first column weight 43, 12 dp side and 3 dp top and
        // bottom padding; view type from the caller.
        OnePlusNLayoutHelper gridLayoutHelper = new OnePlusNLayoutHelper();
        gridLayoutHelper.setBgColor(Color.parseColor("#FFFFFF"));
        gridLayoutHelper.setColWeights(new float[]{43f});
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 12), DensityUtil.dip2px
                (activity, 3), DensityUtil.dip2px(activity, 12), DensityUtil.dip2px(activity, 3));
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridLayoutHelper, R.layout.plugins_item_oneplus_sty7, beanList, viewType) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                View relbg = holder.getView(R.id.relbg);
                RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rel_tv);
                TextView tv1 = (TextView) holder.getView(R.id.tv1);
                TextView ttag = (TextView) holder.getView(R.id.ttag);
                TextView tv2 = (TextView) holder.getView(R.id.tv2);

                FaceBookImageView picc = (FaceBookImageView) holder.getView(R.id.picc);
                // The tag label shows only on the first card.
                ttag.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                // Position 0 is the tall card: 202 dp background with 2 dp margins, text 9 dp from
                // the left and 16 dp from the top, and an 84×72 dp image centred 116 dp from the
                // top. Each branch resets the text block, image and background params, so recycled
                // views pick up their new position's placement.
                if (position == 0) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DensityUtil.dip2px(activity, 9), DensityUtil.dip2px(activity, 16), 0, 0);
                    relativeLayout.setLayoutParams(params);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil
                            .dip2px(activity, 84), DensityUtil.dip2px(activity, 72));
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.topMargin = DensityUtil.dip2px(activity, 116);
                    picc.setLayoutParams(layoutParams);
                    RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 202));
                    parms.setMargins(DensityUtil.dip2px(activity, 2), DensityUtil.dip2px(activity, 2), DensityUtil.dip2px(activity, 2), DensityUtil.dip2px(activity, 2));
                    relbg.setLayoutParams(parms);
                } else if (position == 1) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.setMargins(DensityUtil.dip2px(activity, 11), 0, 0, 0);
                    relativeLayout.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil
                            .dip2px(activity, 72), DensityUtil.dip2px(activity, 72));
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_END);
                    lp.setMargins(0, 0, DensityUtil.dip2px(activity, 12), 0);
                    picc.setLayoutParams(lp);

                    RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    parms.setMargins(DensityUtil.dip2px(activity, 2), DensityUtil.dip2px(activity, 2), 0, DensityUtil.dip2px(activity, 2));
                    relbg.setLayoutParams(parms);

                } else {
                    // Later positions: text centred 6 dp from the top, a 38 dp square image
                    // centred 8 dp above the bottom, and 2 dp background margins on every side.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.setMargins(0, DensityUtil.dip2px(activity, 6), 0, 0);
                    relativeLayout.setLayoutParams(params);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil
                            .dip2px(activity, 38), DensityUtil.dip2px(activity, 38));
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.setMargins(0, 0, 0, DensityUtil.dip2px(activity, 8));
                    picc.setLayoutParams(lp);

                    RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    parms.setMargins(DensityUtil.dip2px(activity, 2), DensityUtil.dip2px(activity, 2), DensityUtil.dip2px(activity, 2), DensityUtil.dip2px(activity, 2));
                    relbg.setLayoutParams(parms);
                }
                tv1.setText(bean.getTitle());
                // The subtitle goes through CommonUtils.subString with 40 for the first card and
                // 10 for the others; without a subtitle tv2 is left untouched.
                if (bean.getSubtitle() != null) {
                    if (position == 0) {
                        tv2.setText(CommonUtils.subString(bean.getSubtitle(), 40));
                    } else {
                        tv2.setText(CommonUtils.subString(bean.getSubtitle(), 10));
                    }
                }
                picc.loadUrlPlaceholder(bean.getPath());
                // Every card opens its own bean's link.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * 网格标题
     *
     * @param beanList
     * @return
     */
    @Override
    public BaseDelegateAdapter initLabelSty1(List<ModelBean.DatasetBean> beanList) {
        // Three-column label grid on white, view type 37; no click handling is attached.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(3);
        // Auto-expand is on only for three or fewer items, i.e. when everything fits in one row.
        // Example: 2 items → on; 4 items → off.
        if (beanList.size() > 3) {
            layoutHelper.setAutoExpand(false);
        } else {
            layoutHelper.setAutoExpand(true);
        }
        layoutHelper.setBgColor(0XFFFFFFFF);

        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, layoutHelper, R.layout.plugins_tag, beanList, 37) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                holder.setText(com.dralevan.libres.R.id.tv_title, bean.getTitle());
                FaceBookImageView imageView = (FaceBookImageView) holder.getView(R.id.img_z);
                imageView.loadUrlPlaceholderFitXy(bean.getPath());
                View view = holder.getView(R.id.view_holder);
                // The spacer is INVISIBLE, keeping its space, for the first cell and GONE for all
                // others, so only position 0 reserves the extra room.
                if (position == 0) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        };
        return adapter;
    }

    /**
     * 白色背景标题
     *
     * @param bean
     * @return
     */
    @Override
    public BaseDelegateAdapter initWhiteBgTitle(final ModelBean bean) {
        BaseDelegateAdapter adapter;
        // One item, the ModelBean itself; the title comes from dataset entry 0 and the icon from
        // the first extend_data image. View type 14.
        List<ModelBean> modelBeen = new ArrayList<>();
        modelBeen.add(bean);
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        adapter = new BaseDelegateAdapter<ModelBean>(activity, layoutHelper, R.layout
                .plugins_white_bg_title, modelBeen, 14) {
            @Override
            public void convert(BaseViewHolder holder, ModelBean dataBean, int position) {
                // The title is read from the captured bean and the image list from the bind
                // argument; both are the same object here. Requires a non-empty dataset and
                // non-null extend_data, while a null or empty image list only skips the icon.
                holder.setText(com.dralevan.libres.R.id.tv_title, bean.getDataset().get(0).getTitle());
                FaceBookImageView imageView = (FaceBookImageView) holder.getView(R.id.imgz);
                List<ModelBean.ExtendDataBean.ImgBean> imgBeanList = dataBean.getExtend_data()
                        .getImg();
                if (imgBeanList != null && imgBeanList.size() > 0) {
                    imageView.loadUrlPlaceholderFitXy(imgBeanList.get(0).getPath());
                }
            }
        };
        return adapter;
    }

    /**
     * 单一标题栏
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initCommonOneTitle(int layout, final ModelBean bean, int viewType) {
        // Single-title row whose layout and view type come from the caller; the layout must
        // contain R.id.singtv. Only dataset entry 0's title is shown, with no click.
        BaseDelegateAdapter adapter;
        List<ModelBean> modelBeen = new ArrayList<>();
        modelBeen.add(bean);
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        adapter = new BaseDelegateAdapter<ModelBean>(activity, layoutHelper, layout, modelBeen,
                viewType) {
            @Override
            public void convert(BaseViewHolder holder, ModelBean dataBean, int position) {
                holder.setText(R.id.singtv, bean.getDataset().get(0).getTitle());
            }
        };
        return adapter;
    }

    /**
     * 公共样式2 带背景色标题
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initTitle2(final ModelBean modelBean) {
        // Background-coloured title with a picture on each side, one row, view type 13.
        BaseDelegateAdapter adapter;
        List<ModelBean> modelBeen = new ArrayList<>();
        modelBeen.add(modelBean);
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        adapter = new BaseDelegateAdapter<ModelBean>(activity, layoutHelper, R.layout
                .plugins_title2, modelBeen, 13) {
            @Override
            public void convert(BaseViewHolder holder, ModelBean s, int position) {

                // A null or empty dataset leaves the row as inflated, with nothing bound.
                if (s.getDataset() != null && s.getDataset().size() >= 1) {
                    ModelBean.DatasetBean bean = s.getDataset().get(0);
                    TextView tv = (TextView) holder.getView(R.id.tv_title2);
                    tv.setText(bean.getTitle());

                    FaceBookImageView zim = (FaceBookImageView) holder.getView(R.id.img_z);
                    FaceBookImageView yim = (FaceBookImageView) holder.getView(R.id.img_y);
                    List<ModelBean.ExtendDataBean.ImgBean> imgBeen = s.getExtend_data().getImg();
                    // Side images load only when exactly two are supplied: index 0 on the left,
                    // index 1 on the right; any other count leaves both unloaded. getExtend_data()
                    // must be non-null.
                    if (imgBeen != null && imgBeen.size() == 2) {
                        zim.loadUrlPlaceholder(imgBeen.get(0).getPath());
                        yim.loadUrlPlaceholder(imgBeen.get(1).getPath());
                    }
                    // Both colours are optional; when present they must be strings
                    // Color.parseColor accepts, such as #RRGGBB or #AARRGGBB, or the call throws.
                    if (bean.getBackground_color() != null) {
                        holder.getView(R.id.rebg).setBackgroundColor(Color.parseColor(bean
                                .getBackground_color()));
                    }
                    if (bean.getColor() != null) {
                        tv.setTextColor(Color.parseColor(bean.getColor()));
                    }
                }
            }
        };
        return adapter;
    }

    /**
     * 公共样式3
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initTitle3(final ModelBean modelBean) {
        // Title-only row with view type 24; requires a non-empty dataset and attaches no click.
        BaseDelegateAdapter adapter;
        List<ModelBean> modelBeen = new ArrayList<>();
        modelBeen.add(modelBean);
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        adapter = new BaseDelegateAdapter<ModelBean>(activity, layoutHelper, R.layout
                .plugins_title3, modelBeen, 24) {
            @Override
            public void convert(BaseViewHolder holder, ModelBean s, int position) {
                holder.setText(R.id.tvt, modelBean.getDataset().get(0).getTitle());
            }
        };
        return adapter;
    }

    /**
     * 公共样式4
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initTitle4(final ModelBean modelBean) {
        List<ModelBean> modelBeen = new ArrayList<>();
        modelBeen.add(modelBean);
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // Coloured title row with a more label and arrow icon, one item, view type 32.
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean>(activity,
                layoutHelper, R.layout.plugins_title4, modelBeen, 32) {
            @Override
            public void convert(BaseViewHolder holder, ModelBean dataBean, int position) {
                // The whole bind runs inside a try, so an unparseable or missing colour, an empty
                // dataset or a missing view is caught, printed and reported to Bugly through
                // CrashReport.postCatchedException instead of failing the bind; views set before
                // the failure keep their new values.
                try {
                    final ModelBean.DatasetBean datasetBean = modelBean.getDataset()
                            .get(0);
                    RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id
                            .rebg);
                    relativeLayout.setBackgroundColor(Color.parseColor(datasetBean
                            .getBackground_color()));
                    TextView textView = (TextView) holder.getView(R.id.tvt);
                    textView.setText(datasetBean.getTitle());
                    textView.setTextColor(Color.parseColor(datasetBean.getColor()));
                    TextView tmore = (TextView) holder.getView(R.id.tmore);
                    tmore.setTextColor(Color.parseColor(datasetBean.getColor()));
                    ImageView imageView = (ImageView) holder.getView(R.id.imgaw);
                    // ThemeUtils tints the arrow icon with the same colour string used for the two
                    // texts.
                    ThemeUtils.setThemeColor(activity, imageView, datasetBean.getColor());
                    // A click is attached only when the entry has a link.
                    if (datasetBean.getLink() != null) {
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                helperListener.onCommonClick(datasetBean.getLink());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        };
        return adapter;
    }

    /**
     * 公共样式5
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initTitle5(final ModelBean modelBean) {

        BaseDelegateAdapter adapter;
        List<ModelBean> modelBeen = new ArrayList<>();
        modelBeen.add(modelBean);
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        adapter = new BaseDelegateAdapter<ModelBean>(activity, layoutHelper, R.layout
                .plugins_title5, modelBeen, 42) {
            @Override
            public void convert(BaseViewHolder holder, ModelBean s, int position) {

                // No dataset or an empty one returns early, leaving the view as inflated.
                if (s.getDataset() == null || s.getDataset().size() <= 0) {
                    return;
                }
                final ModelBean.DatasetBean bean = s.getDataset().get(0);
                RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rbg);
                // background_color and color must both be parseable colour strings; unlike
                // initTitle4 no try surrounds these calls.
                relativeLayout.setBackgroundColor(Color.parseColor(bean.getBackground_color
                        ()));
                TextView til = (TextView) holder.getView(R.id.til);
                til.setText(s.getDataset().get(0).getTitle());
                til.setTextColor(Color.parseColor(bean.getColor()));
                //添加监听
                if (bean.getLink() != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(bean.getLink());
                        }
                    });
                }
            }
        };
        return adapter;
    }

    /**
     * 公共样式2 ---带背景色标题
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initCommonTwoTitle(int layout, final ModelBean modelBean, int
            viewType) {
        BaseDelegateAdapter adapter;
        List<ModelBean> modelBeen = new ArrayList<>();
        modelBeen.add(modelBean);
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        adapter = new BaseDelegateAdapter<ModelBean>(activity, layoutHelper, layout, modelBeen,
                viewType) {
            @Override
            public void convert(BaseViewHolder holder, ModelBean s, int position) {
                // A null or empty dataset returns early, leaving the caller-supplied layout
                // unbound.
                if (s.getDataset() == null || s.getDataset().size() <= 0) {
                    return;
                }
                ModelBean.DatasetBean bean = s.getDataset().get(0);
                // Background and title colours are required here, while subcolor is optional; a
                // null subtitle appears as empty text.
                holder.getView(R.id.combg).setBackgroundColor(Color.parseColor(bean.getBackground_color
                        ()));
                TextView title = (TextView) holder.getView(R.id.comtt1);
                title.setText(bean.getTitle());
                title.setTextColor(Color.parseColor(bean.getColor()));
                TextView subtitle = (TextView) holder.getView(R.id.comtt2);
                subtitle.setText(bean.getSubtitle());
                if (bean.getSubcolor() != null) {
                    subtitle.setTextColor(Color.parseColor(bean.getSubcolor()));
                }
            }
        };
        return adapter;
    }

    /**
     * Title row with two side pictures, using a layout and view type from the caller; the layout
     * must contain rebg, ttvv, imgl and imgr. Colours are optional, but extend_data must hold at
     * least two images, read without a size check: index 0 goes left, index 1 right, both FIT_XY.
     * A null or empty dataset leaves the row unbound.
     */
    @Override
    public BaseDelegateAdapter initCommonTitleWithTwoPictures(int layout, final ModelBean
            modelBean, int viewType) {
        BaseDelegateAdapter adapter;
        List<ModelBean> modelBeen = new ArrayList<>();
        modelBeen.add(modelBean);
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        adapter = new BaseDelegateAdapter<ModelBean>(activity, layoutHelper, layout, modelBeen,
                viewType) {
            @Override
            public void convert(BaseViewHolder holder, ModelBean s, int position) {
                if (s.getDataset() == null || s.getDataset().size() <= 0) {
                    return;
                }
                ModelBean.DatasetBean bean = s.getDataset().get(0);
                if (bean.getBackground_color() != null) {
                    holder.getView(R.id.rebg).setBackgroundColor(Color.parseColor(bean
                            .getBackground_color()));
                }
                TextView tvv = (TextView) holder.getView(R.id.ttvv);
                tvv.setText(bean.getTitle());
                if (bean.getColor() != null) {
                    tvv.setTextColor(Color.parseColor(bean.getColor()));
                }
                FaceBookImageView imgl = (FaceBookImageView) holder.getView(R.id.imgl);
                imgl.loadUrl(s.getExtend_data().getImg().get(0).getPath(), ScalingUtils.ScaleType
                        .FIT_XY, 0, 0);
                FaceBookImageView imgr = (FaceBookImageView) holder.getView(R.id.imgr);
                imgr.loadUrl(s.getExtend_data().getImg().get(1).getPath(), ScalingUtils.ScaleType
                        .FIT_XY, 0, 0);

            }
        };
        return adapter;
    }

    /**
     * Two-column product grid with 1 dp gaps, no padding and auto-expand off, view type 16. Each
     * cell shows the title, preprice and a FIT_XY image and opens the item's link on tap.
     */
    @Override
    public BaseDelegateAdapter initGvList(List<ModelBean.DatasetBean> beanList) {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 1));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 1));
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_gvlist, beanList, 16) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                holder.setText(R.id.tv_shop_name, bean.getTitle());
                holder.setText(R.id.tv_price, bean.getPreprice());
                FaceBookImageView faceBookImageView = (FaceBookImageView) holder.getView(R.id
                        .img_shop_pic);
                faceBookImageView.loadUrlPlaceholderFitXy(bean.getPath());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * 同样类型样式
     *
     * @param beanList
     * @return
     */
    @Override
    public BaseDelegateAdapter initRecommendSty5(List<ModelBean.DatasetBean> beanList) {
        // Two-column grid with 10 dp gaps, 15 dp sides, 5 dp top and bottom padding on white; view
        // type 33.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 10));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 10));
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity,
                5), DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 5));
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_recommendsty5, beanList, 33) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                // The bind body is guarded; any exception is printed and reported to Bugly rather
                // than failing the bind.
                try {
                    LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.lbg);
                    // The first four positions get fixed background shapes; from position 4 on no
                    // case matches and the background is not changed in this bind.
                    switch (position) {
                        case 0:
                            linearLayout.setBackgroundResource(R.drawable.shape_rectangle_ecfff1);
                            break;
                        case 1:
                            linearLayout.setBackgroundResource(R.drawable.shape_rectangle_ecf3ff);
                            break;
                        case 2:
                            linearLayout.setBackgroundResource(R.drawable.shape_rectangle_fbecff);
                            break;
                        case 3:
                            linearLayout.setBackgroundResource(R.drawable.shape_rectangle_fff3ec);
                            break;
                    }
                    // The subtitle is set only when present; title, image and click are always
                    // bound.
                    if (bean.getSubtitle() != null) {
                        holder.setText(R.id.st, bean.getSubtitle());
                    }
                    holder.setText(R.id.t, bean.getTitle());
                    FaceBookImageView faceBookImageView = (FaceBookImageView) holder.getView(R.id
                            .fbi);
                    faceBookImageView.loadUrlPlaceholder(bean.getPath());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(bean.getLink());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        };
        return adapter;
    }

    /**
     * 同样类型样式 8
     */
    @Override
    public BaseDelegateAdapter initRecommendSty8(ModelBean modelBean, int viewType) {

        BaseDelegateAdapter adapter;
        final List<ModelBean> modelBeans = new ArrayList<ModelBean>();
        modelBeans.add(modelBean);
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // The five-picture layout is bound only when dataset has exactly five entries. For any
        // other count, or no dataset, the adapter still holds the ModelBean (added above), so one
        // row is shown with an empty convert, leaving the layout unfilled.
        if (modelBean.getDataset() != null && modelBean.getDataset().size() == 5) {
            adapter = new BaseDelegateAdapter<ModelBean>(activity, layoutHelper,
                    R.layout.plugins_recommendsty8, modelBeans, viewType) {
                @Override
                public void convert(BaseViewHolder holder, ModelBean s, int position) {
                    // list is final so the click listeners below can index it when tapped.
                    final List<ModelBean.DatasetBean> list = s.getDataset();
                    FaceBookImageView fv0 = holder.getView(R.id.fac0);
                    FaceBookImageView fv1 = holder.getView(R.id.fac1);
                    FaceBookImageView fv2 = holder.getView(R.id.fac2);
                    FaceBookImageView fv3 = holder.getView(R.id.fac3);
                    FaceBookImageView fv4 = holder.getView(R.id.fac4);
                    // All five images load with CENTER_CROP, while the four title slots and four
                    // subtitle slots are fed from items 0, 2, 3 and 4, so item 1 is shown by its
                    // image alone.
                    fv0.loadUrl(list.get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                    fv1.loadUrl(list.get(1).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                    fv2.loadUrl(list.get(2).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                    fv3.loadUrl(list.get(3).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                    fv4.loadUrl(list.get(4).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                    holder.setText(R.id.tvt0, list.get(0).getTitle()).setText(R.id.tvt1, list
                            .get(2).getTitle())
                            .setText(R.id.tvt2, list.get(3).getTitle()).setText(R.id.tvt3,
                            list.get(4).getTitle())
                            .setText(R.id.tvts0, list.get(0).getSubtitle()).setText(R.id.tvts2,
                            list.get(2).getSubtitle())
                            .setText(R.id.tvts3, list.get(3).getSubtitle()).setText(R.id.tvts4,
                            list.get(4).getSubtitle());
                    // Click targets: container linclick for item 0, image fv1 itself for item 1,
                    // and containers linclick2 to linclick4 for items 2 to 4.
                    holder.getView(R.id.linclick).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(list.get(0).getLink());
                        }
                    });
                    fv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(list.get(1).getLink());
                        }
                    });
                    holder.getView(R.id.linclick2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(list.get(2).getLink());
                        }
                    });
                    holder.getView(R.id.linclick3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(list.get(3).getLink());
                        }
                    });
                    holder.getView(R.id.linclick4).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(list.get(4).getLink());
                        }
                    });
                }
            };
        } else {
            adapter = new BaseDelegateAdapter<ModelBean>(activity, layoutHelper,
                    R.layout.plugins_recommendsty8, modelBeans, viewType) {
                @Override
                public void convert(BaseViewHolder holder, ModelBean s, int position) {
                }
            };
        }
        return adapter;
    }

    /**
     * 同样类型样式 9
     */
    @Override
    public BaseDelegateAdapter initRecommendSty9(ModelBean modelBean, int viewType) {

        BaseDelegateAdapter adapter;
        final List<ModelBean> modelBeans = new ArrayList<ModelBean>();
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // Requires exactly three entries. The ModelBean is added to the list only in this branch,
        // so any other count yields an adapter with no items and the section shows nothing.
        if (modelBean.getDataset() != null && modelBean.getDataset().size() == 3) {
            modelBeans.add(modelBean);
            adapter = new BaseDelegateAdapter<ModelBean>(activity, layoutHelper,
                    R.layout.plugins_recommendsty9, modelBeans, viewType) {
                @Override
                public void convert(BaseViewHolder holder, ModelBean s, int position) {
                    final List<ModelBean.DatasetBean> list = s.getDataset();
                    FaceBookImageView fvone = holder.getView(R.id.facimgg);
                    FaceBookImageView fvtwo = holder.getView(R.id.facimgg1);
                    FaceBookImageView fvthree = holder.getView(R.id.facimgg2);
                    fvone.loadUrl(list.get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                    fvtwo.loadUrl(list.get(1).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                    fvthree.loadUrl(list.get(2).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                    // Only items 1 and 2 get captions, each passed through CommonUtils.subString
                    // with 13; item 0 is shown as an image only.
                    holder.setText(R.id.tvl, CommonUtils.subString(list.get(1).getTitle(), 13))
                            .setText(R.id.tvr, CommonUtils.subString(list.get(2).getTitle(), 13));
                    // Item 0 is tapped on its image, items 1 and 2 on their containers re1 and
                    // re2.
                    fvone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(list.get(0).getLink());
                        }
                    });
                    holder.getView(R.id.re1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(list.get(1).getLink());
                        }
                    });
                    holder.getView(R.id.re2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(list.get(2).getLink());
                        }
                    });
                }
            };
        } else {
            adapter = new BaseDelegateAdapter<ModelBean>(activity, layoutHelper,
                    R.layout.plugins_recommendsty9, modelBeans, viewType) {
                @Override
                public void convert(BaseViewHolder holder, ModelBean s, int position) {
                }
            };
        }
        return adapter;
    }

    /**
     * 同样类型样式 10
     *
     * @param modelBean
     * @param viewType
     * @return
     */
    @Override
    public BaseDelegateAdapter initRecommendSty10(ModelBean modelBean, int viewType) {
        BaseDelegateAdapter adapter;
        final List<ModelBean> modelBeans = new ArrayList<ModelBean>();
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // Same rule as sty9: exactly three entries bind the layout; otherwise the list stays empty
        // and the section has no rows.
        if (modelBean.getDataset() != null && modelBean.getDataset().size() == 3) {
            modelBeans.add(modelBean);
            adapter = new BaseDelegateAdapter<ModelBean>(activity, layoutHelper,
                    R.layout.plugins_recommendsty10, modelBeans, viewType) {
                @Override
                public void convert(BaseViewHolder holder, ModelBean s, int position) {
                    final List<ModelBean.DatasetBean> list = s.getDataset();

                    FaceBookImageView facimgg = holder.getView(R.id.facimgg);
                    FaceBookImageView okkk = holder.getView(R.id.okk);
                    FaceBookImageView fv = holder.getView(R.id.fv);


                    facimgg.loadUrl(list.get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0,
                            0);
                    okkk.loadUrl(list.get(1).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                    fv.loadUrl(list.get(2).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);

                    // Titles of items 1 and 2 go through CommonUtils.subString with 7, their
                    // subtitles with 10; item 0 is image-only.
                    holder.setText(R.id.tt1, CommonUtils.subString(list.get(1).getTitle(), 7))
                            .setText(R.id.tt2, CommonUtils.subString(list.get(2).getTitle(), 7));

                    holder.setText(R.id.ts1, CommonUtils.subString(list.get(1).getSubtitle(), 10))
                            .setText(R.id.ts2, CommonUtils.subString(list.get(2).getSubtitle(), 10));

                    // Tag labels are optional: each is set from the item's first tag only when a
                    // non-empty tag list exists.
                    if (list.get(1).getTag() != null && list.get(1).getTag().size() > 0) {
                        holder.setText(R.id.gj, list.get(1).getTag().get(0));
                    }
                    if (list.get(2).getTag() != null && list.get(2).getTag().size() > 0) {
                        holder.setText(R.id.opf, list.get(2).getTag().get(0));
                    }

                    // Item 0 is tapped on its image, items 1 and 2 on containers res1 and res2.
                    facimgg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(list.get(0).getLink());
                        }
                    });
                    holder.getView(R.id.res1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(list.get(1).getLink());
                        }
                    });
                    holder.getView(R.id.res2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helperListener.onCommonClick(list.get(2).getLink());
                        }
                    });
                }
            };
        } else {
            adapter = new BaseDelegateAdapter<ModelBean>(activity, layoutHelper,
                    R.layout.plugins_recommendsty10, modelBeans, viewType) {
                @Override
                public void convert(BaseViewHolder holder, ModelBean s, int position) {
                }
            };
        }
        return adapter;
    }

    /**
     * 二维码
     */
    @Override
    public BaseDelegateAdapter initRecommendSty12(List<ModelBean.DatasetBean> beanList, int
            viewType) {
        BaseDelegateAdapter adapter;
        // Two-column grid with 9 dp gaps, 14 dp sides and 5 dp top and bottom padding, view type
        // from the caller. Each cell shows image, title and subtitle and opens the item's link.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 9));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 9));
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 14), DensityUtil.dip2px
                (activity, 5), DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5));
        adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>(activity, gridLayoutHelper,
                R.layout.plugins_item_erw, beanList, viewType) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView imageviewcb = holder.getView(R.id.rtr);
                imageviewcb.loadUrl(bean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                holder.setText(R.id.trt, bean.getTitle());
                holder.setText(R.id.trs, bean.getSubtitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * 热门商品sty13
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initRecommendSty13(final ModelBean modelBean, int viewType) {
        BaseDelegateAdapter adapter;
        // White linear section with one row for the whole ModelBean: a featured first entry above
        // a nested two-column grid.
        LinearLayoutHelper gridLayoutHelper = new LinearLayoutHelper();
        gridLayoutHelper.setBgColor(Color.WHITE);
        List<ModelBean> beanList = new ArrayList<>();
        beanList.add(modelBean);


        adapter = new BaseDelegateAdapter<ModelBean>(activity, gridLayoutHelper,
                R.layout.plugins_recommendsty13, beanList, viewType) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean modelBean, int position) {

                // Requires a non-empty dataset; entry 0 fills the featured header's title,
                // subtitle and picture.
                holder.setText(R.id.tio, modelBean.getDataset().get(0).getTitle()).setText(R.id
                        .oiu, modelBean.getDataset().get(0).getSubtitle());

                FaceBookImageView faceBookImageView = holder.getView(R.id.ush);
                faceBookImageView.loadUrl(modelBean.getDataset().get(0).getPath(), ScalingUtils
                        .ScaleType.CENTER_CROP, 0, 0);


                RecyclerView ryut = holder.getView(R.id.ryut);

                CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(activity,
                        2);
                gridLayoutManager.setScrollEnabled(false);
                ryut.setLayoutManager(gridLayoutManager);

                // A copy of the dataset feeds the inner grid, so removing from it leaves the bound
                // modelBean unchanged.
                final List<ModelBean.DatasetBean> holderList = new ArrayList<>();
                List<ModelBean.DatasetBean> dataset = modelBean.getDataset();
                holderList.clear();
                holderList.addAll(dataset);

                // With exactly five entries the featured first one is removed, leaving entries 1
                // to 4 for the grid; with any other count the grid shows every entry, including
                // the featured one. Example: entries A to E → grid shows B, C, D, E, and grid
                // position 0 maps to B.
                if (holderList.size() == 5)
                    holderList.remove(0);
                final RcdSty13ItemAdapter itemAdapter = new RcdSty13ItemAdapter(activity,
                        holderList);
                ryut.setAdapter(itemAdapter);

                // Both rol and shic open the featured entry's link.
                holder.getView(R.id.rol).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(modelBean.getDataset().get(0).getLink());
                    }
                });
                holder.getView(R.id.shic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(modelBean.getDataset().get(0).getLink());
                    }
                });
                // Taps on an inner cell or on a child view of it index holderList, not dataset, so
                // the shift from the removal above is applied.
                itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        helperListener.onCommonClick(holderList.get(position).getLink());
                    }
                });
                itemAdapter.setOnItemChildClickListener(new BaseQuickAdapter
                        .OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int
                            position) {
                        helperListener.onCommonClick(holderList.get(position).getLink());
                    }
                });
            }
        };
        return adapter;


    }

    /**
     * 精选sty14
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initRecommendSty14(ModelBean modelBean, int viewType) {
        BaseDelegateAdapter adapter;
        LinearLayoutHelper gridLayoutHelper = new LinearLayoutHelper();
        // Grey (#FFDEDEDE) linear section with one row; requires at least five dataset entries,
        // each with a non-null color, mapped to five fixed slots of title, subtitle, image and
        // click container.
        gridLayoutHelper.setBgColor(Color.parseColor("#FFDEDEDE"));

        List<ModelBean> beanList = new ArrayList<>();
        beanList.add(modelBean);
        adapter = new BaseDelegateAdapter<ModelBean>(activity, gridLayoutHelper,
                R.layout.plugins_recommendsty14, beanList, viewType) {
            @Override
            public void convert(BaseViewHolder holder, ModelBean modelBean, int position) {
                final List<ModelBean.DatasetBean> list = modelBean.getDataset();
                TextView opf = holder.getView(R.id.dgh);
                TextView sgy = holder.getView(R.id.sgy);
                TextView ghd = holder.getView(R.id.ghd);
                TextView opj = holder.getView(R.id.opj);
                TextView oytd = holder.getView(R.id.tgs);

                FaceBookImageView fv = holder.getView(R.id.uis);
                FaceBookImageView fvs = holder.getView(R.id.ssd);
                FaceBookImageView fg = holder.getView(R.id.vcb);
                FaceBookImageView fgs = holder.getView(R.id.svfg);
                FaceBookImageView fois = holder.getView(R.id.jhs);

                // Items 0 to 4 fill titles shj, rf, rdf, yui and dvf in that order.
                holder.setText(R.id.shj, list.get(0).getTitle()).setText(R.id.rf, list.get(1)
                        .getTitle())
                        .setText(R.id.rdf, list.get(2).getTitle()).setText(R.id.yui, list.get(3)
                        .getTitle())
                        .setText(R.id.dvf, list.get(4).getTitle());
                opf.setText(list.get(0).getSubtitle());
                sgy.setText(list.get(1).getSubtitle());
                ghd.setText(list.get(2).getSubtitle());
                opj.setText(list.get(3).getSubtitle());
                oytd.setText(list.get(4).getSubtitle());

                //color
                ThemeUtils.setThemeColorWithStroke(activity, opf, list.get(0).getColor());
                ThemeUtils.setThemeColorWithStroke(activity, sgy, list.get(1).getColor());
                ThemeUtils.setThemeColorWithStroke(activity, ghd, list.get(2).getColor());
                ThemeUtils.setThemeColorWithStroke(activity, opj, list.get(3).getColor());
                ThemeUtils.setThemeColorWithStroke(activity, oytd, list.get(4).getColor());

                // After ThemeUtils styles each subtitle with the entry's colour, a non-empty
                // colour is also parsed as that subtitle's text colour; an empty string skips the
                // parse, while a null colour throws at isEmpty.
                if (!list.get(0).getColor().isEmpty())
                    opf.setTextColor(Color.parseColor(list.get(0).getColor()));
                if (!list.get(1).getColor().isEmpty())
                    sgy.setTextColor(Color.parseColor(list.get(1).getColor()));
                if (!list.get(2).getColor().isEmpty())
                    ghd.setTextColor(Color.parseColor(list.get(2).getColor()));
                if (!list.get(3).getColor().isEmpty())
                    opj.setTextColor(Color.parseColor(list.get(3).getColor()));
                if (!list.get(4).getColor().isEmpty())
                    oytd.setTextColor(Color.parseColor(list.get(4).getColor()));

                fv.loadUrl(list.get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                fvs.loadUrl(list.get(1).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                fg.loadUrl(list.get(2).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                fgs.loadUrl(list.get(3).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                fois.loadUrl(list.get(4).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                // Containers l0 to l4 each open the link of the entry with the same index.
                holder.getView(R.id.l0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(list.get(0).getLink());
                    }
                });
                holder.getView(R.id.l1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(list.get(1).getLink());
                    }
                });
                holder.getView(R.id.l2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(list.get(2).getLink());
                    }
                });
                holder.getView(R.id.l3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(list.get(3).getLink());
                    }
                });
                holder.getView(R.id.l4).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(list.get(4).getLink());
                    }
                });
            }
        };
        return adapter;


    }

    /**
     * 推荐sty15
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initRecommendSty15(ModelBean modelBean, int viewType) {
        BaseDelegateAdapter adapter;
        // Plain linear section with one row; requires at least three dataset entries, mapped to
        // three fixed slots of title, subtitle and picture.
        LinearLayoutHelper gridLayoutHelper = new LinearLayoutHelper();
        List<ModelBean> beanList = new ArrayList<>();
        beanList.add(modelBean);

        adapter = new BaseDelegateAdapter<ModelBean>(activity, gridLayoutHelper,
                R.layout.plugins_recommendsty15, beanList, viewType) {
            @Override
            public void convert(BaseViewHolder holder, ModelBean modelBean, int position) {
                final List<ModelBean.DatasetBean> list = modelBean.getDataset();
                holder.setText(R.id.uisa, list.get(0).getTitle()).setText(R.id.rf, list.get(1)
                        .getTitle())
                        .setText(R.id.rdf, list.get(2).getTitle());
                holder.setText(R.id.vy, list.get(0).getSubtitle()).setText(R.id.sgy, list.get(1)
                        .getSubtitle())
                        .setText(R.id.ghd, list.get(2).getSubtitle());
                FaceBookImageView fv = holder.getView(R.id.ch);
                FaceBookImageView fvs = holder.getView(R.id.ssd);
                FaceBookImageView fvg = holder.getView(R.id.vcb);
                fv.loadUrl(list.get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                fvs.loadUrl(list.get(1).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                fvg.loadUrl(list.get(2).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                // Clicks come from containers gj, hl and bv, for entries 0, 1 and 2.
                holder.getView(R.id.gj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(list.get(0).getLink());
                    }
                });
                holder.getView(R.id.hl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(list.get(1).getLink());
                    }
                });
                holder.getView(R.id.bv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(list.get(2).getLink());
                    }
                });
            }
        };
        return adapter;


    }

    /**
     * 商城列表样式
     *
     * @param beanList
     * @return
     */
    @Override
    public BaseDelegateAdapter initListSty3(List<ModelBean.DatasetBean> beanList, int viewType) {
        // Linear product list, one row per bean, view type from the caller.
        LinearLayoutHelper gridLayoutHelper = new LinearLayoutHelper();
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridLayoutHelper, R.layout.plugins_item_linearlist1, beanList, viewType) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean dataBean, int
                    position) {
                FaceBookImageView img_shop_pic = (FaceBookImageView) holder.getView(R.id
                        .img);
                img_shop_pic.loadUrlPlaceholder(dataBean.getPath());
                if (dataBean.getSubtitle() != null) {
                    holder.setText(R.id.tv_title1, dataBean.getSubtitle());
                }
                // Stock label: a null num skips it and an empty num shows 0. Example: num "" →
                // 仅剩0件; num "7" → 仅剩7件.
                if (dataBean.getNum() != null) {
                    String numString = "仅剩" + (dataBean.getNum().equals("") ? "0" : dataBean
                            .getNum()) + "件";
                    holder.setText(R.id.tnum, numString);
                }

                // Current price is prefixed with "¥ "; tv_title comes from the library module's R
                // class.
                holder.setText(com.dralevan.libres.R.id.tv_title, dataBean.getTitle()).setText(R.id.tv_price, "¥ " +
                        dataBean.getPreprice());
                // The original price is shown struck through only when cprice is present; setFlags
                // replaces the paint's whole flag set with the strike-through flag.
                if (dataBean.getCprice() != null) {
                    TextView yp = holder.getView(R.id.yp);
                    yp.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
                    yp.setText("¥ " + dataBean.getCprice());

                }
                // Both the row and the btnqg button open the same link.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(dataBean.getLink());
                    }
                });
                holder.getView(R.id.btnqg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(dataBean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * 热门商品3
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initHotCommoditySty3(List<ModelBean.DatasetBean> beanList) {
        BaseDelegateAdapter adapter;
        // White linear list with view type 47; each row shows image, title and preprice and opens
        // its link.
        LinearLayoutHelper gridLayoutHelper = new LinearLayoutHelper();
        gridLayoutHelper.setBgColor(0xFFFFFFFF);
        adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>(activity, gridLayoutHelper,
                R.layout.plugins_item_989, beanList, 47) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView faceBookImageView = holder.getView(R.id.fbiiv);
                faceBookImageView.loadUrlPlaceholder(bean.getPath());
                holder.setText(R.id.tv_tt, bean.getTitle());
                holder.setText(R.id.tpr, bean.getPreprice());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }


    /**
     * 热门商品6
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initHotCommoditySty6(final ModelBean modelBean) {
        BaseDelegateAdapter adapter;
        // White section with one row holding a nested two-column grid of the whole dataset, view
        // type 78.
        LinearLayoutHelper gridLayoutHelper = new LinearLayoutHelper();
        gridLayoutHelper.setBgColor(0xFFFFFFFF);
        List<ModelBean> beanList = new ArrayList<>();
        beanList.add(modelBean);

        adapter = new BaseDelegateAdapter<ModelBean>(activity, gridLayoutHelper,
                R.layout.plugins_item_hcs6, beanList, 78) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean modelBean, int position) {
                RecyclerView recyclerView = holder.getView(R.id.oiu);
                CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(activity,
                        2);
                gridLayoutManager.setScrollEnabled(false);
                recyclerView.setLayoutManager(gridLayoutManager);

                final List<ModelBean.DatasetBean> list = modelBean.getDataset();

                // A new inner adapter and layout manager are made on each bind, with scrolling
                // disabled on the inner grid.
                final Hcs6ItemAdapter hcs6ItemAdapter = new Hcs6ItemAdapter(activity, list);
                recyclerView.setAdapter(hcs6ItemAdapter);

                hcs6ItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Inner click positions index the same list passed to Hcs6ItemAdapter, so
                        // position n opens dataset entry n.
                        helperListener.onCommonClick(list.get(position).getLink());
                    }
                });
                // The oj view opens extend_data's link rather than any entry's; getExtend_data()
                // must be non-null when it is tapped.
                holder.getView(R.id.oj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(modelBean.getExtend_data().getLink());
                    }
                });
            }
        };
        return adapter;


    }

    /**
     * 商城列表样式4
     *
     * @param beanList
     * @return
     */
    @Override
    public BaseDelegateAdapter initListSty4(List<ModelBean.DatasetBean> beanList, int viewType) {
        // Two-column grid with 10 dp gaps and 15 dp sides, no vertical padding, view type 25.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 10));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 10));
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 15), 0, DensityUtil.dip2px
                (activity, 15), 0);
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_gvlist4, beanList, 25) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean dataBean, int
                    position) {
                holder.setText(R.id.tv_shop_name, dataBean.getTitle());
                holder.setText(R.id.tv_price, dataBean.getPreprice());
                FaceBookImageView img_shop_pic = (FaceBookImageView) holder.getView(R.id
                        .img_pic);
                img_shop_pic.loadUrl(dataBean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 5, 0);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(dataBean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * 商城列表样式5
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initListSty5(List<ModelBean.DatasetBean> list) {
        // Two-column grid with 12 dp gaps, 14 dp sides and 5 dp vertical padding on white, view
        // type 35.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 12));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 12));
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 14), DensityUtil.dip2px
                (activity, 5), DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5));

        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_gvlist5, list, 35) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean datasetBean,
                                int position) {
                if (datasetBean.getSubtitle() != null) {
                    holder.setText(R.id.ts, datasetBean.getSubtitle());
                }
                holder.setText(R.id.t, datasetBean.getTitle()).setText(R.id.tp, datasetBean
                        .getPreprice());
                // The subtitle view is visible only for a non-null, non-empty subtitle. Example:
                // "" → GONE; "New" → VISIBLE. Setting visibility on every bind also hides a
                // recycled cell's old subtitle when the new item has none.
                boolean b = datasetBean.getSubtitle() != null && !datasetBean.getSubtitle().equals
                        ("");
                holder.getView(R.id.ts).setVisibility(b ? View.VISIBLE : View.GONE);
                FaceBookImageView img_shop_pic = (FaceBookImageView) holder.getView(R.id.pic);
                img_shop_pic.loadUrl(datasetBean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0,
                        0);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(datasetBean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * 商城列表样式7
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initListSty7(List<ModelBean.DatasetBean> list) {
        // Two-column grid with 14 dp gaps, 15 dp sides and 5 dp vertical padding on white, view
        // type 51.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 14));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 14));
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 15), DensityUtil.dip2px
                (activity, 5), DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 5));

        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_1558, list, 51) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean datasetBean,
                                int position) {
                FaceBookImageView ipic = holder.getView(R.id.ipic);
                ipic.loadUrlPlaceholder(datasetBean.getPath());
                holder.setText(R.id.tv1t, datasetBean.getTitle());
                if (datasetBean.getSubtitle() != null) {
                    holder.setText(R.id.tv2t, datasetBean.getSubtitle());
                }
                holder.setText(R.id.tvtp, "¥ " + datasetBean.getPreprice());
                TextView textView = (TextView) holder.getView(R.id.tvtc);
                // The struck-through original price is set on every bind, with the same setFlags
                // call as the other lists.
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
                textView.setText("¥ " + datasetBean.getCprice());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(datasetBean.getLink());
                    }
                });
            }
        };
        return adapter;
    }


    /**
     * liststy8
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initListSty8(List<ModelBean.DatasetBean> list) {
        // Two-column grid with 10 dp vertical and 8 dp horizontal gaps, 14 dp sides, view type 60.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 10));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 8));
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 14), DensityUtil.dip2px
                (activity, 5), DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5));
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_17, list, 60) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean datasetBean,
                                int position) {
                FaceBookImageView ipic = holder.getView(R.id.ipic);
                ipic.loadUrl(datasetBean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                holder.setText(R.id.ttp, "¥ " + datasetBean.getPreprice());
                holder.setText(R.id.tts, datasetBean.getTitle());
                // The struck-through original price is shown only when cprice is present.
                if (datasetBean.getCprice() != null) {
                    TextView textView = (TextView) holder.getView(R.id.ttc);
                    textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
                    textView.setText("¥" + datasetBean.getCprice());
                }
                // Discount label only when discount is present. Example: "8.5" → 8.5折.
                if (datasetBean.getDiscount() != null) {
                    holder.setText(R.id.ttd, datasetBean.getDiscount() + "折");
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(datasetBean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * liststy9
     */
    @Override
    public BaseDelegateAdapter initListSty9(List<ModelBean.DatasetBean> beanList) {
        // Two-column grid with 10 dp gaps and 10 dp padding on all sides on white, view type 69.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 10));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 10));
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity,
                10), DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 10));
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_se, beanList, 69) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView faceBookImageView = holder.getView(R.id.dvb);
                faceBookImageView.loadUrl(bean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                holder.setText(R.id.sv, "¥" + bean.getPreprice());
                holder.setText(R.id.gj, bean.getTitle()).setText(R.id.wq, bean.getSubtitle());

                // The struck-through original price is set only when cprice is present.
                if (bean.getCprice() != null) {
                    TextView textView = (TextView) holder.getView(R.id.ttc);
                    textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
                    textView.setText("¥" + bean.getCprice());
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * list sty10
     *
     * @return
     */
    @Override
    public BaseDelegateAdapter initListSty10(List<ModelBean.DatasetBean> beanList) {
        // Linear product list with view type 72; each row shows image, stock label, title, price
        // and original price.
        LinearLayoutHelper gridLayoutHelper = new LinearLayoutHelper();
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridLayoutHelper, R.layout.plugins_item_liststy10, beanList, 72) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView faceBookImageView = holder.getView(R.id.jk);
                faceBookImageView.loadUrlPlaceholder(bean.getPath());
                // Stock label as in initListSty3: null skips it, empty shows 0.
                if (bean.getNum() != null) {
                    String numString = "仅剩" + (bean.getNum().equals("") ? "0" : bean.getNum
                            ()) + "件";
                    holder.setText(R.id.fg, numString);
                }
                holder.setText(R.id.tvn, bean.getTitle()).setText(R.id.gh, "¥" + bean.getPreprice());
                if (bean.getCprice() != null) {
                    TextView textView = (TextView) holder.getView(R.id.jkt);
                    textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
                    textView.setText("¥ " + bean.getCprice());
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
                // The ipl view opens the same link as the row.
                holder.getView(R.id.ipl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * liststy11
     */
    @Override
    public BaseDelegateAdapter initListSty11(List<ModelBean.DatasetBean> beanList) {
        // Three-column grid with 10 dp vertical and 7 dp horizontal gaps, 10 dp sides and 5 dp
        // vertical padding, view type 74.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 10));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 7));
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity,
                5), DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 5));
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_tr, beanList, 74) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView ffv = holder.getView(R.id.ffv);
                ffv.loadUrl(bean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                holder.setText(R.id.oki, "¥ " + bean.getPreprice());
                holder.setText(R.id.iko, bean.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * liststy12
     *
     * @param beanList
     * @return
     */
    @Override
    public BaseDelegateAdapter initListSty12(List<ModelBean.DatasetBean> beanList) {
        // Three-column grid with 5 dp vertical and 4 dp horizontal gaps and 10 dp padding on every
        // side, view type 81.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 5));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 4));
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity,
                10), DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 10));
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_gds, beanList, 81) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView faceBookImageView = holder.getView(R.id.iyu);
                faceBookImageView.loadUrl(bean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                // Price is wrapped on both sides. Example: preprice "12" → ¥12元.
                holder.setText(R.id.tye, "¥" + bean.getPreprice() + "元");
                holder.setText(R.id.uy, bean.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * liststy13
     *
     * @param beanList
     * @return
     */
    @Override
    public BaseDelegateAdapter initListSty13(List<ModelBean.DatasetBean> beanList) {
        // Two-column grid with 10 dp gaps, 13 dp sides and 10 dp vertical padding, view type 85.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 10));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 10));
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 13), DensityUtil.dip2px(activity,
                10), DensityUtil.dip2px(activity, 13), DensityUtil.dip2px(activity, 10));
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_kpo, beanList, 85) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView faceBookImageView = holder.getView(R.id.wl);
                faceBookImageView.loadUrl(bean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                // Price gets an RMB: prefix. Example: preprice "12" → RMB:12.
                holder.setText(R.id.tbc, "RMB:" + bean.getPreprice());
                holder.setText(R.id.ot, bean.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * liststy14
     *
     * @param beanList
     * @return
     */
    @Override
    public BaseDelegateAdapter initListSty14(List<ModelBean.DatasetBean> beanList) {
        // Two-column grid with 11 dp vertical and 4 dp horizontal gaps, 18 dp sides, view type 93.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 11));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 4));
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 18), DensityUtil.dip2px(activity,
                5), DensityUtil.dip2px(activity, 18), DensityUtil.dip2px(activity, 5));
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_ls14, beanList, 93) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView faceBookImageView = holder.getView(R.id.tgs);
                faceBookImageView.loadUrl(bean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                holder.setText(R.id.gysh, "RMB:" + bean.getPreprice());
                holder.setText(R.id.knh, bean.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * liststy15
     *
     * @param beanList
     * @return
     */
    @Override
    public BaseDelegateAdapter initListSty15(List<ModelBean.DatasetBean> beanList) {
        // Two-column grid with 13 dp vertical and 21 dp horizontal gaps, 14 dp sides, view type
        // 103.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 13));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 21));
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity,
                5), DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5));
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_ls15, beanList, 103) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView faceBookImageView = holder.getView(R.id.svb);
                faceBookImageView.loadUrl(bean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                holder.setText(R.id.yh, "¥" + bean.getPreprice());
                holder.setText(R.id.knh, bean.getTitle());
                // num must be non-null here, as it is read without a check; an empty value shows
                // 0.
                String numString = "仅剩" + (bean.getNum().equals("") ? "0" : bean.getNum()) + "件";
                holder.setText(R.id.gf, numString);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * liststy16
     *
     * @param beanList
     * @return
     */
    @Override
    public BaseDelegateAdapter initListSty16(List<ModelBean.DatasetBean> beanList) {
        // Linear list with view type 106; num must be non-null, and an empty value shows 0.
        LinearLayoutHelper gridLayoutHelper = new LinearLayoutHelper();
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridLayoutHelper, R.layout.plugins_item_ls16, beanList, 106) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView faceBookImageView = holder.getView(R.id.uy);
                faceBookImageView.loadUrl(bean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                holder.setText(R.id.ygt, bean.getPreprice());
                holder.setText(R.id.tgf, bean.getTitle());
                holder.setText(R.id.pkj, "仅剩" + (bean.getNum().equals("") ? "0" : bean.getNum()) + "件");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * liststy17
     *
     * @param beanList
     * @return
     */
    @Override
    public BaseDelegateAdapter initListSty17(List<ModelBean.DatasetBean> beanList) {
        // Two-column grid with 9 dp vertical and 15 dp horizontal gaps, 14 dp sides and 10 dp
        // vertical padding, view type 107.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 9));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 15));
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity,
                10), DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 10));
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_ls17, beanList, 107) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView faceBookImageView = holder.getView(R.id.svb);
                faceBookImageView.loadUrl(bean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                holder.setText(R.id.hjk, bean.getPreprice());
                holder.setText(R.id.knh, bean.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * 热门商品9
     *
     * @param beanList
     * @return
     */
    @Override
    public BaseDelegateAdapter initHotCommoditySty9(List<ModelBean.DatasetBean> beanList) {
        // Three-column grid with 5 dp gaps, 14 dp sides and 5 dp vertical padding, view type 99;
        // each cell shows image, subtitle and title.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 5));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 5));
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity,
                5), DensityUtil.dip2px(activity, 14), DensityUtil.dip2px(activity, 5));
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_hcs9, beanList, 99) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView faceBookImageView = holder.getView(R.id.yut);
                faceBookImageView.loadUrl(bean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                holder.setText(R.id.hgdf, bean.getSubtitle());
                holder.setText(R.id.yfghd, bean.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * 热门商品10
     *
     * @param beanList
     * @return
     */
    @Override
    public BaseDelegateAdapter initHotCommoditySty10(List<ModelBean.DatasetBean> beanList) {
        // Linear list with view type 101; each row shows image, title, subtitle, price, an
        // optional tag and an optional struck-through original price.
        LinearLayoutHelper gridLayoutHelper = new LinearLayoutHelper();
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>(activity,
                gridLayoutHelper, R.layout.plugins_item_hcs10, beanList, 101) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView faceBookImageView = holder.getView(R.id.gbvs);
                faceBookImageView.loadUrlPlaceholder(bean.getPath());
                holder.setText(R.id.gtb, bean.getTitle()).setText(R.id.yhg, bean.getSubtitle())
                        .setText(R.id.tfgs, "¥" + bean.getPreprice());
                // The tag label is set from the first tag only when a non-empty tag list exists.
                if (bean.getTag() != null && bean.getTag().size() > 0) {
                    holder.setText(R.id.tgf, bean.getTag().get(0));
                }
                if (bean.getCprice() != null) {
                    TextView textView = (TextView) holder.getView(R.id.ygsv);
                    textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
                    textView.setText("¥" + bean.getCprice());
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
                // The hnm view opens the same link as the row.
                holder.getView(R.id.hnm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });

            }
        };
        return adapter;
    }

    /**
     * videosty1
     */
    @Override
    public BaseDelegateAdapter initVideoSty1(List<ModelBean.DatasetBean> beanList) {
        // Three-column grid with 10 dp gaps, 10 dp sides and 5 dp vertical padding, view type 73.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setVGap(DensityUtil.dip2px(activity, 10));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(activity, 10));
        gridLayoutHelper.setBgColor(0XFFFFFFFF);
        gridLayoutHelper.setPadding(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity,
                5), DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 5));
        BaseDelegateAdapter adapter = new BaseDelegateAdapter<ModelBean.DatasetBean>
                (activity, gridLayoutHelper, R.layout.plugins_item_sv, beanList, 73) {
            @Override
            public void convert(BaseViewHolder holder, final ModelBean.DatasetBean bean, int
                    position) {
                FaceBookImageView faceBookImageView = holder.getView(R.id.kop);
                faceBookImageView.loadUrl(bean.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
                holder.setText(R.id.gls, "¥" + bean.getPreprice());
                holder.setText(R.id.kii, bean.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helperListener.onCommonClick(bean.getLink());
                    }
                });
                View view = holder.getView(R.id.sop);
                // The video marker shows only when have_video equals "1"; any other value hides
                // it, and have_video must be non-null.
                view.setVisibility(bean.getHave_video().equals("1") ? View.VISIBLE : View.GONE);
            }
        };
        return adapter;
    }

    /**
     * Drops the activity reference when the host goes away. Convert callbacks read this field at
     * bind time, not only the builders, so unBind belongs after the sections have stopped binding.
     */
    @Override
    public void unBind() {
        if (activity != null) {
            activity = null;
        }
    }


}
