/*
 * Maps a failed request's exception to one short toast, checking in order for a timeout, a refused
 * connection or unknown host, an HTTP error status, and finally any other error.
 */
package com.galrarel.plancat.utils;

import android.content.Context;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class Toasterrormsg {
    public static void showmsg(Context context, Throwable e) {
        String msg;
        if (e instanceof SocketTimeoutException) {
            msg = "网络连接超时，请稍后重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            msg = "网络连接失败，请检查网络";
        } else if (e instanceof HttpException) {
            // Only the numeric status is shown, for example 服务器错误：500.
            msg = "服务器错误：" + ((HttpException) e).code();
        } else {
            // A null message prints as the text null after the prefix.
            msg = "请求失败：" + e.getMessage();
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
