/*
 * Turns a list of home-page module descriptions into list-section adapters. bindData walks each
 * ModelBean, branches on its type and then on its layout style, and for each recognised pair does
 * three things: it registers a view type number and a count through listener.setViewPool, builds
 * an adapter directly or through one of the presenter's init methods, and passes that adapter to
 * listener.addAdapter together with the entry's sort value. Adapters built directly here usually
 * get this helper as their click listener, and onItemClick forwards each click string to
 * listener.onCommonClick. The style 3 banner also blurs each shown image into a background view,
 * and unbind clears the shared context that the delayed blur step checks.
 */
package com.torrero.home.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.torrero.R;
import com.torrero.home.adapter.Banner3Adapter;
import com.torrero.home.adapter.BannerCommonAdapter;
import com.torrero.home.adapter.BannerSty1Adapter;
import com.torrero.home.adapter.BannerSty2Adapter;
import com.torrero.home.adapter.BannerSty5Adapter;
import com.torrero.home.adapter.BannerSty6Adapter;
import com.torrero.home.adapter.BannerSty7Adapter;
import com.torrero.home.adapter.BannerSty8Adapter;
import com.torrero.home.adapter.CascadeGoodsSty6Adapter;
import com.torrero.home.adapter.HotCommoditySty2Adapter;
import com.torrero.home.adapter.HotCommoditySty4Adapter;
import com.torrero.home.adapter.HotCommoditySty5Adapter;
import com.torrero.home.adapter.HotCommoditySty7Adapter;
import com.torrero.home.adapter.HotCommoditySty8Adapter;
import com.torrero.home.adapter.LastMinuteSty10Adapter;
import com.torrero.home.adapter.LastMinuteSty11Adapter;
import com.torrero.home.adapter.LastMinuteSty12Adapter;
import com.torrero.home.adapter.LastMinuteSty13Adapter;
import com.torrero.home.adapter.LastMinuteSty1Adapter;
import com.torrero.home.adapter.LastMinuteSty2Adapter;
import com.torrero.home.adapter.LastMinuteSty3Adapter;
import com.torrero.home.adapter.LastMinuteSty4Adapter;
import com.torrero.home.adapter.LastMinuteSty5Adapter;
import com.torrero.home.adapter.LastMinuteSty6Adapter;
import com.torrero.home.adapter.LastMinuteSty7Adapter;
import com.torrero.home.adapter.LastMinuteSty8Adapter;
import com.torrero.home.adapter.LastMinuteSty9Adapter;
import com.torrero.home.adapter.LinearListAdapter;
import com.torrero.home.adapter.NoticeSty2Adapter;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.DelegateInterface;
import com.torrero.home.iview.OnBannerChangeListener;
import com.torrero.home.iview.OnHomeExternalClickListener;
import com.torrero.util.CommonUtils;
import com.qbafb.ibrarybasic.glide.GlideApp;
import com.qbafb.ibrarybasic.vlayout.BaseDelegateAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Serves as the OnHomeExternalClickListener for the adapters it creates, so one object both
 * assembles the sections and relays their clicks. The three collaborators are set once in the
 * constructor. Only context changes afterwards, and it becomes null after unbind.
 */
public class ModelDataBindHelper implements OnHomeExternalClickListener {
    /**
     * Every adapter constructor and Glide call below uses this field. The delayed blur task reads
     * it again when it runs. After unbind sets it to null, that task returns early, and a later
     * bindData call would pass null to each new adapter.
     */
    private Context context;
    /**
     * Builds most grid, recommend, list, title, notice and advert adapters through its init
     * methods. This helper only chooses which method to call and which arguments to give it.
     */
    private DelegateInterface.Presenter delegatePresenter;
    /**
     * Receives every view type registration, every built adapter, the blur subscription's
     * Disposable and every forwarded click. It is the single place where everything bindData
     * produces ends up.
     */
    private DelegateInterface.HelperListener listener;

    /**
     * All three references are stored as given, with no null checks. A null presenter or listener
     * therefore only fails when bindData or onItemClick first uses it.
     */
    public ModelDataBindHelper(Context context, DelegateInterface.Presenter delegatePresenter, DelegateInterface.HelperListener listener) {
        this.context = context;
        this.delegatePresenter = delegatePresenter;
        this.listener = listener;
    }

    /**
     * bind data of all adapters by dataset
     *
     * @param models model beans
     */
    public void bindData(List<ModelBean> models) {
        // Entries are handled in list order, and each one yields at most one adapter. An empty
        // list adds nothing. None of the switches has a default branch, so an unknown type or
        // layout style is skipped without a message. A null list fails on size(). A Java switch on
        // a String throws NullPointerException for null, so a null type or layout style stops the
        // loop there.
        for (int j = 0; j < models.size(); j++) {
            // The bean is read through its getters only. Nothing here changes it, so the same
            // instance can be handed whole to an adapter or presenter.
            ModelBean bean = models.get(j);
            // Outer switch on the module kind. Each kind has its own inner switch on
            // getLayoutStyle, whose cases are strings such as "1" or "17", not ints.
            switch (bean.getType()) {
                // Banners register a count of 1 with setViewPool whatever the dataset size, and
                // the whole dataset goes to one adapter. Every banner adapter also gets this
                // helper through setBannerClickListener.
                case "banner":
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            // The first setViewPool argument equals the view type given to the
                            // adapter on the next line: 0 here, 1 for style 2, 17 for style 3, 22
                            // for style 4. Keep the two numbers equal when editing a case.
                            listener.setViewPool(0, 1);
                            // Styles 1 and 4 share BannerSty1Adapter and a new LinearLayoutHelper.
                            // They differ only in view type (0 versus 22) and layout resource, and
                            // both pass true as the last argument.
                            BannerSty1Adapter bannerSty1Adapter = new BannerSty1Adapter(context, new LinearLayoutHelper(), 0, R.layout.plugins_layout_banner_rounded_corners, bean.getDataset(), true);
                            bannerSty1Adapter.setBannerClickListener(this);
                            // If getSort returns text, Integer.valueOf parses it, and non-numeric
                            // text throws NumberFormatException. That would end the loop and leave
                            // the remaining entries without adapters.
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty1Adapter);
                            break;
                        case "2":
                            listener.setViewPool(1, 1);
                            BannerSty2Adapter bannerSty2Adapter = new BannerSty2Adapter(context, new LinearLayoutHelper(), 1, bean.getDataset());
                            bannerSty2Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty2Adapter);
                            break;
                        case "3":
                            listener.setViewPool(17, 1);
                            // Style 3 is the only banner that gets a change listener. onItemChange
                            // receives the url of the image now shown and the FaceBookImageView to
                            // fill with a blurred copy of it.
                            Banner3Adapter banner3Adapter = new Banner3Adapter(context, new LinearLayoutHelper(), 17, bean.getDataset());
                            // blur a half-size copy of the current banner image into the background view
                            banner3Adapter.setBannerChangeListener(new OnBannerChangeListener() {
                                @Override
                                public void onItemChange(final String url, final FaceBookImageView bgView) {
                                    // Fetching runs on an io thread through subscribeOn, because
                                    // submit().get() blocks until Glide has produced the bitmap.
                                    // observeOn delivers the result on the main thread, so the
                                    // Handler and view work below run there.
                                    Disposable disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                                            // If get() throws, the exception leaves subscribe,
                                            // Observable.create routes it to onError, and the
                                            // warning log below records it. No bitmap reaches
                                            // accept in that case.
                                            emitter.onNext(GlideApp.with(context).asBitmap().load(Uri.parse(url)).submit().get());
                                        }
                                    }).onTerminateDetach()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Bitmap>() {
                                                // Runs on the main thread because of observeOn, with
                                                // the full-size bitmap Glide produced for this url.
                                                @Override
                                                public void accept(final Bitmap bitmap) {
                                                    // accept runs on the main thread, so new Handler()
                                                    // binds to the main looper. The blur work starts 200
                                                    // ms after the bitmap arrives and also runs on the
                                                    // main thread.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // context is read from the helper's field when the
                                                            // task runs, not captured earlier. If unbind
                                                            // happened during the 200 ms wait, the task returns
                                                            // without scaling, blurring or touching the view.
                                                            if (context == null)
                                                                return;
                                                            // Math.round halves each side. For a 1081 by 600
                                                            // bitmap, 540.5 rounds to 541 and 300.0 stays 300,
                                                            // so the blur works on about a quarter of the
                                                            // original pixels.
                                                            int width = Math.round(bitmap.getWidth() * 0.5f);
                                                            int height = Math.round(bitmap.getHeight() * 0.5f);
                                                            // createScaledBitmap is called with the filter flag
                                                            // false. The Glide bitmap is the source and is never
                                                            // passed to rsBlur or recycled in this method.
                                                            Bitmap localBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                                                            // The half-size copy is blurred by
                                                            // CommonUtils.rsBlur, which receives the context,
                                                            // the copy and 25. It returns the bitmap that is
                                                            // then encoded.
                                                            Bitmap blurBitmap = CommonUtils.rsBlur(context, localBitmap, 25);
                                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                            // The blurred result is encoded as JPEG at quality
                                                            // 60 into an in-memory stream, so the view gets a
                                                            // compressed byte array rather than the Bitmap
                                                            // object.
                                                            blurBitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                                                            byte[] bytes = baos.toByteArray();
                                                            // Glide loads bgView from the byte array, not from
                                                            // blurBitmap. That is why both intermediate bitmaps
                                                            // can be recycled on the next lines without
                                                            // affecting what the view shows.
                                                            GlideApp.with(context).load(bytes).into(bgView);
                                                            // Each recycle is guarded by isRecycled. If rsBlur
                                                            // hands back the very object it was given, the
                                                            // second check finds it already recycled and skips
                                                            // it.
                                                            if (!localBitmap.isRecycled())
                                                                localBitmap.recycle();
                                                            if (!blurBitmap.isRecycled())
                                                                blurBitmap.recycle();
                                                            // close() declares IOException, so it is wrapped. A
                                                            // failure is only printed and does not stop the
                                                            // task.
                                                            try {
                                                                baos.close();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }, 200);

                                                }
                                            }, throwable -> Log.w("ModelDataBindHelper", "banner background not loaded", throwable));
                                    // The listener receives one Disposable per image change. This
                                    // helper keeps no copy, so ending a pending load depends on
                                    // what the listener does with it.
                                    listener.addDisposable(disposable);
                                }
                            });
                            // Wired like every other banner, after the change listener and before
                            // the adapter is added.
                            banner3Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), banner3Adapter);
                            break;
                        case "4":
                            listener.setViewPool(22, 1);
                            // Reuses the style 1 adapter class with view type 22 and the sty4
                            // layout. The trailing true matches style 1.
                            BannerSty1Adapter bannerSty4Adapter = new BannerSty1Adapter(context, new LinearLayoutHelper(), 22, R.layout.plugins_layout_banner_sty4, bean.getDataset(), true);
                            bannerSty4Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty4Adapter);
                            break;
                        case "5":
                            listener.setViewPool(30, 1);
                            // Styles 5 to 8 use dedicated adapters that take only the context and
                            // the dataset. Their view types (30, 34, 44, 53) appear only in
                            // setViewPool.
                            BannerSty5Adapter bannerSty5Adapter = new BannerSty5Adapter(context, bean.getDataset());
                            bannerSty5Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty5Adapter);
                            break;
                        case "6":
                            listener.setViewPool(34, 1);
                            BannerSty6Adapter bannerSty6Adapter = new BannerSty6Adapter(context, bean.getDataset());
                            bannerSty6Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty6Adapter);
                            break;
                        case "7":
                            listener.setViewPool(44, 1);
                            BannerSty7Adapter bannerSty7Adapter = new BannerSty7Adapter(context, bean.getDataset());
                            bannerSty7Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty7Adapter);
                            break;
                        case "8":
                            listener.setViewPool(53, 1);
                            BannerSty8Adapter bannerSty8Adapter = new BannerSty8Adapter(context, bean.getDataset());
                            bannerSty8Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty8Adapter);
                            break;
                        case "9":
                            listener.setViewPool(61, 1);
                            // Styles 9 to 14 share BannerCommonAdapter, told apart by view type
                            // and layout. Styles 10 and 14 use the five-argument form with an
                            // extra 9 or 10. Styles 9, 11, 12 and 13 use the four-argument form.
                            BannerCommonAdapter bannerSty9Adapter = new BannerCommonAdapter(context, bean.getDataset(), 61, R.layout.plugins_layout_banner_sty9);
                            bannerSty9Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty9Adapter);
                            break;
                        case "10":
                            listener.setViewPool(62, 1);
                            BannerCommonAdapter bannerSty10Adapter = new BannerCommonAdapter(context, bean.getDataset(), 62, R.layout.plugins_layout_banner_sty10, 9);
                            bannerSty10Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty10Adapter);
                            break;
                        case "11":
                            listener.setViewPool(63, 1);
                            BannerCommonAdapter bannerSty11Adapter = new BannerCommonAdapter(context, bean.getDataset(), 63, R.layout.plugins_layout_banner_sty11);
                            bannerSty11Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty11Adapter);
                            break;
                        case "12":
                            listener.setViewPool(64, 1);
                            BannerCommonAdapter bannerSty12Adapter = new BannerCommonAdapter(context, bean.getDataset(), 64, R.layout.plugins_layout_banner_sty12);
                            bannerSty12Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty12Adapter);
                            break;
                        case "13":
                            // View type numbers do not follow style order: style 12 uses 64, style
                            // 13 uses 87, style 14 uses 95. Read each case's number from its own
                            // line.
                            listener.setViewPool(87, 1);
                            BannerCommonAdapter bannerSty13Adapter = new BannerCommonAdapter(context, bean.getDataset(), 87, R.layout.plugins_layout_banner_sty13);
                            bannerSty13Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty13Adapter);
                            break;
                        case "14":
                            listener.setViewPool(95, 1);
                            BannerCommonAdapter bannerSty14Adapter = new BannerCommonAdapter(context, bean.getDataset(), 95, R.layout.plugins_layout_banner_sty14, 10);
                            bannerSty14Adapter.setBannerClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), bannerSty14Adapter);
                            break;
                    }
                    // Leaves the outer switch. Without it, control would fall into the category
                    // case and could build a second adapter for the same entry.
                    break;
                // Category grids register the dataset size as the count, so a style 1 grid of 10
                // entries calls setViewPool(2, 10). Each presenter call gets the same view type as
                // its last argument.
                case "category":
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            listener.setViewPool(2, bean.getDataset().size());
                            // initGvCommonSty takes 5 as its first argument for styles 1, 2, 3, 6,
                            // 9 and 10, and 4 for styles 5 and 7, each with its own item layout.
                            // Styles 4 and 8 use initGvMenuSty4 (5) and initGvMenuSty8 (4)
                            // instead.
                            BaseDelegateAdapter adapter = delegatePresenter.initGvCommonSty(5, R.layout.plugins_item_grid, bean.getDataset(), 2);
                            // Presenter-built adapters are not given this helper as a click
                            // listener here. Only adapters constructed directly in this method are
                            // wired to onItemClick.
                            listener.addAdapter(Integer.valueOf(bean.getSort()), adapter);
                            break;
                        case "2":
                            listener.setViewPool(3, bean.getDataset().size());
                            BaseDelegateAdapter adapter2 = delegatePresenter.initGvCommonSty(5, R.layout.plugins_item_grid2, bean.getDataset(), 3);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), adapter2);
                            break;
                        case "3":
                            listener.setViewPool(18, bean.getDataset().size());
                            BaseDelegateAdapter adapter3 = delegatePresenter.initGvCommonSty(5, R.layout.plugins_item_grid3, bean.getDataset(), 18);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), adapter3);
                            break;
                        case "4":
                            listener.setViewPool(23, bean.getDataset().size());
                            BaseDelegateAdapter adapter4 = delegatePresenter.initGvMenuSty4(5, bean.getDataset(), 23);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), adapter4);
                            break;
                        case "5":
                            listener.setViewPool(31, bean.getDataset().size());
                            BaseDelegateAdapter adapter5 = delegatePresenter.initGvCommonSty(4, R.layout.plugins_item_gridsty5, bean.getDataset(), 31);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), adapter5);
                            break;
                        case "6":
                            listener.setViewPool(48, bean.getDataset().size());
                            BaseDelegateAdapter adapter6 = delegatePresenter.initGvCommonSty(5, R.layout.plugins_item_gridsty6, bean.getDataset(), 48);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), adapter6);
                            break;
                        case "7":
                            listener.setViewPool(54, bean.getDataset().size());
                            BaseDelegateAdapter adapter7 = delegatePresenter.initGvCommonSty(4, R.layout.plugins_item_gridsty7, bean.getDataset(), 54);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), adapter7);
                            break;
                        case "8":
                            listener.setViewPool(66, bean.getDataset().size());
                            BaseDelegateAdapter adapter8 = delegatePresenter.initGvMenuSty8(4, bean.getDataset(), 66);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), adapter8);
                            break;
                        case "9":
                            listener.setViewPool(70, bean.getDataset().size());
                            BaseDelegateAdapter adapter9 = delegatePresenter.initGvCommonSty(5, R.layout.plugins_item_gridsty9, bean.getDataset(), 70);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), adapter9);
                            break;
                        case "10":
                            listener.setViewPool(88, bean.getDataset().size());
                            BaseDelegateAdapter adapter10 = delegatePresenter.initGvCommonSty(5, R.layout.plugins_item_gridsty10, bean.getDataset(), 88);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), adapter10);
                            break;
                    }
                    break;
                case "recommend":
                    // gv2Adapter is declared once for the whole recommend branch and assigned anew
                    // in each style. Each value is used only inside the case that assigns it.
                    BaseDelegateAdapter gv2Adapter;
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            // Recommend counts are fixed for styles 1 to 5 and 8 (3, 5, 3, 3, 4,
                            // 2). Styles 6, 7 and 9 to 12 use the dataset size. Styles 13 to 15
                            // use 1, whatever the dataset holds.
                            listener.setViewPool(6, 3);
                            // Styles 1, 3 and 11 share initRecommendSty1, whose first argument
                            // repeats the view type (6, 8, 79). Styles 1 and 3 differ only in 134
                            // versus 230 and 5 versus 8. Style 11 passes 10, 10, 227, 10, 7 and
                            // ends with 58f where the others end with 0f.
                            gv2Adapter = delegatePresenter.initRecommendSty1(6, bean.getDataset(), 5, 5, 134, 15, 5, 0f);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                        case "2":
                            listener.setViewPool(7, 5);
                            // Styles 2, 4 and 5 pass no view type to the presenter. The number
                            // registered here (7, 28, 33) is the only place it appears in this
                            // method.
                            gv2Adapter = delegatePresenter.initRecommendSty2(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                        case "3":
                            listener.setViewPool(8, 3);
                            gv2Adapter = delegatePresenter.initRecommendSty1(8, bean.getDataset(), 5, 5, 230, 15, 8, 0f);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                        case "4":
                            listener.setViewPool(28, 3);
                            // Styles 4, 8, 9, 10, 13, 14 and 15 pass the whole bean rather than
                            // only its dataset. The others pass the dataset list.
                            gv2Adapter = delegatePresenter.initRecommendSty4(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                        case "5":
                            listener.setViewPool(33, 4);
                            gv2Adapter = delegatePresenter.initRecommendSty5(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                        case "6":
                            // For style 6 with 8 items, setViewPool(43, 8) runs, then
                            // initRecommendSty6 receives the same 8-item list and 43.
                            listener.setViewPool(43, bean.getDataset().size());
                            gv2Adapter = delegatePresenter.initRecommendSty6(bean.getDataset(), 43);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                        case "7":
                            listener.setViewPool(49, bean.getDataset().size());
                            gv2Adapter = delegatePresenter.initRecommendSty7(bean.getDataset(), 49);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                        case "8":
                            listener.setViewPool(57, 2);
                            gv2Adapter = delegatePresenter.initRecommendSty8(bean, 57);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                        case "9":
                            listener.setViewPool(58, bean.getDataset().size());
                            gv2Adapter = delegatePresenter.initRecommendSty9(bean, 58);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                        case "10":
                            listener.setViewPool(67, bean.getDataset().size());
                            gv2Adapter = delegatePresenter.initRecommendSty10(bean, 67);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                        case "11":
                            listener.setViewPool(79, bean.getDataset().size());
                            // Registers the dataset size, unlike styles 1 and 3, which register a
                            // fixed 3 even though they call the same presenter method.
                            gv2Adapter = delegatePresenter.initRecommendSty1(79, bean.getDataset(), 10, 10, 227, 10, 7, 58f);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                        case "12":
                            listener.setViewPool(82, bean.getDataset().size());
                            gv2Adapter = delegatePresenter.initRecommendSty12(bean.getDataset(), 82);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                        case "13":
                            listener.setViewPool(91, 1);
                            gv2Adapter = delegatePresenter.initRecommendSty13(bean, 91);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                        case "14":
                            listener.setViewPool(94, 1);
                            gv2Adapter = delegatePresenter.initRecommendSty14(bean, 94);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                        case "15":
                            listener.setViewPool(97, 1);
                            gv2Adapter = delegatePresenter.initRecommendSty15(bean, 97);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), gv2Adapter);
                            break;
                    }
                    break;
                // lastMinute cases sit in their own braced block. Styles 1 to 4 register a count
                // of 3 and build a new SingleLayoutHelper each. Styles 5 to 13 register 1 and
                // build their adapter from the context and bean alone.
                case "lastMinute": {
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            listener.setViewPool(11, 3);
                            // Each of styles 1 to 4 creates its own SingleLayoutHelper, so no
                            // layout helper instance is shared between these adapters.
                            SingleLayoutHelper layoutHelper1 = new SingleLayoutHelper();
                            LastMinuteSty1Adapter lastMinuteSty1Adapter = new LastMinuteSty1Adapter(context, layoutHelper1, 11, bean);
                            // Styles 1 to 4 register this helper through setItemClickListener, and
                            // styles 5 to 13 through setExternalClickListener. In both cases the
                            // listener object is the helper itself.
                            lastMinuteSty1Adapter.setItemClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), lastMinuteSty1Adapter);
                            break;
                        case "2":
                            listener.setViewPool(12, 3);
                            SingleLayoutHelper layoutHelper2 = new SingleLayoutHelper();
                            LastMinuteSty2Adapter lastMinuteSty2Adapter = new LastMinuteSty2Adapter(context, layoutHelper2, 12, bean);
                            lastMinuteSty2Adapter.setItemClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), lastMinuteSty2Adapter);
                            break;
                        case "3":
                            listener.setViewPool(20, 3);
                            SingleLayoutHelper layoutHelper3 = new SingleLayoutHelper();
                            LastMinuteSty3Adapter lastMinuteSty3Adapter = new LastMinuteSty3Adapter(context, layoutHelper3, 20, bean);
                            lastMinuteSty3Adapter.setItemClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), lastMinuteSty3Adapter);
                            break;
                        case "4":
                            listener.setViewPool(26, 3);
                            SingleLayoutHelper layoutHelper4 = new SingleLayoutHelper();
                            LastMinuteSty4Adapter lastMinuteSty4Adapter = new LastMinuteSty4Adapter(context, layoutHelper4, 26, bean);
                            lastMinuteSty4Adapter.setItemClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), lastMinuteSty4Adapter);
                            break;
                        case "5":
                            listener.setViewPool(40, 1);
                            // From style 5 on, the view types (40, 46, 50, 59, 76, 83, 90, 100,
                            // 105) appear only in setViewPool, because these constructors take no
                            // view type.
                            LastMinuteSty5Adapter lastMinuteSty5Adapter = new LastMinuteSty5Adapter(context, bean);
                            lastMinuteSty5Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), lastMinuteSty5Adapter);
                            break;
                        case "6":
                            listener.setViewPool(46, 1);
                            LastMinuteSty6Adapter lastMinuteSty6Adapter = new LastMinuteSty6Adapter(context, bean);
                            lastMinuteSty6Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), lastMinuteSty6Adapter);
                            break;
                        case "7":
                            listener.setViewPool(50, 1);
                            LastMinuteSty7Adapter lastMinuteSty7Adapter = new LastMinuteSty7Adapter(context, bean);
                            lastMinuteSty7Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), lastMinuteSty7Adapter);
                            break;
                        case "8":
                            listener.setViewPool(59, 1);
                            LastMinuteSty8Adapter lastMinuteSty8Adapter = new LastMinuteSty8Adapter(context, bean);
                            lastMinuteSty8Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), lastMinuteSty8Adapter);
                            break;
                        case "9":
                            listener.setViewPool(76, 1);
                            LastMinuteSty9Adapter lastMinuteSty9Adapter = new LastMinuteSty9Adapter(context, bean);
                            lastMinuteSty9Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), lastMinuteSty9Adapter);
                            break;
                        case "10":
                            listener.setViewPool(83, 1);
                            LastMinuteSty10Adapter lastMinuteSty10Adapter = new LastMinuteSty10Adapter(context, bean);
                            lastMinuteSty10Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), lastMinuteSty10Adapter);
                            break;
                        case "11":
                            listener.setViewPool(90, 1);
                            LastMinuteSty11Adapter lastMinuteSty11Adapter = new LastMinuteSty11Adapter(context, bean);
                            lastMinuteSty11Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), lastMinuteSty11Adapter);
                            break;
                        case "12":
                            listener.setViewPool(100, 1);
                            LastMinuteSty12Adapter lastMinuteSty12Adapter = new LastMinuteSty12Adapter(context, bean);
                            lastMinuteSty12Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), lastMinuteSty12Adapter);
                            break;
                        case "13":
                            listener.setViewPool(105, 1);
                            LastMinuteSty13Adapter lastMinuteSty13Adapter = new LastMinuteSty13Adapter(context, bean);
                            lastMinuteSty13Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), lastMinuteSty13Adapter);
                            break;
                    }
                    // Ends the lastMinute branch inside its block so control does not continue
                    // into hotCommodity.
                    break;
                }
                // hotCommodity mixes directly built adapters with presenter-built ones. Styles 1,
                // 2, 4, 5, 7 and 8 are built directly and get this helper as listener. Styles 3,
                // 6, 9 and 10 come from the presenter. Where a count is registered, it is the
                // dataset size.
                case "hotCommodity":
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            listener.setViewPool(36, bean.getDataset().size());
                            // Style 1 is the only hotCommodity adapter wired through
                            // setItemClickListener. The other directly built styles use
                            // setExternalClickListener.
                            LinearListAdapter linearListAdapter = new LinearListAdapter(context, bean);
                            linearListAdapter.setItemClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), linearListAdapter);
                            break;
                        case "2":
                            listener.setViewPool(38, bean.getDataset().size());
                            HotCommoditySty2Adapter hotCommoditySty2Adapter = new HotCommoditySty2Adapter(context, bean);
                            hotCommoditySty2Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), hotCommoditySty2Adapter);
                            break;
                        case "3":
                            listener.setViewPool(47, bean.getDataset().size());
                            BaseDelegateAdapter hotCommoditySty3Adapter = delegatePresenter.initHotCommoditySty3(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), hotCommoditySty3Adapter);
                            break;
                        case "4":
                            listener.setViewPool(52, bean.getDataset().size());
                            HotCommoditySty4Adapter hotCommoditySty4Adapter = new HotCommoditySty4Adapter(context, bean);
                            hotCommoditySty4Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), hotCommoditySty4Adapter);
                            break;
                        case "5":
                            listener.setViewPool(68, bean.getDataset().size());
                            HotCommoditySty5Adapter hotCommoditySty5Adapter = new HotCommoditySty5Adapter(context, bean);
                            hotCommoditySty5Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), hotCommoditySty5Adapter);
                            break;
                        case "6":
                            listener.setViewPool(78, bean.getDataset().size());
                            // Style 6 hands the presenter the whole bean, while styles 3, 9 and 10
                            // hand over only the dataset.
                            BaseDelegateAdapter hotCommoditySty6Adapter = delegatePresenter.initHotCommoditySty6(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), hotCommoditySty6Adapter);
                            break;
                        case "7":
                            HotCommoditySty7Adapter hotCommoditySty7Adapter = new HotCommoditySty7Adapter(context, bean);
                            hotCommoditySty7Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), hotCommoditySty7Adapter);
                            break;
                        case "8":
                            // With 6 goods this registers setViewPool(84, 6). The adapter itself
                            // receives the whole bean, not the count.
                            listener.setViewPool(84, bean.getDataset().size());
                            HotCommoditySty8Adapter hotCommoditySty8Adapter = new HotCommoditySty8Adapter(context, bean);
                            hotCommoditySty8Adapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), hotCommoditySty8Adapter);
                            break;
                        case "9":
                            listener.setViewPool(99, bean.getDataset().size());
                            BaseDelegateAdapter hotCommoditySty9Adapter = delegatePresenter.initHotCommoditySty9(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), hotCommoditySty9Adapter);
                            break;
                        case "10":
                            listener.setViewPool(101, bean.getDataset().size());
                            BaseDelegateAdapter hotCommoditySty10Adapter = delegatePresenter.initHotCommoditySty10(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), hotCommoditySty10Adapter);
                            break;
                    }
                    break;
                // Only layout style 1 is handled. Any other video style adds no adapter and
                // nothing to the view pool.
                case "video": // video module
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            listener.setViewPool(73, bean.getDataset().size());
                            BaseDelegateAdapter videoAdapter = delegatePresenter.initVideoSty1(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), videoAdapter);
                            break;
                    }
                    break;
                case "cascadeGoods":  // list module
                    // simpleAdapter holds whichever presenter-built list adapter the style
                    // chooses. Style 6 is the one list built directly, with this helper as
                    // external click listener and a fixed count of 2.
                    BaseDelegateAdapter simpleAdapter;
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            // List counts follow the dataset size, so a style 1 list of 20 goods
                            // registers setViewPool(15, 20). Styles 3 and 4 also pass their view
                            // type (21, 25) to the init method. Styles 1, 2, 5 and 7 to 17 pass
                            // the dataset alone.
                            listener.setViewPool(15, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty1(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "2":
                            listener.setViewPool(16, bean.getDataset().size());
                            // Style 2 calls initGvList rather than an initListSty method, and
                            // still registers the dataset size under view type 16.
                            simpleAdapter = delegatePresenter.initGvList(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "3":
                            listener.setViewPool(21, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty3(bean.getDataset(), 21);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "4":
                            listener.setViewPool(25, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty4(bean.getDataset(), 25);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "5":
                            listener.setViewPool(35, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty5(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "6":
                            listener.setViewPool(35, 2);
                            CascadeGoodsSty6Adapter cascadeGoodsAdapter = new CascadeGoodsSty6Adapter(context, bean);
                            cascadeGoodsAdapter.setExternalClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), cascadeGoodsAdapter);
                            break;
                        case "7":
                            listener.setViewPool(51, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty7(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "8":
                            listener.setViewPool(60, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty8(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "9":
                            listener.setViewPool(69, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty9(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "10":
                            listener.setViewPool(72, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty10(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "11":
                            listener.setViewPool(74, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty11(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "12":
                            listener.setViewPool(81, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty12(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "13":
                            listener.setViewPool(85, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty13(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "14":
                            listener.setViewPool(93, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty14(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "15":
                            listener.setViewPool(103, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty15(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "16":
                            listener.setViewPool(106, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty16(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                        case "17":
                            listener.setViewPool(107, bean.getDataset().size());
                            simpleAdapter = delegatePresenter.initListSty17(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), simpleAdapter);
                            break;
                    }
                    break;
                // Only layout style 1 is handled. The whole dataset goes to initLabelSty1, and its
                // size is registered under view type 37.
                case "label": // label module
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            listener.setViewPool(37, bean.getDataset().size());
                            BaseDelegateAdapter labelSty1Adapter = delegatePresenter.initLabelSty1(bean.getDataset());
                            listener.addAdapter(Integer.valueOf(bean.getSort()), labelSty1Adapter);
                            break;
                    }
                    break;
                // Every title registers a count of 1. Styles 1 to 5 call dedicated init methods
                // with the bean. Styles 6 to 10 share initCommonTwoTitle with their own layout and
                // view type. Style 11 uses initCommonTitleWithTwoPictures and style 12 uses
                // initCommonOneTitle.
                case "title":  // title module
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            listener.setViewPool(13, 1);
                            // Style 1 calls initTitle2 and style 2 calls initWhiteBgTitle, so the
                            // method names do not track the style numbers.
                            BaseDelegateAdapter titleAdapter = delegatePresenter.initTitle2(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), titleAdapter);
                            break;
                        case "2":
                            listener.setViewPool(14, 1);
                            BaseDelegateAdapter whiteBgAdapter = delegatePresenter.initWhiteBgTitle(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), whiteBgAdapter);
                            break;
                        case "3":
                            listener.setViewPool(24, 1);
                            BaseDelegateAdapter titleSty3Adapter = delegatePresenter.initTitle3(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), titleSty3Adapter);
                            break;
                        case "4":
                            listener.setViewPool(32, 1);
                            BaseDelegateAdapter titleSty4Adapter = delegatePresenter.initTitle4(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), titleSty4Adapter);
                            break;
                        case "5":
                            listener.setViewPool(42, 1);
                            BaseDelegateAdapter titleSty5Adapter = delegatePresenter.initTitle5(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), titleSty5Adapter);
                            break;
                        case "6":
                            listener.setViewPool(65, 1);
                            // The last argument repeats the view type registered just above (65
                            // here). The layout resource is the only other difference between
                            // styles 6 to 10.
                            BaseDelegateAdapter titleSty6Adapter = delegatePresenter.initCommonTwoTitle(R.layout.plugins_title6, bean, 65);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), titleSty6Adapter);
                            break;
                        case "7":
                            listener.setViewPool(71, 1);
                            BaseDelegateAdapter titleSty7Adapter = delegatePresenter.initCommonTwoTitle(R.layout.plugins_title7, bean, 71);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), titleSty7Adapter);
                            break;
                        case "8":
                            listener.setViewPool(77, 1);
                            BaseDelegateAdapter titleSty8Adapter = delegatePresenter.initCommonTwoTitle(R.layout.plugins_title8, bean, 77);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), titleSty8Adapter);
                            break;
                        case "9":
                            listener.setViewPool(80, 1);
                            BaseDelegateAdapter titleSty9Adapter = delegatePresenter.initCommonTwoTitle(R.layout.plugins_title9, bean, 80);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), titleSty9Adapter);
                            break;
                        case "10":
                            // Style 10 registers 75, lower than style 9's 80. These numbers follow
                            // no order and have to be read case by case.
                            listener.setViewPool(75, 1);
                            BaseDelegateAdapter titleSty10Adapter = delegatePresenter.initCommonTwoTitle(R.layout.plugins_title10, bean, 75);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), titleSty10Adapter);
                            break;
                        case "11":
                            listener.setViewPool(89, 1);
                            BaseDelegateAdapter titleSty11Adapter = delegatePresenter.initCommonTitleWithTwoPictures(R.layout.plugins_title11, bean, 89);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), titleSty11Adapter);
                            break;
                        case "12":
                            listener.setViewPool(98, 1);
                            BaseDelegateAdapter titleSty12Adapter = delegatePresenter.initCommonOneTitle(R.layout.plugins_title12, bean, 98);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), titleSty12Adapter);
                            break;
                    }
                    break;
                case "notice": // notice module
                    // noticeAdapter is reused by the presenter-built styles 1 and 3. Style 2 is
                    // built directly with view type 5 and this helper as item click listener.
                    BaseDelegateAdapter noticeAdapter;
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            listener.setViewPool(4, 1);
                            noticeAdapter = delegatePresenter.initNoticeSty1(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), noticeAdapter);
                            break;
                        case "2":
                            listener.setViewPool(5, 1);
                            NoticeSty2Adapter noticeSty2Adapter = new NoticeSty2Adapter(context, bean, 5);
                            noticeSty2Adapter.setItemClickListener(this);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), noticeSty2Adapter);
                            break;
                        case "3":
                            listener.setViewPool(96, 1);
                            noticeAdapter = delegatePresenter.initNoticeSty3(bean);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), noticeAdapter);
                            break;
                    }
                    break;
                // Every advert style registers a count of 1, whatever the dataset size.
                case "advert": // advert module
                    BaseDelegateAdapter advertAdapter;
                    switch (bean.getLayoutStyle()) {
                        case "1":
                            listener.setViewPool(9, 1);
                            // Styles 1 to 4 show only the first dataset entry, so the dataset
                            // needs at least one item or get(0) throws. They differ in their three
                            // int arguments and in background colour, white (#FFFFFF) or #F7F7F7,
                            // and pass the view type last.
                            advertAdapter = delegatePresenter.initSinglePic(bean.getDataset().get(0), 11, 11, 15, Color.parseColor("#FFFFFF"), 9);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), advertAdapter);
                            break;
                        case "2":
                            listener.setViewPool(10, 1);
                            advertAdapter = delegatePresenter.initSinglePic(bean.getDataset().get(0), 5, 5, 0, Color.parseColor("#F7F7F7"), 10);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), advertAdapter);
                            break;
                        case "3":
                            listener.setViewPool(19, 1);
                            advertAdapter = delegatePresenter.initSinglePic(bean.getDataset().get(0), 5, 5, 15, Color.parseColor("#FFFFFF"), 19);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), advertAdapter);
                            break;
                        case "4":
                            listener.setViewPool(39, 1);
                            advertAdapter = delegatePresenter.initSinglePic(bean.getDataset().get(0), 5, 5, 15, Color.parseColor("#F7F7F7"), 39);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), advertAdapter);
                            break;
                        case "5":
                            listener.setViewPool(55, 1);
                            // Styles 5 and 6 pass the whole dataset to initCommonAdvert with a
                            // white background. Four ints follow: 15, 15, 131 and 55 for style 5,
                            // and 0, 5, 100 and 92 for style 6, the last one repeating the view
                            // type.
                            advertAdapter = delegatePresenter.initCommonAdvert(bean.getDataset(), Color.parseColor("#FFFFFF"), 15, 15, 131, 55);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), advertAdapter);
                            break;
                        case "6":
                            listener.setViewPool(92, 1);
                            advertAdapter = delegatePresenter.initCommonAdvert(bean.getDataset(), Color.parseColor("#FFFFFF"), 0, 5, 100, 92);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), advertAdapter);
                            break;
                        case "7":
                            listener.setViewPool(102, 1);
                            // Style 7 hands the presenter the whole bean and view type 102 instead
                            // of a single dataset entry.
                            advertAdapter = delegatePresenter.initAdvert7(bean, 102);
                            listener.addAdapter(Integer.valueOf(bean.getSort()), advertAdapter);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Only drops the context reference. Adapters already added and Disposables already given to
     * the listener are left as they are. A pending blur task sees the null and returns. The null
     * check does not change the outcome, since the field ends up null either way.
     */
    public void unbind() {
        if (context != null)
            context = null;
    }

    @Override
    public void onItemClick(String data) {
        listener.onCommonClick(data);
    }
}
