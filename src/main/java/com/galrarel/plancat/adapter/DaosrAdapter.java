/*
 * Lists named dates and shows for each how long until the date, or how long since it, measured
 * against the clock at bind time. getlong formats a millisecond span as padded day, hour, minute
 * and second fields. onBindViewHolder splits that text at 天 into the day count and the rest.
 * remove, moveItem, addDatas and refresh edit the backing list in place with matching RecyclerView
 * notifications, and clicks pass the row's InfoBean to OnItemClickListener.
 */
package com.galrarel.plancat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.plancat.R;
import com.galrarel.plancat.entity.Daosrentity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DaosrAdapter extends RecyclerView.Adapter<DaosrAdapter.MyViewHolder> {
    private Context context;
    private List<Daosrentity.InfoBean> datas;
    private DaosrAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(DaosrAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    public DaosrAdapter(Context context) {
        this.context=context;
        datas=new ArrayList<>();

    }
    public void setDatas(List<Daosrentity.InfoBean> infos){
        // Stores the given list itself; remove, moveItem, addDatas and refresh later mutate it, so
        // it must be mutable.
        this.datas=infos;
        notifyDataSetChanged();
    }
    public void remove(int positon){
        datas.remove(positon);
        notifyItemRemoved(positon);
    }
    public void moveItem(int fromPosition, int toPosition) {
        // Removing and then inserting shifts the items in between; e.g. moving 0 to 2 in [A, B, C]
        // gives [B, C, A], which notifyItemMoved reports as a single move.
        Daosrentity.InfoBean infos = datas.remove(fromPosition);
        datas.add(toPosition, infos);
        notifyItemMoved(fromPosition, toPosition);
    }
    public void addDatas(List<Daosrentity.InfoBean> infos){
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
    public DaosrAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_dsrdate,parent,false);
        DaosrAdapter.MyViewHolder holder=new DaosrAdapter.MyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DaosrAdapter.MyViewHolder holder, int position) {
        holder.titletext.setText(datas.get(position).getName());
        String dsrdata=datas.get(position).getDate();
        // Parsing gives local midnight of that date, and the comparison with now is to the
        // millisecond.
        SimpleDateFormat dataformat=new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date datedsr=dataformat.parse(dsrdata);
            Long dsrtimeid=  datedsr.getTime();
            Date date=new Date();
            Long datetimeid=date.getTime();
            // A future date shows 还有 with one background and the time left. Today and every past
            // date take the else branch, because their midnight has already passed.
            if (dsrtimeid-datetimeid>0){
                holder.timetext.setText("还有");
                holder.jnritly.setBackgroundResource(R.drawable.shape_dsrbc);
                String mas= getlong(dsrtimeid-datetimeid);
                // The day count is the text before 天 and datetextsim gets 天 onward; e.g. 90061000
                // ms gives "01天01时01分01秒", shown as "01" and "天01时01分01秒".
                holder.datetext.setText(""+mas.substring(0,mas.indexOf("天")));
                holder.datetextsim.setText(mas.substring(mas.indexOf("天")));
            }else{
                date=new Date();
                datetimeid=date.getTime();
                dataformat=new SimpleDateFormat("yyyy-MM-dd");
                datedsr=dataformat.parse(datas.get(position).getDate());
               // The current time is read after the check, so the elapsed span passed to getlong
               // is never negative here.
               long timeid= datetimeid-datedsr.getTime();
                holder.timetext.setText("已经");
                holder.jnritly.setBackgroundResource(R.drawable.shape_dsrybc);
                String mas=getlong(timeid);
                holder.datetext.setText(""+mas.substring(0,mas.indexOf("天")));
                holder.datetextsim.setText(mas.substring(mas.indexOf("天")));
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }


    }
    /**
     * Joins the four padded fields with the 天, 时, 分 and 秒 markers; onBindViewHolder relies on 天
     * appearing exactly once.
     */
    public String getlong(Long miant){
        String timestr=null;
        String datemiatl= getdateid(miant);
        String hourmiatl=gethourid(miant);
        String minutemiatl=getminuteid(miant);
        String secondmialit=getsecondid(miant);
        timestr=datemiatl+"天"+hourmiatl+"时"+minutemiatl+"分"+secondmialit+"秒";
        return timestr;
    }
    public  static String getdateid(long miant) {
        // Whole days, padded to two digits only below 10; a span of 100 or more days gives three
        // digits.
        int dateid = (int) (miant / 1000 / 60 / 60/24 );
        String result = "" + dateid ;
        if (dateid < 10) {
            result = "0" + dateid;
        }
        return result;
    }
    public  static String gethourid(long miant) {
        // Hours left over after whole days, 0 to 23.
        int hourid = (int) (miant / 1000 / 60 / 60%24 );
        String result = "" + hourid ;
        if (hourid < 10) {
            result = "0" + hourid;
        }
        return result;
    }

    public  static String getminuteid(long miant) {
        // Seconds within the current hour divided by 60, giving minutes 0 to 59.
        int minuteid = (int) (miant / 1000 % (60 * 60) / 60);
        String result = "" + minuteid ;
        if (minuteid < 10) {
            result = "0" + minuteid;
        }
        return result;
    }

    public static String getsecondid(long miant) {
        // Seconds within the current minute, 0 to 59.
        int secondid = (int) (miant / 1000 % 60);
        String result = "" + secondid ;
        if (secondid < 10) {
            result = "0" + secondid;
        }
        return result;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView datetext,titletext,timetext,datetextsim;
        LinearLayout jnritly;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            jnritly=itemView.findViewById(R.id.jnritly);
            datetext=itemView.findViewById(R.id.datetext);
            timetext=itemView.findViewById(R.id.timetext);
            titletext=itemView.findViewById(R.id.titletext);
            datetextsim=itemView.findViewById(R.id.datetextsim);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){

                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
    public interface OnItemClickListener{
        void onClick(Daosrentity.InfoBean info);
    }
}
