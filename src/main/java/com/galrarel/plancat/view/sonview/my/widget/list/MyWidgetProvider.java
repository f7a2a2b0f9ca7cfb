/*
 * Draws a home-screen widget whose look depends on an integer stored under "mywidget". onUpdate
 * calls updateview when a style is stored; when the stored value is -1 it shows a placeholder
 * whose tap opens the widget-setup activity or the login activity. updateview picks a layout per
 * style: styles 11, 13 and 15 bind a list to a RemoteViewsService with a click template that
 * broadcasts back here, styles 21 and 23 show today's summed concentration time, and styles 31 and
 * 33 show a countdown to the first entry of a dated list. onReceive handles row taps by saving the
 * tapped item, putting a fresh list into the matching factory's static mList and asking the widget
 * manager to reload the list. It also redraws on a custom update broadcast.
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

import com.google.gson.Gson;
import com.galrarel.plancat.R;
import com.galrarel.plancat.adapter.DaosrAdapter;
import com.galrarel.plancat.entity.Concentrationinfoentity;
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

public class MyWidgetProvider extends AppWidgetProvider {

    /**
     * Action set on the list click template in updateview and matched in onReceive; the two must
     * stay equal or row taps fall through to super.onReceive only.
     */
    private String clickAction = "itemClick";

    /**
     * Custom action that triggers a full redraw through updateview when a broadcast carrying it
     * reaches onReceive.
     */
    private final String broadCastString = "com.wd.appWidgetUpdate";

    Handler handler = new Handler();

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

    /**
     * Views are pushed by ComponentName rather than the given appWidgetIds, so every placed
     * instance of this provider gets the same views.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // -1 is treated as no style chosen yet, which leads to the placeholder below.
        if (SharedUtil.getInt("mywidget") != -1) {

            updateview(context);
        } else {
            Intent intent;
            // With no stored user ID the tap goes to login first; otherwise it goes straight to
            // the widget-setup screen.
            if (SharedUtil.getString("userID") != null) {
                intent = new Intent(context, WidgetProviderActivity.class);
            } else {
                intent = new Intent(context, OneKeyLoginActivity.class);
            }
            Log.d("print", getClass().getSimpleName() + ">>>>----小--------->");
            PendingIntent pend = PendingIntent.getActivity(context, 0, intent, 0);
            // Only the tap target is set on the base layout; no other content is filled in here.
            RemoteViews rviews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            rviews.setOnClickPendingIntent(R.id.xcjbc, pend);
            AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, MyWidgetProvider.class), rviews);
        }

    }

    /**
     * Custom handling runs first, then super.onReceive, so the framework's standard dispatch to
     * onUpdate, onDeleted and onEnabled still happens for the system's own actions.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("onReceivecom.wd.appWidgetUpdate");

        Log.d("print", getClass().getSimpleName() + ">>>>-----1--xx------>" + broadCastString + intent.getAction() + SharedUtil.getInt("mywidget"));

        // Reaches here from a tapped list row: the template broadcast is merged with that row's
        // fill-in intent, so the style decides which entity type "content" is cast to.
        if (intent.getAction().equals(clickAction)) {
            if (SharedUtil.getInt("mywidget") == 11) {

                // The extra may be absent, for example on a tap outside any row; then the save is
                // skipped and only the list reload runs.
                Fourdateentity.InfoBean infoBean = (Fourdateentity.InfoBean) intent.getSerializableExtra("content");
                if (infoBean != null) {
                    Dateutil.updefourdate(infoBean);
                }

                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, MyWidgetProvider.class);
                // The static list is replaced before the notify call so the reload it triggers
                // sees the updated data for today's date in yyyy-MM-dd form.
                MyRemoteViewsFactory11.mList = Dateutil.getfourdate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 5);
                widgetManager.notifyAppWidgetViewDataChanged(widgetManager.getAppWidgetIds(componentName), R.id.widget_list);


            } else if (SharedUtil.getInt("mywidget") == 13) {

                // Style 13 carries a different entity type and is saved and reloaded through the
                // time-axis methods instead.
                Timeaxisentity.InfoBean infoBean = (Timeaxisentity.InfoBean) intent.getSerializableExtra("content");
                if (infoBean != null) {
                    Dateutil.updetimedate(infoBean);
                }

                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, MyWidgetProvider.class);
                MyRemoteViewsFactory13.mList = Dateutil.gettimedate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                widgetManager.notifyAppWidgetViewDataChanged(widgetManager.getAppWidgetIds(componentName), R.id.widget_list);


            } else if (SharedUtil.getInt("mywidget") == 15) {

                // Style 15 repeats the style 11 flow but feeds MyRemoteViewsFactory15.
                Fourdateentity.InfoBean infoBean = (Fourdateentity.InfoBean) intent.getSerializableExtra("content");
                if (infoBean != null) {
                    Dateutil.updefourdate(infoBean);
                }

                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, MyWidgetProvider.class);
                MyRemoteViewsFactory15.mList = Dateutil.getfourdate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 5);
                widgetManager.notifyAppWidgetViewDataChanged(widgetManager.getAppWidgetIds(componentName), R.id.widget_list);


            } else {
                // Styles without a list just get a full redraw on click.
                updateview(context);
            }

        }

        // Checked on its own, so the custom update broadcast redraws whatever style is stored.
        if (intent.getAction().equals(broadCastString)) {

            updateview(context);
        }

        super.onReceive(context, intent);
    }


    /**
     * Starts from the base layout, and each matching style block swaps in its own RemoteViews;
     * since only one stored value is read, at most one block applies. Nothing is pushed unless the
     * value is above 0, so 0 or a negative value leaves the widget as it was.
     */
    public void updateview(Context context) {

        Log.d("print", getClass().getSimpleName() + ">>>>--------广播----1->" + SharedUtil.getInt("mywidget"));


        RemoteViews rviews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);


        if (SharedUtil.getInt("mywidget") == 11) {

            rviews = new RemoteViews(context.getPackageName(), R.layout.widget_layout11);
            // Header shows today's date in yyyy-MM-dd form, refreshed each time updateview runs.
            rviews.setTextViewText(R.id.datetext, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

            Intent intent = new Intent(context, MyRemoteViewsService11.class);

            // Only this style passes the stored value to its service as an extra.
            intent.putExtra("mywidget", SharedUtil.getInt("mywidget"));

            rviews.setRemoteAdapter(R.id.widget_list, intent);

            Intent clickIntent = new Intent(context, MyWidgetProvider.class);
            clickIntent.setAction(clickAction);
            // Request code 0 with FLAG_UPDATE_CURRENT means each redraw reuses and refreshes the
            // same broadcast PendingIntent rather than creating new ones.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            rviews.setPendingIntentTemplate(R.id.widget_list, pendingIntent);
            // The list data is queried again here only to decide whether the empty placeholder is
            // attached; with zero items the item_nonedata view shows instead of the list.
            if (Dateutil.getfourdate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 5).size() == 0) {
                rviews.setEmptyView(R.id.widget_list, R.id.item_nonedata);
            }


        }

        if (SharedUtil.getInt("mywidget") == 13) {

            rviews = new RemoteViews(context.getPackageName(), R.layout.widget_layout13);
            rviews.setTextViewText(R.id.datetext, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

            Intent intent = new Intent(context, MyRemoteViewsService13.class);

            rviews.setRemoteAdapter(R.id.widget_list, intent);

            Intent clickIntent = new Intent(context, MyWidgetProvider.class);
            clickIntent.setAction(clickAction);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            rviews.setPendingIntentTemplate(R.id.widget_list, pendingIntent);
            // Same empty check, but against the time-axis data used by style 13.
            if (Dateutil.gettimedate(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).size() == 0) {
                rviews.setEmptyView(R.id.widget_list, R.id.item_nonedata);
            }


        }

        if (SharedUtil.getInt("mywidget") == 15) {

            rviews = new RemoteViews(context.getPackageName(), R.layout.widget_layout15);
            rviews.setTextViewText(R.id.datetext, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

            Intent intent = new Intent(context, MyRemoteViewsService15.class);

            rviews.setRemoteAdapter(R.id.widget_list, intent);

            Intent clickIntent = new Intent(context, MyWidgetProvider.class);
            clickIntent.setAction(clickAction);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            rviews.setPendingIntentTemplate(R.id.widget_list, pendingIntent);
            if (Dateutil.getfourdate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 5).size() == 0) {
                rviews.setEmptyView(R.id.widget_list, R.id.item_nonedata);
            }


        }
        if (SharedUtil.getInt("mywidget") == 21) {

            rviews = new RemoteViews(context.getPackageName(), R.layout.widget_layout21);
            rviews.setTextViewText(R.id.datetext, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

            // The stored JSON is keyed per phone number, so each account keeps its own
            // concentration records.
            String concentrationlist = SharedUtil.getString("concentrationlist" + SharedUtil.getString("phonenumbers"));

            int datetime = 0;
            if (concentrationlist != null) {

                List<Concentrationinfoentity.InfoBean> infoBeans = new Gson().fromJson(concentrationlist, Concentrationinfoentity.class).getInfo();

                if (infoBeans.size() > 0) {

                    for (Concentrationinfoentity.InfoBean bean : infoBeans) {
                        // A record counts when its date text contains today's stamp in the pattern
                        // shown. Example: two records for today with timeint 25 and 30 plus one
                        // from another day give 55.
                        if (bean.getDatesfd().contains(new SimpleDateFormat("yyyy年MM月dd").format(new Date()))) {

                            datetime += bean.getTimeint();
                        }

                    }
                }

            }

            // Shows 0 when nothing is stored or no record matches today.
            rviews.setTextViewText(R.id.datenumber, datetime + "");


        }
        if (SharedUtil.getInt("mywidget") == 23) {

            rviews = new RemoteViews(context.getPackageName(), R.layout.widget_layout23);
            rviews.setTextViewText(R.id.datetext, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

            // Style 23 repeats the style 21 sum with its own layout.
            String concentrationlist = SharedUtil.getString("concentrationlist" + SharedUtil.getString("phonenumbers"));

            int datetime = 0;
            if (concentrationlist != null) {

                List<Concentrationinfoentity.InfoBean> infoBeans = new Gson().fromJson(concentrationlist, Concentrationinfoentity.class).getInfo();

                if (infoBeans.size() > 0) {

                    for (Concentrationinfoentity.InfoBean bean : infoBeans) {
                        if (bean.getDatesfd().contains(new SimpleDateFormat("yyyy年MM月dd").format(new Date()))) {

                            datetime += bean.getTimeint();
                        }

                    }
                }

            }

            rviews.setTextViewText(R.id.datenumber, datetime + "");


        }
        if (SharedUtil.getInt("mywidget") == 31) {

            rviews = new RemoteViews(context.getPackageName(), R.layout.widget_layout31);


            // Only the first entry of the list returned for argument 2 is shown; when that list is
            // empty, initdsr is called and the list is read again.
            List<Daosrentity.InfoBean> datelist = Dateutil.getdsrlist(2);

            if (datelist.size() == 0) {
                Dateutil.initdsr();

                datelist = Dateutil.getdsrlist(2);


                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                try {
                    date1 = format.parse(datelist.get(0).getDate());
                    // Parsing gives local midnight at the start of the entry's date, so diff is
                    // milliseconds from now to that moment. Example: an entry dated the next day
                    // at 18:00 now gives 6 hours, 21,600,000 ms; it turns negative once that
                    // midnight has passed.
                    long diff = date1.getTime() - new Date().getTime();
                    rviews.setTextViewText(R.id.textname, "距离" + datelist.get(0).getName() + "还有");

                    // DaosrAdapter.getdateid turns the millisecond gap into the number text shown
                    // on the widget.
                    rviews.setTextViewText(R.id.datenumber, DaosrAdapter.getdateid(diff));
                    rviews.setTextViewText(R.id.datetext, datelist.get(0).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // Same countdown as the branch above, used when the list already had entries.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                try {
                    date1 = format.parse(datelist.get(0).getDate());
                    long diff = date1.getTime() - new Date().getTime();
                    rviews.setTextViewText(R.id.textname, "距离" + datelist.get(0).getName() + "还有");

                    rviews.setTextViewText(R.id.datenumber, DaosrAdapter.getdateid(diff));

                    rviews.setTextViewText(R.id.datetext, datelist.get(0).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }




        }
        // Style 33 repeats the style 31 countdown with its own layout.
        if (SharedUtil.getInt("mywidget") == 33) {

            rviews = new RemoteViews(context.getPackageName(), R.layout.widget_layout33);


            List<Daosrentity.InfoBean> datelist = Dateutil.getdsrlist(2);

            if (datelist.size() == 0) {
                Dateutil.initdsr();

                datelist = Dateutil.getdsrlist(2);


                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                try {
                    date1 = format.parse(datelist.get(0).getDate());
                    long diff = date1.getTime() - new Date().getTime();
                    rviews.setTextViewText(R.id.textname, "距离" + datelist.get(0).getName() + "还有");

                    rviews.setTextViewText(R.id.datenumber, DaosrAdapter.getdateid(diff));
                    rviews.setTextViewText(R.id.datetext, datelist.get(0).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                try {
                    date1 = format.parse(datelist.get(0).getDate());
                    long diff = date1.getTime() - new Date().getTime();
                    rviews.setTextViewText(R.id.textname, "距离" + datelist.get(0).getName() + "还有");

                    rviews.setTextViewText(R.id.datenumber, DaosrAdapter.getdateid(diff));

                    rviews.setTextViewText(R.id.datetext, datelist.get(0).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }


        }


        // Every positive style makes the xcjbc view open the app's launch activity, then pushes
        // the built views to all instances.
        if (SharedUtil.getInt("mywidget") > 0) {

            // The launcher intent is looked up by this package name.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.galrarel.plancat");
            PendingIntent startIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);

            rviews.setOnClickPendingIntent(R.id.xcjbc, startIntent);

            AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, MyWidgetProvider.class), rviews);
        }
    }
}
