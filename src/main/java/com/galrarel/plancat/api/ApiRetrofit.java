/*
 * Builds one shared OkHttp client and Retrofit instance and exposes the generated ApiService
 * through getInstance().getApiService(). Requests pass a cache interceptor that rewrites cache
 * headers depending on whether the network is up, and a logging interceptor that writes URL,
 * headers, POST body, response body and timing to the debug log only when the app is debuggable.
 * TLS uses MyX509TrustManager, which checks the server chain against the platform trust store and
 * then refuses the handshake whenever a Wi-Fi proxy or VPN is detected. The base URL is the stored
 * BASE_SERVER_URL setting when present, otherwise ApiConstant's.
 */
package com.galrarel.plancat.api;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.galrarel.plancat.AppContext;
import com.galrarel.plancat.utils.NetWorkUtils;
import com.galrarel.plancat.utils.SharedUtil;
import com.galrarel.plancat.view.main.activity.WelcomeActivity;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * ApiRetrofit:
 */
public class ApiRetrofit {

    private String TAG = ApiRetrofit.class.getSimpleName();

    //获取是否开启debug日志模式
    public static boolean isDebuggable() {
        // Reads FLAG_DEBUGGABLE from this package's ApplicationInfo on each call;
        // AppContext.mContext must already be set, and if the lookup fails the result stays false,
        // so nothing is logged.
        boolean debuggable = false;
        PackageManager pm = AppContext.mContext.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(AppContext.mContext.getPackageName(), 0);
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
        }

        return debuggable;
    }

    //打印日志
    public void logdmsg(String msg) {
        if (isDebuggable()) {
            Log.d(TAG, msg);
        }
    }

    private Interceptor mCacheInterceptor = chain -> {
        CacheControl.Builder builder = new CacheControl.Builder();
        // These values are attached to the request only when offline: max-age 0 treats any cached
        // copy as stale, while max-stale of 365 days still allows it to be served.
        int maxAge = 0;
        int maxStale = 365;
        builder.maxAge(maxAge, TimeUnit.SECONDS);
        builder.maxStale(maxStale, TimeUnit.DAYS);
        CacheControl cacheControl = builder.build();
        //在没有网络的情况下
        Request request = chain.request();
        if (!NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            request = request.newBuilder().cacheControl(cacheControl).build();
        }
        Response response = chain.proceed(request);

        //在有网络的情况下，缓存规则如下
        if (NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            String cacheControlRule = "public ," + "max-age=" + maxAge;
            response = response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControlRule)
                    .build();
        } else {
            // 60 * 60 * 24 * 28 = 2,419,200 seconds, the four weeks in the comment.
            int maxStale2 = 60 * 60 * 24 * 28;//无网络，缓存时间4周
            String cacheControlRule2 = "public, only-if-cached, max-stale=" + maxStale2;
            response = response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControlRule2)
                    .build();
        }
        return response;
    };

    private Interceptor mLogInterceptor = chain -> {
        Request request = chain.request();
        logdmsg("| url:"+request.url().toString());

        // The timing covers only proceed, that is the rest of the chain and the network, not the
        // logging.
        long t1 = System.currentTimeMillis();
        Response response = chain.proceed(chain.request());
        long t2 = System.currentTimeMillis();

        MediaType mediaType = response.body().contentType();
        // Reading the body as a string consumes its one-time stream, which is why a new body is
        // built from the same text and content type before returning.
        String content = response.body().string();

        logdmsg("----------Request Start----------------");
        logdmsg("| 请求头:" + request.headers().toString());
        if ("POST".equals(request.method())) {
            // The form body is copied out by bodyToString and URL-decoded as UTF-8 so the fields
            // print readably.
            String decode = URLDecoder.decode(bodyToString(request), "UTF-8");
            logdmsg("| 请求体:" + decode);
        }
        logdmsg("| 响应体:" + content);
        logdmsg("----------Request End:" + (t2 - t1) + "毫秒" + "----------");

        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
    };

    /**
     * Writes the body of a rebuilt request into an okio Buffer and reads it back as UTF-8; on
     * IOException it returns the text error instead of failing the call.
     */
    private static String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "error";
        }
    }

    private OkHttpClient mClient;
    private final Retrofit mRetrofit;
    private ApiService mApiService;

    //双重检查的懒汉式单例
    public static ApiRetrofit getInstance() {
        // The first call builds the client and reads the base URL once; later calls return the
        // same instance, so a later change to the BASE_SERVER_URL setting does not reach it.
        if (mApiRetrofit == null) {
            synchronized (ApiRetrofit.class) {
                if (mApiRetrofit == null) {
                    mApiRetrofit = new ApiRetrofit();
                }
            }
        }
        return mApiRetrofit;
    }

    /**
     * volatile so a thread that skips the synchronized block sees a fully built instance.
     */
    private static volatile ApiRetrofit mApiRetrofit = null;

    public ApiService getApiService() {
        return mApiService;
    }


    public ApiRetrofit() {
        try {
            // The cache interceptor is added twice: as an application interceptor it runs once per
            // call, and as a network interceptor it also runs on the exchange with the server.
            mClient = new OkHttpClient.Builder()
                    .addInterceptor(mCacheInterceptor)
                    .addNetworkInterceptor(mCacheInterceptor)
                    .addInterceptor(mLogInterceptor)
                    .sslSocketFactory(getSSLSocketFactory(), new MyX509TrustManager())
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        mRetrofit = new Retrofit.Builder()
                .baseUrl(SharedUtil.getString("BASE_SERVER_URL") != null ? SharedUtil.getString("BASE_SERVER_URL") : ApiConstant.BASE_SERVER_URL)//服务器域名
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(mClient)
                .build();

        mApiService = mRetrofit.create(ApiService.class);//java反射机制
    }

    /**
     * 使用自定义证书校验的SSLSocketFactory
     */
    private SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {

        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, new TrustManager[]{new MyX509TrustManager()}, new SecureRandom());

        return sslContext.getSocketFactory();
    }

    private class MyX509TrustManager implements X509TrustManager {
        @Override
        public void checkServerTrusted(final X509Certificate[] chain, String authType) throws CertificateException {

            try {
                // Runs the chain through every trust manager of the default X509 factory built on
                // the platform key store; a rejection there escapes as CertificateException and
                // fails the handshake.
                TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
                factory.init((KeyStore) null);
                TrustManager[] managers = factory.getTrustManagers();
                for (TrustManager manager : managers) {
                    ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            X509Certificate mX509Certificate = chain[0];
            PublicKey publicKey = mX509Certificate.getPublicKey();
            BigInteger key = new BigInteger(1, publicKey.getEncoded());
            String publicKeyStr = key.toString(16);    // 证书公钥
            String certName = mX509Certificate.getSubjectDN().getName();//证书使用者
            certName = mX509Certificate.getIssuerDN().getName();//证书颁发者
            // 开启了代理或VPN时拒绝连接
            boolean isWifiProxy = WelcomeActivity.isWifiProxy(AppContext.mContext);
            boolean isOpenVPN = WelcomeActivity.checkVPN(AppContext.mContext);
            // Throwing here fails the TLS handshake, so every HTTPS request through this client
            // errors while a proxy or VPN is reported, even with a valid chain.
            if (isWifiProxy || isOpenVPN){
                Log.d("print",getClass().getSimpleName()+">>>>-------开启代理和vpn------>"+certName);
                throw new CertificateException("开启代理和vpn");
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

}
