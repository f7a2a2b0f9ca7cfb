/*
 * Lists concentration presets, each showing a name and a minute count, and reports the tapped
 * Concentrationentity to OnItemClickListener. setDatas swaps the whole backing list and redraws
 * every row. Clicks are ignored until a listener is set.
 */
package com.galrarel.plancat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.entity.Concentrationentity;

import java.util.ArrayList;
import java.util.List;

public class ConcentrationAdapter extends RecyclerView.Adapter<ConcentrationAdapter.MyViewHodler> {
    public Context context;
    public List<Concentrationentity> datas;
    private ConcentrationAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(ConcentrationAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public ConcentrationAdapter(Context context) {
        this.context = context;
        datas=new ArrayList<>();
    }

    public void setDatas(List<Concentrationentity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_concentration,parent,false);
        ConcentrationAdapter.MyViewHodler holder=new ConcentrationAdapter.MyViewHodler(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHodler hodler, int position) {
        hodler.zztext.setText(datas.get(position).getConcentrationname());
        // The time value is joined with the 分钟 (minutes) suffix, e.g. a value of 25 shows as
        // "25分钟".
        hodler.zztime.setText(datas.get(position).getConcentrationtime()+"分钟");
    }



    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyViewHodler extends RecyclerView.ViewHolder {
        TextView zztext,zztime;

        public MyViewHodler(@NonNull View itemView) {
            super(itemView);
            zztext=itemView.findViewById(R.id.zztext);
            zztime=itemView.findViewById(R.id.zztime);
            // The listener field is read at click time, so setOnItemClickListener may be called
            // after holders already exist.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){

                        // getAdapterPosition gives the holder's current position, so the reported
                        // item matches the tapped row even after list changes.
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
    public interface OnItemClickListener{

        void onClick(Concentrationentity concentration);
    }
}
