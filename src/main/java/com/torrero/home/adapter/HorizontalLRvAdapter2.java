/*
 * Shows a horizontal row of TestData items as a single-choice selector. The item whose selected
 * flag is set gets a red gradient background and white text, and the others get no background and
 * gray text. Selection state lives in the TestData objects of the list, not in the adapter, so a
 * tap rewrites every item's flag and then rebinds all rows through notifyDataSetChanged.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrero.R;
import com.torrero.home.entity.TestData;

import java.util.List;

public class HorizontalLRvAdapter2 extends RecyclerView.Adapter<HorizontalLRvAdapter2.HViewHolder> {

    private Context context;
    private List<TestData> data;

    /**
     * The list is held by reference, so flags changed on tap are visible to whoever passed it in.
     */
    HorizontalLRvAdapter2(Context context, List<TestData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HViewHolder(LayoutInflater.from(context).inflate(R.layout.plugins_rv_horizontal_item_flash_sale_time, parent,
                false));
    }

    @Override
    public void onBindViewHolder(final HViewHolder holder, final int position) {
        if (data.get(holder.getAdapterPosition()).isSelected()) {
            holder.itemView.setBackgroundResource(R.drawable.gradient_red);
            holder.tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            holder.tv_time.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            // Resource id 0 removes the background; a recycled view could otherwise keep the red
            // gradient from an item that was selected before.
            holder.itemView.setBackgroundResource(0);
            holder.tv_title.setTextColor(Color.parseColor("#333333"));
            holder.tv_time.setTextColor(Color.parseColor("#666666"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three items and a tap on the second, the flags become false, true, false,
                // so exactly one item stays selected; the full refresh also redraws the previously
                // selected row as unselected.
                for (int i = 0; i < data.size(); i++) {
                    if (i == holder.getAdapterPosition()) {
                        data.get(i).setSelected(true);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class HViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_time;

        public HViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(com.dralevan.libres.R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
