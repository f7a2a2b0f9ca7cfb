/*
 * Displays Widgeteitity entries in a RecyclerView as a name and an image in item_widget rows, and
 * passes a tapped entry to the listener when one is set. The image comes from the entry's type
 * through the static getimageid table, which other code can call directly. setDatas replaces the
 * list, addDatas appends to the one held, and refresh empties it, each followed by a full redraw.
 */
package com.galrarel.plancat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.entity.Widgeteitity;

import java.util.ArrayList;
import java.util.List;

public class WidgetAdapter extends RecyclerView.Adapter<WidgetAdapter.MyViewHolder> {

    private Context context;
    private List<Widgeteitity> datas;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public WidgetAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<Widgeteitity>();
    }


    public void setDatas(List<Widgeteitity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<Widgeteitity> datas) {
        // Appends to whatever list is held, which after setDatas is the very list the caller
        // passed in.
        this.datas.addAll(datas);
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

    /**
     * Builds a fixed table of types 11 to 16, 21 to 24 and 31 to 34 on every call and returns the
     * drawable of the first entry whose type matches; for example 22 gives R.drawable.icon_wdzz2,
     * and any type outside the table gives 0.
     */
    public static Integer getimageid(int type){
        List<Widgeteitity> widgeteitities = new ArrayList<>();
        widgeteitities.add(new Widgeteitity(11, R.drawable.icon_wdjh1,"计划列表"));
        widgeteitities.add(new Widgeteitity(12, R.drawable.icon_wdjh2,"计划列表"));
        widgeteitities.add(new Widgeteitity(13, R.drawable.icon_wdjh3,"时间轴"));
        widgeteitities.add(new Widgeteitity(14, R.drawable.icon_wdjh4,"时间轴"));
        widgeteitities.add(new Widgeteitity(15, R.drawable.icon_wdjh5,"计划列表"));
        widgeteitities.add(new Widgeteitity(16, R.drawable.icon_wdjh6,"计划列表"));
        widgeteitities.add(new Widgeteitity(21, R.drawable.icon_wdzz1,"今日专注"));
        widgeteitities.add(new Widgeteitity(22, R.drawable.icon_wdzz2,"今日专注"));
        widgeteitities.add(new Widgeteitity(23, R.drawable.icon_wdzz3,"今日专注"));
        widgeteitities.add(new Widgeteitity(24, R.drawable.icon_wdzz4,"今日专注"));
        widgeteitities.add(new Widgeteitity(31, R.drawable.icon_wdds1,"倒数日"));
        widgeteitities.add(new Widgeteitity(32, R.drawable.icon_wdds2,"倒数日"));
        widgeteitities.add(new Widgeteitity(33, R.drawable.icon_wdds3,"倒数日"));
        widgeteitities.add(new Widgeteitity(34, R.drawable.icon_wdds4,"倒数日"));
        for (Widgeteitity w :widgeteitities){
            if (w.getType() == type){
                return w.getImageid();
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_widget, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.textname.setText(datas.get(position).getName());
        // The image is picked by type through getimageid, not from an image id stored on the
        // entry.
        holder.image.setImageResource(getimageid(datas.get(position).getType()));

    }

    @Override
    public int getItemViewType(int position) {
                // The view type is the parity of the entry type, so 13 gives 1 and 22 gives 0;
                // onCreateViewHolder inflates the same layout for both.
                return datas.get(position).getType()%2;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textname;
        ImageView image;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textname = itemView.findViewById(R.id.textname);
            image = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Passes the entry at the row's current position; no view state is changed
                        // here.
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(Widgeteitity item);
    }
}
