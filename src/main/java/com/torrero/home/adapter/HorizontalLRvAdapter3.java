/*
 * Binds a horizontal list of product entries, each showing its first tag, a price, an image and a
 * struck-through second price. Taps on an entry go to the CListener callback with that entry's
 * link. The listener is stored by setcListener and read only when a row is clicked, so it must be
 * set before the user can tap a row.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;

import java.util.List;

public class HorizontalLRvAdapter3 extends RecyclerView.Adapter<HorizontalLRvAdapter3.HViewHolder> {

    private Context context;
    private List<ModelBean.DatasetBean> data;

    private CListener cListener;

    HorizontalLRvAdapter3(Context context, List<ModelBean.DatasetBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HViewHolder(LayoutInflater.from(context).inflate(R.layout.plugins_rv_horizontal_item_linearlist, parent,
                false));
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        // The bean is fetched by the position argument and captured as final so the click closure
        // below can use it.
        final ModelBean.DatasetBean bean = data.get(position);
        // Only the first tag is shown. With a null or empty tag list, the tag text is cleared.
        if (bean.getTag() != null && bean.getTag().size() > 0) {
            holder.tm.setText(bean.getTag().get(0));
        } else {
            holder.tm.setText("");
        }
        // The value is appended after a fullwidth yen sign with no number formatting.
        holder.pr.setText("￥" + bean.getPreprice());
        holder.pic.loadUrlPlaceholder(bean.getPath());
        //添加删除横线
        holder.cpr.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.cpr.setText("￥" + bean.getCprice());
        // The closure holds the bean bound at this time, so a recycled row reports the link of
        // whichever bean it was bound to last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cListener.onLinkClick(bean.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class HViewHolder extends RecyclerView.ViewHolder {

        TextView tm;
        TextView pr;
        TextView cpr;
        FaceBookImageView pic;

        public HViewHolder(View itemView) {
            super(itemView);
            tm = itemView.findViewById(R.id.tm);
            pr = itemView.findViewById(R.id.pr);
            cpr = itemView.findViewById(R.id.cpr);
            pic = itemView.findViewById(R.id.pic);
        }
    }

    /**
     * Replaces any earlier listener; one listener serves every row.
     */
    public void setcListener(CListener cListener) {
        this.cListener = cListener;
    }

    /**
     * Receives the tapped entry's link string exactly as the bean returns it.
     */
    public interface CListener{
        void onLinkClick(String link);
    }
}
