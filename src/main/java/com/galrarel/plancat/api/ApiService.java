/*
 * Declares the single server call, a form-encoded POST to a URL given per call with fields jiaMi
 * and parm, whose raw response body arrives as an Observable of String.
 */
package com.galrarel.plancat.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/**
 * ApiService：使用Retrofit请求服务器相关接口
 */
public interface ApiService {
    @FormUrlEncoded
    @POST
    Observable<String> getparm(@Url String url,
                                       @Field("jiaMi") String jiaMi,
                                       @Field("parm") String parms);
}
