/*
 * Lists concentration records in a RecyclerView, binding each InfoBean's name, time and date into
 * the three text views of item_concentrate. Rows have no click handling, and remove is the only
 * edit besides replacing the whole list.
 */
package com.galrarel.plancat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.entity.Concentrationinfoentity;

import java.util.ArrayList;
import java.util.List;

public class ConcentrateAdapter extends RecyclerView.Adapter<ConcentrateAdapter.MyViewHodler> {
    public Context context;
    public List<Concentrationinfoentity.InfoBean> datas;

    public ConcentrateAdapter(Context context) {
        this.context = context;
        datas=new ArrayList<>();
    }
    public void setDatas(List<Concentrationinfoentity.InfoBean> datas) {
        // The size is logged first, so a null list fails here before it is stored.
        Log.d("print", getClass().getSimpleName() + ">>>>-----datas-------->" + datas.size());
        // The list is kept by reference, so remove changes the caller's list too and needs it to
        // be mutable.
        this.datas = datas;
        notifyDataSetChanged();
    }
    public void remove(int postion){
        // notifyItemRemoved updates only that row instead of redrawing all; the position must lie
        // inside the list or the remove throws.
        datas.remove(postion);
        notifyItemRemoved(postion);
    }
    @NonNull
    @Override
    public MyViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_concentrate,parent,false);
        ConcentrateAdapter.MyViewHodler holder=new ConcentrateAdapter.MyViewHodler(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHodler hodler, int position) {
        hodler.zznametext.setText(datas.get(position).getName());
        hodler.zztimetext.setText(datas.get(position).getTime());
        hodler.zzdatetext.setText(datas.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
     public class MyViewHodler extends RecyclerView.ViewHolder {
        TextView zznametext,zztimetext,zzdatetext;

        public MyViewHodler(@NonNull View itemView) {
            super(itemView);
            zznametext=itemView.findViewById(R.id.zznametext);
            zztimetext=itemView.findViewById(R.id.zztimetext);
            zzdatetext=itemView.findViewById(R.id.zzdatetext);
        }
    }
}
