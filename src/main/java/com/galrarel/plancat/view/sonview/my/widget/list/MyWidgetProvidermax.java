/*
 * Drives a home-screen widget whose layout and data are chosen by an int stored in SharedUtil
 * under "mywidgetmax". onUpdate calls updateview when that value is not -1, and otherwise shows a
 * placeholder whose button opens a login or setup activity. updateview builds the RemoteViews for
 * the stored value, binds list styles to a RemoteViewsService, and sends taps on list items back
 * to this provider as clickAction broadcasts. onReceive handles those taps: it writes the tapped
 * item through Dateutil, rebuilds the view, replaces the matching factory's static mList and asks
 * the list to reload. The rv field holds whatever RemoteViews was built last.
 */
package com.galrarel.plancat.view.sonview.my.widget.list;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.galrarel.plancat.R;
import com.galrarel.plancat.adapter.DaosrAdapter;
import com.galrarel.plancat.entity.Daosrentity;
import com.galrarel.plancat.entity.Fourdateentity;
import com.galrarel.plancat.entity.Timeaxisentity;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.sonview.date.Dateutil;
import com.galrarel.plancat.view.sonview.my.login.OneKeyLoginActivity;
import com.galrarel.plancat.view.sonview.my.widget.WidgetProviderActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Keeps no state of its own between broadcasts except rv; every decision is re-read from the
 * "mywidgetmax" value at the moment it is needed.
 */
public class MyWidgetProvidermax extends AppWidgetProvider {
    // 列表项点击时发送的广播Action
    private String clickAction = "itemClickmax";
    /**
     * Replaced on every build by onUpdate and updateview; the last assignment before
     * updateAppWidget is the one the widget shows.
     */
    private RemoteViews rv;
    /**
     * A broadcast with this action only rebuilds the widget, with no item update and no list
     * reload.
     */
    private final String broadCastString="com.wd.appWidgetUpdatemax";
    Handler handler=new Handler();

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        System.out.println("onDeleted");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        System.out.println("onEnabled2");

    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);

// -1 leads to the placeholder branch. Any other value goes to updateview, which pushes nothing
// unless the value is above 0, so 0 or a negative value other than -1 leaves the widget unchanged.
if(SharedUtil.getInt("mywidgetmax")!=-1){
    updateview(context);
}else{
    PendingIntent pendingIntent;
    String userId = SharedUtil.getString("userID");
    Intent intent;
    // A missing "userID" sends the button to OneKeyLoginActivity; any stored id sends it to
    // WidgetProviderActivity.
    if (userId == null) { //未登录
        intent = new Intent(context, OneKeyLoginActivity.class);
    } else {//已经登录
        intent = new Intent(context, WidgetProviderActivity.class);
    }
    pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    Log.d("print", getClass().getSimpleName()+ ">>>>----大--------->");
    // The placeholder uses widget_layoutmax, and its only wired control is R.id.xcjbc.
    rv = new RemoteViews(context.getPackageName(), R.layout.widget_layoutmax);
    rv.setOnClickPendingIntent(R.id.xcjbc, pendingIntent);
    // Updates every instance of this provider through its ComponentName, not only the appWidgetIds
    // passed to onUpdate.
    AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, MyWidgetProvidermax.class), rv);
}


    }


    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("onReceive"+broadCastString);
        Log.d("print", getClass().getSimpleName()+ ">>>>-----2-------->"+broadCastString+intent.getAction());

        // clickAction arrives from list-item taps through the template set in updateview. The
        // tapped entity is read from the "content" extra, and when it is absent only the refresh
        // runs.
        if (intent.getAction().equals(clickAction)) {
            if(SharedUtil.getInt("mywidgetmax")==12){
                Fourdateentity.InfoBean datainfo=    (Fourdateentity.InfoBean) intent.getSerializableExtra("content");
                if(datainfo!=null){
                    // The item is written before updateview runs, so the completed and uncompleted
                    // counts it reads from Dateutil already include this tap.
                    Dateutil.updefourdate(datainfo);
                }
                updateview(context);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                final ComponentName cn = new ComponentName(context, MyWidgetProvidermax.class);
                // mList is replaced before notifyAppWidgetViewDataChanged, so it holds today's
                // items (same date string and argument 5 as updateview) when the list is told to
                // reload.
                MyRemoteViewsFactory12.mList=  Dateutil.getfourdate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),5);
                // getAppWidgetIds(cn) covers all placed instances of this provider, so every copy
                // reloads R.id.widget_list.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(cn), R.id.widget_list);


            }else  if(SharedUtil.getInt("mywidgetmax")==14){
                Timeaxisentity.InfoBean datainfo=    (Timeaxisentity.InfoBean) intent.getSerializableExtra("content");
                if(datainfo!=null){
                    Dateutil.updetimedate(datainfo);
                }
                updateview(context);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                final ComponentName cn = new ComponentName(context, MyWidgetProvidermax.class);
                MyRemoteViewsFactory14.mList=  Dateutil.gettimedate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(cn), R.id.widget_list);


            }else if(SharedUtil.getInt("mywidgetmax")==16){
                Fourdateentity.InfoBean datainfo=    (Fourdateentity.InfoBean) intent.getSerializableExtra("content");
                Log.d("print", getClass().getSimpleName()+ ">>>>------------->"+(datainfo!=null?datainfo.getEventstr():null));
                if(datainfo!=null){
                    Dateutil.updefourdate(datainfo);
                }
                updateview(context);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                final ComponentName cn = new ComponentName(context, MyWidgetProvidermax.class);
                MyRemoteViewsFactory16.mList=  Dateutil.getfourdate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),5);
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(cn), R.id.widget_list);


            }  else if(SharedUtil.getInt("mywidgetmax")==22){

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                final ComponentName cn = new ComponentName(context, MyWidgetProvidermax.class);
                MyRemoteViewsFactory.mList= Dateutil.getdatezhuanzhu();
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(cn), R.id.widget_list);


            }else if(SharedUtil.getInt("mywidgetmax")==24){

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                final ComponentName cn = new ComponentName(context, MyWidgetProvidermax.class);
                MyRemoteViewsFactory.mList= Dateutil.getdatezhuanzhu();
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(cn), R.id.widget_list);


            } else{
                // Covers every other value, such as 32 and 34, by rebuilding only.
                updateview(context);
            }
        }
        // A separate check, not an else, so the custom refresh action is handled even though it
        // never equals clickAction.
        if(intent.getAction().equals(broadCastString)){
            updateview(context);
        }
        // Called last, so the framework's dispatch of standard widget actions to onUpdate,
        // onDeleted and onEnabled runs after the custom handling.
        super.onReceive(context, intent);
    }

    /**
     * Builds and pushes the RemoteViews for the stored style. Each style check is independent, but
     * the values are distinct, so at most one block replaces rv.
     */
    public void updateview(Context context){
        Log.d("print", getClass().getSimpleName()+ ">>>>--------广播----2->"+ SharedUtil.getInt("mywidgetmax"));
        // Default layout. It is never pushed unless the stored value is positive, and for positive
        // values without a matching block it is pushed as is.
        rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        if(SharedUtil.getInt("mywidgetmax")==12){
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout12);
            rv.setTextViewText(R.id.datetext,new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            // The last argument chooses which count is shown: true fills wcnumber, false fills
            // wwcnumber. Both use today's date formatted as yyyy-MM-dd.
            rv.setTextViewText(R.id.wcnumber,""+  Dateutil.getfourdatenocompletesize(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),5,true));
            rv.setTextViewText(R.id.wwcnumber,""+Dateutil.getfourdatenocompletesize(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),5,false));
            // The service named here supplies the list rows. Styles 22 and 24 share
            // MyRemoteViewsService.
            Intent intent = new Intent(context, MyRemoteViewsService12.class);
            rv.setRemoteAdapter(R.id.widget_list, intent);
            Intent openClickIntent = new Intent(context, MyWidgetProvidermax.class);
            openClickIntent.setAction(clickAction); //设置BroadcastReceiver接收的广播Action
            // Request code 0 with FLAG_UPDATE_CURRENT means every style reuses one broadcast
            // PendingIntent to this provider, and its extras are replaced on each build.
            PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, 0, openClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Each row's fill-in intent is merged into this template, which is how the "content"
            // extra reaches onReceive with clickAction.
            rv.setPendingIntentTemplate(R.id.widget_list, openPendingIntent);
            // Fetches today's list again only to decide on the empty view. If it is empty,
            // item_nonedata is shown in place of the list.
            if(  Dateutil.getfourdate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),5).size()==0){
                rv.setEmptyView(R.id.widget_list, R.id.item_nonedata);
            }
        }
        if(SharedUtil.getInt("mywidgetmax")==14){
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout14);
            rv.setTextViewText(R.id.datetext,new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            rv.setTextViewText(R.id.wcnumber,""+  Dateutil.gettimedatenocompletesize(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),true));
            rv.setTextViewText(R.id.wwcnumber,""+Dateutil.gettimedatenocompletesize(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),false));

            Intent intent = new Intent(context, MyRemoteViewsService14.class);
            rv.setRemoteAdapter(R.id.widget_list, intent);
            Intent openClickIntent = new Intent(context, MyWidgetProvidermax.class);
            openClickIntent.setAction(clickAction); //设置BroadcastReceiver接收的广播Action
            PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, 0, openClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setPendingIntentTemplate(R.id.widget_list, openPendingIntent);
            // Style 14 checks emptiness with the time-based list instead of the four-date list.
            if(  Dateutil.gettimedate(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).size()==0){
                rv.setEmptyView(R.id.widget_list, R.id.item_nonedata);
            }
        }
        if(SharedUtil.getInt("mywidgetmax")==16){
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout16);
            rv.setTextViewText(R.id.datetext,new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            rv.setTextViewText(R.id.wcnumber,""+  Dateutil.getfourdatenocompletesize(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),5,true));
            rv.setTextViewText(R.id.wwcnumber,""+Dateutil.getfourdatenocompletesize(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),5,false));
            Intent intent = new Intent(context, MyRemoteViewsService16.class);
            rv.setRemoteAdapter(R.id.widget_list, intent);
            Intent openClickIntent = new Intent(context, MyWidgetProvidermax.class);
            openClickIntent.setAction(clickAction); //设置BroadcastReceiver接收的广播Action
            PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, 0, openClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setPendingIntentTemplate(R.id.widget_list, openPendingIntent);
            if(  Dateutil.getfourdate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),5).size()==0){
                rv.setEmptyView(R.id.widget_list, R.id.item_nonedata);
            }
        }
        // Styles 22 and 24 show only the date and the list; they have no counts and no click
        // template.
        if(SharedUtil.getInt("mywidgetmax")==22){
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout22);
            rv.setTextViewText(R.id.datetext,new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            Intent intent = new Intent(context, MyRemoteViewsService.class);
            rv.setRemoteAdapter(R.id.widget_list, intent);
            if(  Dateutil.getdatezhuanzhu().size()==0){
                rv.setEmptyView(R.id.widget_list, R.id.item_nonedata);
            }
        }

        if(SharedUtil.getInt("mywidgetmax")==24){
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout24);
            rv.setTextViewText(R.id.datetext,new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            Intent intent = new Intent(context, MyRemoteViewsService.class);
            rv.setRemoteAdapter(R.id.widget_list, intent);
            if(  Dateutil.getdatezhuanzhu().size()==0){
                rv.setEmptyView(R.id.widget_list, R.id.item_nonedata);
            }
        }
        if(SharedUtil.getInt("mywidgetmax")==32){
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout32);
            // When the list is empty, initdsr is called and the list is fetched once more before
            // its first entry is used.
            List<Daosrentity.InfoBean> list = Dateutil.getdsrlist(2);
            if(list.size()==0){
                //那就初始化
                Dateutil.initdsr();
                list = Dateutil.getdsrlist(2);
                try {
                    Date start = new SimpleDateFormat("yyyy-MM-dd").parse(list.get(0).getDate());
                    Date end = new Date();
                    // diff is the first entry's date at local midnight minus now, in milliseconds.
                    // For example, with that date at 00:00 and the time now 18:00 the previous
                    // day, diff is 6 h = 21,600,000, and getdateid turns it into the shown text.
                    // It is negative once the date has passed.
                    long diff = start.getTime() - end.getTime();
                    // Reads as "until <name> there remains", followed by the value from getdateid.
                    rv.setTextViewText(R.id.textname,"距离"+list.get(0).getName()+"还有");
                    rv.setTextViewText(R.id.datenumber,DaosrAdapter.getdateid(diff));
                    rv.setTextViewText(R.id.datetext,list.get(0).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    Date start = new SimpleDateFormat("yyyy-MM-dd").parse(list.get(0).getDate());
                    Date end = new Date();
                    long diff = start.getTime() - end.getTime();
                    rv.setTextViewText(R.id.textname,"距离"+list.get(0).getName()+"还有");
                    rv.setTextViewText(R.id.datenumber,DaosrAdapter.getdateid(diff));
                    rv.setTextViewText(R.id.datetext,list.get(0).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        // Style 34 repeats the 32 logic with widget_layout34.
        if(SharedUtil.getInt("mywidgetmax")==34){
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout34);
            List<Daosrentity.InfoBean> list = Dateutil.getdsrlist(2);
            if(list.size()==0){
                //那就初始化
                Dateutil.initdsr();
                list = Dateutil.getdsrlist(2);
                try {
                    Date start = new SimpleDateFormat("yyyy-MM-dd").parse(list.get(0).getDate());
                    Date end = new Date();
                    long diff = start.getTime() - end.getTime();
                    rv.setTextViewText(R.id.textname,"距离"+list.get(0).getName()+"还有");
                    rv.setTextViewText(R.id.datenumber,DaosrAdapter.getdateid(diff));
                    rv.setTextViewText(R.id.datetext,list.get(0).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    Date start = new SimpleDateFormat("yyyy-MM-dd").parse(list.get(0).getDate());
                    Date end = new Date();
                    long diff = start.getTime() - end.getTime();
                    rv.setTextViewText(R.id.textname,"距离"+list.get(0).getName()+"还有");
                    rv.setTextViewText(R.id.datenumber,DaosrAdapter.getdateid(diff));
                    rv.setTextViewText(R.id.datetext,list.get(0).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }


        // Only positive values push. The R.id.xcjbc button opens the app's launch activity, and
        // the result goes to every instance of this provider.
        if(SharedUtil.getInt("mywidgetmax")>0){
            PendingIntent pendingIntent;
            pendingIntent = PendingIntent.getActivity(context, 0,
                    context.getPackageManager().getLaunchIntentForPackage("com.galrarel.plancat"),
                    0);
            rv.setOnClickPendingIntent(R.id.xcjbc, pendingIntent);
            AppWidgetManager.getInstance(context).
                    updateAppWidget(new ComponentName(context, MyWidgetProvidermax.class), rv);
        }

    }
}
