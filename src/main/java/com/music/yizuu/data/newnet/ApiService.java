package com.music.yizuu.data.newnet;

import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit calls of the app's backend: a read is a GET with a query, a write a form POST. The body
 * text is parsed by the caller into the bean its callback names.
 */
public interface ApiService {

    @GET
    Call<ResponseBody> get(@Url String path, @QueryMap Map<String, String> query);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String path, @FieldMap Map<String, String> form);

    @GET
    Flowable<ResponseBody> read(@Url String path, @QueryMap Map<String, String> query);

    @FormUrlEncoded
    @POST
    Flowable<ResponseBody> write(@Url String path, @FieldMap Map<String, String> form);
}
