/*
 * Shows a day's events as a RecyclerView list, each row with the event text, a completion marker
 * and a label that appears only on the first completed event. Completed rows are drawn grey with
 * strike-through, the others black and plain. When a listener is set, a row click flips the
 * marker's selected state on screen and hands the row's InfoBean to OnItemClickListener. The
 * adapter never changes the bean, and the next bind resets the marker from isComplete, so a
 * lasting change must come back through setDatas.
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

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MyViewHolder> {
    private Context context;
    private List<Fourdateentity.InfoBean> datas;
    private CalendarAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(CalendarAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    public CalendarAdapter(Context context) {
        this.context=context;
        datas=new ArrayList<>();

    }
    public void setDatas(List<Fourdateentity.InfoBean> infos){
        // Keeps the caller's list itself, so refresh's clear also empties that list.
        this.datas=infos;
        notifyDataSetChanged();
    }
    public void refresh(){
        datas.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public CalendarAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_calendardate,parent,false);
        return new CalendarAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarAdapter.MyViewHolder holder, int position) {
        holder.eventtext.setText(datas.get(position).getEventstr());
        // Recomputed on every bind; e.g. completion flags [false, true, true] put the label only
        // on position 1.
        if (getposstionwc(datas)==position){
            holder.wctext.setVisibility(View.VISIBLE);
        }else{
            holder.wctext.setVisibility(View.GONE);
        }
            // Both branches set color and paint flags because recycled holders keep the previous
            // row's styling.
            if (datas.get(position).isComplete()){
                holder.eventtext.setTextColor(Color.parseColor("#999999"));
                holder.eventtext.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            }else{
                // setFlags(0) drops strike-through together with anti-aliasing, so anti-aliasing
                // is switched back on next.
                holder.eventtext.getPaint().setFlags(0);
                holder.eventtext.getPaint().setAntiAlias(true);
                holder.eventtext.setTextColor(Color.parseColor("#000000"));
            }
        holder.selewc.setSelected(datas.get(position).isComplete());

    }
    /**
     * Returns the index of the first completed item, or -1 when none is complete or the list is
     * empty, which matches no position.
     */
    public int getposstionwc(List<Fourdateentity.InfoBean> infos){
        int pos=-1;
        for (int i=0;i<infos.size();i++){
            if (infos.get(i).isComplete()){
                pos=i;
                return pos;
            }
        }
        return pos;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView eventtext,wctext;
        ImageView selewc;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            wctext=itemView.findViewById(R.id.wctext);
            eventtext=itemView.findViewById(R.id.eventtext);
            selewc=itemView.findViewById(R.id.selewc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        // The marker flips before the listener runs; without a listener, clicks
                        // change nothing.
                        selewc.setSelected(!selewc.isSelected());
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
    public interface OnItemClickListener{
        void onClick(Fourdateentity.InfoBean info);
    }
}
