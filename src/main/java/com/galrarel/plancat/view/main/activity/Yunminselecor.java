/*
 * Finds a reachable server base URL. getyuing asks the backend for backup hosts, builds urllist
 * from them as https URLs followed by six fixed fallbacks, and then probes the list on a new
 * thread with getsevices. The first host that answers 200 is saved as BASE_SERVER_URL and reported
 * through onsuccess. If none answers, the first entry is saved and onerror is reported. The
 * singleton keeps urllist and urlpossion as instance state, and results reach the caller through
 * handler.
 */
package com.galrarel.plancat.view.main.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.galrarel.plancat.entity.Yunmingentity;
import com.galrarel.plancat.utils.Getmtdate;
import com.galrarel.plancat.utils.SharedUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Yunminselecor {
    /**
     * Index of the host being probed. It advances on each failure and is read again inside the
     * success runnable.
     */
    private int urlpossion = 0;
    private List<String> urllist = new ArrayList<>();
    private static Yunminselecor yunminselecor;
    /**
     * Bound to the Looper of the thread that first calls getInstance. When that is
     * WelcomeActivity's runnable, the listener callbacks run on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Lazily creates one shared instance for every caller.
     */
    public static Yunminselecor getInstance() {
        if (yunminselecor == null) {
            synchronized (Object.class) {
                if (yunminselecor == null) {
                    yunminselecor = new Yunminselecor();
                }
            }
        }
        return yunminselecor;
    }

    public void getyuing(OnClickListeners listeners) {
        JSONObject jsonObject = new JSONObject();
        // Request body {"joinType":"39"} sent to the backup-host endpoint.
        jsonObject.put("joinType", "39");
        Getmtdate.getmktdate("/Publicapi/User/getBeiyongHost", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The host-list request failed, so only the six fixed fallbacks are probed.
                urllist.add("https://backup1.example");
                urllist.add("https://backup2.example");
                urllist.add("https://backup3.example");
                urllist.add("https://backup4.example");
                urllist.add("https://backup5.example");
                urllist.add("https://backup6.example");
                Log.d("print", this.getClass().getSimpleName() + ">>>>" + "------集合------->" + urllist.toString());
                // Probing does blocking network I/O and sleeps, so it runs off the caller's
                // thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        getsevices(urllist, new OnClickListeners() {
                            @Override
                            public void onsuccess(String hosturl) {
                                // The caller is notified first. The backup-host list is then
                                // fetched again and cached under "Yunmingentity", and any error
                                // from that fetch is ignored.
                                listeners.onsuccess(hosturl);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("joinType", "39");
                                Getmtdate.getmktdate("/Publicapi/User/getBeiyongHost", jsonObject.toString(), new Getmtdate.OndateListener() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(String t) {
                                        Log.d("print", this.getClass().getSimpleName() + ">>>>" + "-------备用域名------>" + t);
                                        SharedUtil.putString("Yunmingentity", t);
                                    }
                                });
                            }

                            @Override
                            public void onerror() {
                                listeners.onerror();
                            }
                        });
                    }
                }.start();

            }

            @Override
            public void onNext(String t) {
                Log.d("print", this.getClass().getSimpleName() + ">>>>" + "-------备用域名------>" + t);
                SharedUtil.putString("Yunmingentity", t);
                Log.d("print", this.getClass().getSimpleName() + ">>>>" + "---Yunmingentity---------->" + SharedUtil.getString("Yunmingentity"));
                Yunmingentity yunmingentity = new Gson().fromJson(SharedUtil.getString("Yunmingentity"), Yunmingentity.class);
                for (Yunmingentity.InfoBean infoBean : yunmingentity.getInfo()) {
                    urllist.add("https://" + infoBean.getHost());
                }
                urllist.add("https://backup1.example");
                urllist.add("https://backup2.example");
                urllist.add("https://backup3.example");
                urllist.add("https://backup4.example");
                urllist.add("https://backup5.example");
                urllist.add("https://backup6.example");
                Log.d("print", this.getClass().getSimpleName() + ">>>>" + "------集合------->" + urllist.toString());
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        getsevices(urllist, listeners);
                    }
                }.start();

            }
        });
    }

    /**
     * Tries urllist from urlpossion onward, recursing one level for each failed host. Exactly one
     * listener callback is posted to handler.
     */
    public void getsevices(List<String> urllist, OnClickListeners listeners) {
        // Stops once the index passes the last entry; with 8 URLs that is index 8. The first entry
        // is still saved as BASE_SERVER_URL as a default, and nothing is saved for an empty list.
        if (urlpossion > urllist.size() - 1) {
            Log.d("print", this.getClass().getSimpleName() + ">>>>" + "----域名全部不可以用--------->");
            if (!urllist.isEmpty()) {
                SharedUtil.putString("BASE_SERVER_URL", urllist.get(0));
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listeners.onerror();
                }
            });
            return;
        }
        // Waits 500 ms before every probe except the first. For example, the fourth host waits
        // behind 1.5 s of sleeps plus the earlier connection times.
        if (urlpossion > 0) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.d("print", this.getClass().getSimpleName() + ">>>>" + "----域名--------->" + urlpossion + urllist.get(urlpossion));
        try {
            URL url = new URL(urllist.get(urlpossion));
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.connect();
            int code = con.getResponseCode();
            // Only status 200 counts. Any other code moves on to the next host.
            if (code == 200) {
                Log.d("print", this.getClass().getSimpleName() + ">>>>" + "----域名可以用--------->" + urllist.get(urlpossion));
                SharedUtil.putString("BASE_SERVER_URL", urllist.get(urlpossion));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // urlpossion is read when the runnable runs. It does not change after a
                        // success, so this is the host that answered.
                        listeners.onsuccess(urllist.get(urlpossion));
                    }
                });

            } else {
                urlpossion++;
                Log.d("print", this.getClass().getSimpleName() + ">>>>" + "----域名不可以用--------->" + con.getResponseCode());
                // Each failed host adds one level of recursion, so the list length limits the
                // depth.
                getsevices(urllist, listeners);
            }

        } catch (Exception e) {
            e.printStackTrace();
            urlpossion++;
            Log.d("print", this.getClass().getSimpleName() + ">>>>" + "----域名不可以用----- e.---->" + e);
            getsevices(urllist, listeners);
        }
    }


    /**
     * onsuccess receives the chosen base URL. onerror means no host answered 200.
     */
    public interface OnClickListeners {
        void onsuccess(String hosturl);

        void onerror();
    }

    public static boolean isMainThread() {
        // Compares the current thread with the main Looper's thread. It is used only in log
        // output.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
