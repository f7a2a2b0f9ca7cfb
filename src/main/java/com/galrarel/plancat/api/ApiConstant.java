/*
 * Holds the default server root URL that ApiRetrofit falls back to.
 */
package com.galrarel.plancat.api;

/**
 * ApiConstant: 服务器域名接口
 */
public class ApiConstant {
    public static final String BASE_SERVER_URL = "https://api.server.example/";
}
