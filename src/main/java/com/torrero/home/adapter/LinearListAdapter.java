/*
 * Shows a home-page block as one vlayout item: a horizontally scrolling list of the model's
 * dataset entries plus a single banner image taken from the model's extended data. Each bind
 * builds a fresh horizontal layout manager and HorizontalLRvAdapter3 for the inner list. Taps on
 * list entries and on the banner are both turned into link strings and handed to the one
 * OnHomeExternalClickListener. setItemClickListener must supply that listener before the user taps
 * anything.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;

import java.util.List;

public class LinearListAdapter extends DelegateAdapter.Adapter<LinearListAdapter.LViewHolder> {

    private Context mContext;
    private ModelBean modelBean;
    private OnHomeExternalClickListener listener;

    public LinearListAdapter(Context context, ModelBean modelBean) {
        mContext = context;
        this.modelBean = modelBean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_linearlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LViewHolder holder, int position) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.horizontalLRvAdapter = new HorizontalLRvAdapter3(mContext, modelBean.getDataset());
        holder.horizontalLRvAdapter.setcListener(new HorizontalLRvAdapter3.CListener() {
            @Override
            public void onLinkClick(String link) {
                listener.onItemClick(link);
            }
        });
        holder.recyclerView.setAdapter(holder.horizontalLRvAdapter);

        // The banner uses only the first image entry, so extend_data must carry at least one image
        // or get(0) throws.
        List<ModelBean.ExtendDataBean.ImgBean> imgList = modelBean.getExtend_data().getImg();
        holder.iim.loadUrlPlaceholderFitXy(imgList.get(0).getPath());
        holder.iim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read again from modelBean when the tap happens, not from the imgList
                // captured at bind time.
                listener.onItemClick(modelBean.getExtend_data().getImg().get(0).getLink());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a fixed view type for every position. onCreateViewHolder ignores viewType and
        // always inflates the same layout.
        return 36;
    }

    public void setItemClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class LViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        FaceBookImageView iim;
        HorizontalLRvAdapter3 horizontalLRvAdapter;

        LViewHolder(View itemView) {
            super(itemView);
            // The inner list's id comes from the library's resource class, while the image id
            // comes from the app's own R class.
            recyclerView = (RecyclerView) itemView.findViewById(com.dralevan.libres.R.id.rv);
            iim = itemView.findViewById(R.id.iim);
        }
    }
}
