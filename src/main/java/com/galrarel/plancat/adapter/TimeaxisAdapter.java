/*
 * Lists Timeaxisentity.InfoBean items in a RecyclerView with one extra last row that acts as an
 * add button. Each data row shows the event text, two spaces and the item's date-time, in grey
 * strike-through with a selected marker when the item is complete. The last row hides the marker
 * and the viewid view and shows only the add image. Taps go to the listener set through
 * setOnItemClickListener: onClickadd for the last row, onClick with the item for any other row.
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
import com.galrarel.plancat.entity.Timeaxisentity;

import java.util.ArrayList;
import java.util.List;

public class TimeaxisAdapter extends RecyclerView.Adapter<TimeaxisAdapter.MyViewHolder> {

    private Context context;
    private List<Timeaxisentity.InfoBean> datas;
    private TimeaxisAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(TimeaxisAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public TimeaxisAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<Timeaxisentity.InfoBean>();

    }

    public void setDatas(List<Timeaxisentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void refresh() {
        datas.clear();
        notifyDataSetChanged();
    }

    // One extra trailing row for the "add" button
    @Override
    public int getItemCount() {
        // With an empty list this is 1, so the add row is always shown, at index datas.size().
        return datas.size() + 1;
    }

    @NonNull
    @Override
    public TimeaxisAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_timeaxis, parent, false);
        return new TimeaxisAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeaxisAdapter.MyViewHolder holder, int position) {
        // A position equal to datas.size() is the add row; with 3 items, positions 0 to 2 bind
        // data and position 3 binds the add button.
        if (position != datas.size()) {
            holder.eventtext.setText(datas.get(position).getEventstr() + "  " + datas.get(position).getDatetime());
            if (datas.get(position).isComplete()) {
                holder.eventtext.setTextColor(Color.parseColor("#999999"));
                holder.eventtext.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                // setFlags(0) drops strike-through left from a completed item that used this
                // recycled row, and anti-alias is then restored.
                holder.eventtext.getPaint().setFlags(0);
                holder.eventtext.getPaint().setAntiAlias(true);
                holder.eventtext.setTextColor(Color.parseColor("#000000"));
            }
            holder.selewc.setSelected(datas.get(position).isComplete());

            // Visibility is set in both branches because one holder may be reused for a data row
            // and for the add row.
            holder.addtimeaxis.setVisibility(View.GONE);
            holder.selewc.setVisibility(View.VISIBLE);
            holder.viewid.setVisibility(View.VISIBLE);
        } else {
            // A single space replaces any text left from a data row that used this holder.
            holder.eventtext.setText(" ");
            holder.addtimeaxis.setVisibility(View.VISIBLE);
            holder.selewc.setVisibility(View.GONE);
            holder.viewid.setVisibility(View.GONE);
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        View viewid;
        ImageView addtimeaxis;
        TextView eventtext;
        ImageView selewc;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            viewid = itemView.findViewById(R.id.viewid);
            addtimeaxis = itemView.findViewById(R.id.addtimeaxis);
            eventtext = itemView.findViewById(R.id.eventtext);
            selewc = itemView.findViewById(R.id.selewc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The add row is found by the same index test as in onBindViewHolder, and
                        // no marker is toggled for it since its marker is hidden.
                        if (getAdapterPosition() == datas.size()) {
                            onItemClickListener.onClickadd();
                        } else {
                            selewc.setSelected(!selewc.isSelected());
                            onItemClickListener.onClick(datas.get(getAdapterPosition()));
                        }
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(Timeaxisentity.InfoBean item);

        /**
         * Called for the trailing add row, which has no item to pass.
         */
        void onClickadd();
    }

}
