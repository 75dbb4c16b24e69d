/*
 * Defines the contract between a home-page assembler and the presenter that builds its sections as
 * vlayout BaseDelegateAdapter instances. The integer ids in viewType label each section style. The
 * Presenter factories turn ModelBean data into one adapter per section; ModelBean is the type
 * DataPresenterImpl parses from the get_model response. HelperListener is how a caller receives
 * the marquee widget, per-type pool sizes, typed adapters, click tags and Rx subscriptions.
 */
package com.torrero.home.iview;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.torrero.home.entity.ModelBean;
import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.qbafb.ibrarybasic.vlayout.BaseDelegateAdapter;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface DelegateInterface {
    /**
     * Every value here is distinct, running from 0 to 107 with 41 and 56 unassigned. Declaration
     * order does not follow numeric order: typeRecommendSty6 (43) is declared before typeTitleSty5
     * (42), and typeBannerSty13 (87) comes after 94. A new id must not reuse an existing value,
     * because setViewPool and addAdapter receive only the int, so two styles sharing a value could
     * not be told apart there.
     */
    interface viewType {
        int typeBannerSty1 = 0;
        int typeBannerSty2 = 1;
        int typeCategorySty1 = 2;
        int typeCategorySty2 = 3;
        int typeNoticeSty1 = 4;
        int typeNoticeSty2 = 5;
        int typeRecommendSty1 = 6;
        int typeRecommendSty2 = 7;
        int typeRecommendSty3 = 8;
        int typeAdvertSty1 = 9;
        int typeAdvertSty2 = 10;
        int typeLastMinuteSty1 = 11;
        int typeLastMinuteSty2 = 12;
        int typeGuessLikeTitleSty1 = 13;
        int typeGuessLikeTitleSty2 = 14;
        int typeGuessLikeSty1 = 15;
        int typeGuessLikeSty2 = 16;
        int typeBannerSty3 = 17;
        int typeCategorySty3 = 18;
        int typeAdvertSty3 = 19;
        int typeLastMinuteSty3 = 20;
        int typeGuessLikeSty3 = 21;
        int typeBannerSty4 = 22;
        int typeCategorySty4 = 23;
        int typeTitleSty3 = 24;
        int typeGuessLikeSty4 = 25;
        int typeLastMinuteSty4 = 26;
        int typeTagSty1 = 27;
        int typeRecommendSty4 = 28;
        int typeRq = 29;
        int typeBannerSty5 = 30;
        int typeCategorySty5 = 31;
        int typeTitleSty4 = 32;
        int typeRecommendSty5 = 33;
        int typeBannerSty6 = 34;
        int typeGuessLikeSty5 = 35;
        int typehotCommoditySty1 = 36;
        int typeLabelSty1 = 37;
        int typehotCommoditySty2 = 38;
        int typeAdvertSty4 = 39;
        int typeLastMinuteSty5 = 40;
        int typeRecommendSty6 = 43;
        int typeTitleSty5 = 42;
        int typeBannerSty7 = 44;
        int typeCascadeGoodsSty6 = 45;
        int typeLastMinuteSty6 = 46;
        int typehotCommoditySty3 = 47;
        int typeCategorySty6 = 48;
        int typeRecommendSty7 = 49;
        int typeLastMinuteSty7 = 50;

        int typeGuessLikeSty7 = 51;
        int typehotCommoditySty4 = 52;
        int typeBannerSty8 = 53;
        int typeCategorySty7 = 54;
        int typeAdvertSty5 = 55;

        int typeRecommendSty8 = 57;
        int typeRecommendSty9 = 58;
        int typeLastMinuteSty8 = 59;
        int typeGuessLikeSty8 = 60;
        int typeBannerSty9 = 61;
        int typeBannerSty10 = 62;
        int typeBannerSty11 = 63;
        int typeBannerSty12 = 64;

        int typeTitleSty6 = 65;
        int typeCategorySty8 = 66;
        int typeRecommendSty10 = 67;
        int typehotCommoditySty5 = 68;
        int typeGuessLikeSty9 = 69;
        int typeCategorySty9 = 70;
        int typeTitleSty7 = 71;
        int typeGuessLikeSty10 = 72;
        int typeVideoSty1 = 73;
        int typeGuessLikeSty11 = 74;
        int typeTitleSty10 = 75;
        int typeLastMinuteSty9 = 76;
        int typeTitleSty8 = 77;
        int typehotCommoditySty6 = 78;
        int typeRecommendSty11 = 79;
        int typeTitleSty9 = 80;
        int typeGuessLikeSty12 = 81;
        int typeRecommendSty12 = 82;
        int typeLastMinuteSty10 = 83;
        /**
         * Ids 86, 85 and 84 are declared in descending order, so check the value rather than the
         * position before adding a neighbour.
         */
        int typehotCommoditySty7 = 86;
        int typeGuessLikeSty13 = 85;
        int typehotCommoditySty8 = 84;
        int typeCategorySty10 = 88;
        int typeTitleSty11 = 89;
        int typeLastMinuteSty11 = 90;
        int typeRecommendSty13 = 91;
        int typeAdvertSty6 = 92;
        int typeGuessLikeSty14 = 93;
        int typeRecommendSty14 = 94;
        /**
         * This takes 87, the one value skipped between typehotCommoditySty7 (86) and
         * typeCategorySty10 (88).
         */
        int typeBannerSty13 = 87;
        int typeBannerSty14 = 95;
        int typeNoticeSty3 = 96;
        int typeRecommendSty15 = 97;
        int typeTitleSty12 = 98;
        int typehotCommoditySty9=99;
        int typeLastMinuteSty12 = 100;

        int typehotCommoditySty10 = 101;
        int typeAdvertSty7 = 102;
        int typeGuessLikeSty15 = 103;
        int typeBannerSty15 = 104;
        int typeLastMinuteSty13 = 105;
        int typeGuessLikeSty16 = 106;
        int typeGuessLikeSty17 = 107;
    }

    /**
     * Callbacks a caller implements so that adapter builders can hand back shared objects: the
     * marquee widget, pool sizes per view type, adapters tagged with their view type, click tags,
     * and Rx subscriptions to be collected.
     */
    interface HelperListener {
        void setMarquee(MarqueeView marquee);
        /**
         * Takes one viewType id and one size, so sizes are set per style with one call per id.
         */
        void setViewPool(int viewType, int poolSize);
        /**
         * Click reports carry a String tag, not one of the viewType ints.
         */
        void onCommonClick(String type);
        /**
         * Pairs an adapter with its id from viewType, the same int the factory was given where it
         * takes one.
         */
        void addAdapter(int viewType, DelegateAdapter.Adapter adapter);
        /**
         * Collects subscriptions that adapter code creates, alongside the ones HomePresenter gives
         * to its view.
         */
        void addDisposable(Disposable disposable);
    }

    /**
     * Factories that each return a BaseDelegateAdapter for one section. Their inputs vary between
     * a whole ModelBean, its dataset list and a single DatasetBean.
     */
    interface Presenter {
        void unBind();

        /**
         * Margins follow top, right, bottom, left order, and count is passed separately from the
         * list.
         */
        BaseDelegateAdapter initCommonAdvert(List<ModelBean.DatasetBean> bean, int topMargin, int rightMargin, int bottomMargin, int leftMargin, int count);

        /**
         * The title factories take viewType first, then the whole ModelBean and a moduleNum.
         */
        BaseDelegateAdapter initCommonTitleWithTwoPictures(int viewType, ModelBean bean, int moduleNum);

        BaseDelegateAdapter initCommonOneTitle(int viewType, ModelBean bean, int moduleNum);

        BaseDelegateAdapter initCommonTwoTitle(int viewType, ModelBean bean, int moduleNum);

        BaseDelegateAdapter initMarqueeViewWithRectangularBg(String word);

        BaseDelegateAdapter initLabelSty1(List<ModelBean.DatasetBean> bean);

        BaseDelegateAdapter initNoticeSty1(ModelBean bean);

        BaseDelegateAdapter initNoticeSty3(ModelBean bean);

        /**
         * Here viewType comes before the list, while initListSty3, initListSty4 and
         * initRecommendSty6, 7 and 12 take it after the list, so argument order differs between
         * otherwise similar factories.
         */
        BaseDelegateAdapter initGvMenuSty4(int viewType, List<ModelBean.DatasetBean> bean, int moduleNum);

        BaseDelegateAdapter initGvMenuSty8(int viewType, List<ModelBean.DatasetBean> bean, int moduleNum);

        BaseDelegateAdapter initFooter(boolean show);

        BaseDelegateAdapter initListSty1(List<ModelBean.DatasetBean> bean);

        BaseDelegateAdapter initHotCommoditySty3(List<ModelBean.DatasetBean> bean);

        BaseDelegateAdapter initHotCommoditySty6(ModelBean bean);

        BaseDelegateAdapter initListSty4(List<ModelBean.DatasetBean> bean, int viewType);

        BaseDelegateAdapter initListSty5(List<ModelBean.DatasetBean> bean);

        BaseDelegateAdapter initListSty7(List<ModelBean.DatasetBean> bean);

        BaseDelegateAdapter initListSty8(List<ModelBean.DatasetBean> bean);

        BaseDelegateAdapter initListSty9(List<ModelBean.DatasetBean> bean);

        /**
         * The int height sits between viewType and the list, so take care not to swap it with
         * moduleNum.
         */
        BaseDelegateAdapter initGvCommonSty(int viewType, int height, List<ModelBean.DatasetBean> bean, int moduleNum);

        BaseDelegateAdapter initListSty3(List<ModelBean.DatasetBean> bean, int viewType);

        BaseDelegateAdapter initTitle2(ModelBean bean);

        BaseDelegateAdapter initTitle3(ModelBean bean);

        BaseDelegateAdapter initWhiteBgTitle(ModelBean bean);

        BaseDelegateAdapter initListSty10(List<ModelBean.DatasetBean> bean);

        BaseDelegateAdapter initHotCommoditySty10(List<ModelBean.DatasetBean> bean);

        BaseDelegateAdapter initListSty11(List<ModelBean.DatasetBean> bean);

        BaseDelegateAdapter initListSty12(List<ModelBean.DatasetBean> bean);

        BaseDelegateAdapter initListSty13(List<ModelBean.DatasetBean> bean);
        BaseDelegateAdapter initListSty14(List<ModelBean.DatasetBean> bean);
        BaseDelegateAdapter initListSty15(List<ModelBean.DatasetBean> bean);
        BaseDelegateAdapter initListSty16(List<ModelBean.DatasetBean> bean);
        BaseDelegateAdapter initListSty17(List<ModelBean.DatasetBean> bean);

        /**
         * Unlike initCommonAdvert and initRecommendSty1, the spacing arguments here run top,
         * bottom, left, right, so moving a call between them means reordering the arguments.
         */
        BaseDelegateAdapter initSinglePic(ModelBean.DatasetBean bean, int moduleNum, int top, int bottom, int left, int right);

        BaseDelegateAdapter initVideoSty1(List<ModelBean.DatasetBean> bean);

        /**
         * paddingTop is the only spacing argument here, unlike the four-margin factories.
         */
        BaseDelegateAdapter initAdvert7(ModelBean modelBean, int paddingTop);

        BaseDelegateAdapter initGvList(List<ModelBean.DatasetBean> bean);

        /**
         * Takes a float ratio on top of height and four margins, which run top, right, bottom,
         * left.
         */
        BaseDelegateAdapter initRecommendSty1(int viewType, List<ModelBean.DatasetBean> bean, int height, int topMargin, int rightMargin, int bottomMargin, int leftMargin, float ratio);

        BaseDelegateAdapter initRecommendSty2(List<ModelBean.DatasetBean> bean);

        /**
         * From here on, several factories take the whole ModelBean instead of its dataset list,
         * with viewType second where present.
         */
        BaseDelegateAdapter initRecommendSty4(ModelBean bean);

        BaseDelegateAdapter initRecommendSty5(List<ModelBean.DatasetBean> bean);

        BaseDelegateAdapter initRecommendSty6(List<ModelBean.DatasetBean> bean, int viewType);

        BaseDelegateAdapter initRecommendSty7(List<ModelBean.DatasetBean> bean, int viewType);

        BaseDelegateAdapter initRecommendSty8(ModelBean bean, int viewType);

        BaseDelegateAdapter initRecommendSty9(ModelBean bean, int viewType);

        BaseDelegateAdapter initRecommendSty10(ModelBean bean, int viewType);

        BaseDelegateAdapter initRecommendSty12(List<ModelBean.DatasetBean> bean, int viewType);

        BaseDelegateAdapter initHotCommoditySty9(List<ModelBean.DatasetBean> bean);

        /**
         * The second argument is named type but sits where initRecommendSty14 takes viewType.
         */
        BaseDelegateAdapter initRecommendSty13(ModelBean bean, int type);

        BaseDelegateAdapter initTitle4(ModelBean bean);

        BaseDelegateAdapter initTitle5(ModelBean bean);

        BaseDelegateAdapter initRecommendSty14(ModelBean bean, int viewType);

        BaseDelegateAdapter initRecommendSty15(ModelBean bean, int type);
    }
}
