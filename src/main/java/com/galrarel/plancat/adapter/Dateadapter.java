/*
 * Fills a calendar grid in which each Calendarentity cell shows its day number and its Chinese
 * date text. A cell is greyed when isSamemonth is false and gets a green background when isToday
 * is true. setDatas replaces the list, addDatas appends to it and refresh clears it, each followed
 * by a full redraw. Clicks pass the cell's Calendarentity to OnItemClickListener when one is set.
 */
package com.galrarel.plancat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.entity.Calendarentity;

import java.util.ArrayList;
import java.util.List;

public class Dateadapter extends RecyclerView.Adapter<Dateadapter.MyViewHolder> {
    private Context context;
    private List<Calendarentity> datas;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    public Dateadapter(Context context) {
        this.context=context;
        datas=new ArrayList<>();

    }
    public void setDatas(List<Calendarentity> infos){
        // Keeps the list by reference, so addDatas and refresh later change the caller's list.
        this.datas=infos;
        notifyDataSetChanged();
    }
    public void addDatas(List<Calendarentity> infos){
        datas.addAll(infos);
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
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_date,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Joining with an empty string makes the day number a String, so setText shows it as text.
        holder.datetext.setText(""+ datas.get(position).getNumberdate());
        holder.chinesedatetext.setText(datas.get(position).getChinesedate());
        // Both color branches are needed because holders are recycled between cells that differ in
        // isSamemonth.
        if (datas.get(position).isSamemonth()){

            holder.datetext.setTextColor(Color.BLACK);
            holder.chinesedatetext.setTextColor(Color.BLACK);
        }else{
            holder.datetext.setTextColor(Color.parseColor("#8997A5"));
            holder.chinesedatetext.setTextColor(Color.parseColor("#8997A5"));
        }
        // Every cell that is not today is reset to white for the same recycling reason.
        if (datas.get(position).isToday()){
            holder.dately.setBackgroundColor(Color.parseColor("#25C16A"));
        }else{
            holder.dately.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView datetext,chinesedatetext;
        LinearLayout dately;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            dately=itemView.findViewById(R.id.dately);
            datetext=itemView.findViewById(R.id.datetext);
            chinesedatetext=itemView.findViewById(R.id.chinesedatetext);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){

                        // Uses the current adapter position, so the reported cell matches the
                        // tapped one after list changes.
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
    public interface OnItemClickListener{
        void onClick(Calendarentity calendar);
    }
}
