/*
 * Retrofit declarations for every request the app sends. Each method with @Url takes either a full
 * address or a path that resolves against the client's base URL. The form-encoded POSTs send their
 * @Field values as the request body.
 */
package com.drasavik.tiktok.api;

import com.drasavik.tiktok.Utils.ApiRequest;
import com.drasavik.tiktok.Utils.DownloadResponse;
import com.drasavik.tiktok.Utils.SssResponse;
import com.drasavik.tiktok.data.model.TikTokResponse;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Primary look-up: sends the security key and the post URL, and the answer carries
     * downloadUrl.
     */
    @FormUrlEncoded
    @POST
    Call<DownloadResponse> getDownloadLink(@Url String endpoint, @Field("key") String securityKey, @Field("url") String url);

    /**
     * Secondary look-up: the answer describes a request (method, address, parameters) for
     * executeRequest to run.
     */
    @FormUrlEncoded
    @POST
    Call<ApiRequest> getRequestConfig(@Url String endpoint, @Field("key") String securityKey, @Field("url") String url);

    /**
     * Runs an ApiRequest's address with its body map sent as query parameters.
     */
    @GET
    Call<TikTokResponse> executeRequest(@Url String url, @QueryMap Map<String, String> query);

    /**
     * The post URL goes in the id field.
     */
    @FormUrlEncoded
    @POST
    Call<SssResponse> fetchSss(@Url String endpoint, @Field("id") String url, @Field("app_key") String appKey,
                               @Field("api_key") String apiKey, @Field("locale") String locale,
                               @Field("tt") String signature, @Field("ts") String time);

    @FormUrlEncoded
    @POST
    Call<DownloadResponse> postVideoUrl(@Url String endpoint, @Field("url") String url);

    /**
     * The id and sig values are the pair that ApiParams.getVideoParams builds.
     */
    @GET("api/video/detail")
    Call<TikTokResponse> getVideoDetail(@Query("id") String id, @Query("sig") String signature, @Query("version") String version);

    /**
     * Left as a raw body rather than converted by Gson, so the page text can be read.
     */
    @GET
    Call<ResponseBody> getPage(@Header("User-Agent") String userAgent, @Url String url);
}
