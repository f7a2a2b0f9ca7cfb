/*
 * Shows Fourdateentity.InfoBean items in a RecyclerView, one item_fourdate row per item, with each
 * row's text and selected marker drawn from the item's completion flag. The caller fills the list
 * with setDatas, which swaps in its list and redraws, or empties it with refresh. When a listener
 * is set, a row tap flips the marker at once and hands the tapped item to the listener, which
 * decides any change to the stored item.
 */
package com.galrarel.plancat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.entity.Fourdateentity;

import java.util.ArrayList;
import java.util.List;

public class FourdateAdapter extends RecyclerView.Adapter<FourdateAdapter.MyViewHolder> {

    private Context context;
    private List<Fourdateentity.InfoBean> datas;
    private FourdateAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(FourdateAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FourdateAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<Fourdateentity.InfoBean>();
    }

    public void setDatas(List<Fourdateentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void refresh() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public FourdateAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fourdate, parent, false);
        return new FourdateAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FourdateAdapter.MyViewHolder holder, int position) {
        holder.eventtext.setText(datas.get(position).getEventstr());
        // The marker's selected state is reset from isComplete on every bind, so a recycled row
        // never keeps the state of its former item.
        holder.selewc.setSelected(datas.get(position).isComplete());
        if (datas.get(position).isComplete()) {
            holder.eventtext.setTextColor(Color.parseColor("#999999"));
            // Completed items turn grey and struck through; setFlags replaces all paint flags, so
            // anti-alias is set again together with strike-through.
            holder.eventtext.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }else {
            // Clearing every flag removes strike-through left by a completed item that used this
            // recycled row before; anti-alias is then turned back on by itself.
            holder.eventtext.getPaint().setFlags(0);
            holder.eventtext.getPaint().setAntiAlias(true);
            holder.eventtext.setTextColor(Color.parseColor("#000000"));
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView eventtext;
        ImageView selewc;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            eventtext = itemView.findViewById(R.id.eventtext);
            selewc = itemView.findViewById(R.id.selewc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The marker flips locally before the callback and before any data change;
                        // the next bind sets it again from isComplete.
                        selewc.setSelected(!selewc.isSelected());
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(Fourdateentity.InfoBean item);
    }

}
