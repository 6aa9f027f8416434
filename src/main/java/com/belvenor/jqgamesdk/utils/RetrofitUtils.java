/*
 * Sends the SDK's HTTP requests. Each instance builds an OkHttp client with 8-second timeouts and
 * a Retrofit RequestService against one of two base URLs. Every request method wraps a JSON string
 * in an application/json body and calls the matching endpoint on the io scheduler, with results
 * delivered on the Android main thread. Some methods take a caller's Observer directly. Others
 * take a BaseObserver and wrap it in LoginResultObserver, TokenLoginObserver or
 * VerifyCodeObserver, which turn response codes into onNext or onFail calls.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;
import com.belvenor.jqgamesdk.request.RequestService;
import com.belvenor.jqgamesdk.viewMode.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    private static volatile RetrofitUtils sInstance = null;
    /**
     * Fallback addresses, used only when no string resource of the matching name is found.
     * Retrofit requires a base URL that ends in "/".
     */
    private static final String BASE_URL = "http://sdk.vendor.example/";
    private static final String BASE_URL_CHANNEL = "http://channel.vendor.example/";
    /**
     * In milliseconds, and applied separately to connect, read and write, so one whole call can
     * take longer than 8 seconds.
     */
    private static final int TIME_OUT = 8000;

    private Retrofit mRetrofit;
    private RequestService mService;

    /**
     * When isMainServer is true, the base URL comes from resource "jq_base_url" with BASE_URL as
     * fallback. Otherwise it comes from "jq_channel_base_url" with BASE_URL_CHANNEL.
     */
    private RetrofitUtils(boolean isMainServer) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        mRetrofit = new Retrofit.Builder()
                .baseUrl(isMainServer ? getBaseUrl("jq_base_url", BASE_URL) : getBaseUrl("jq_channel_base_url", BASE_URL_CHANNEL))
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = mRetrofit.create(RequestService.class);
    }

    /**
     * Each call builds a fresh instance with its own OkHttpClient and Retrofit, so nothing is
     * cached here. A caller that wants reuse has to keep the returned object.
     */
    public static RetrofitUtils getInstance(boolean isMainServer) {
        return new RetrofitUtils(isMainServer);
    }

    /**
     * 服务器地址: the string setting of this name, else the default
     */
    private static String getBaseUrl(String name, String defaultUrl) {
        int id = Utils.getIdentifier(name, "string");
        // An identifier of 0 counts as no such resource, so the default is used. Defining the
        // named string resource overrides either server address.
        return id == 0 ? defaultUrl : Utils.getString(id);
    }

    /**
     * An answer without head or response code is handed to the observer as a failure.
     */
    boolean verifyData(ResultContent<?> resultContent, BaseObserver baseObserver) {
        // The checks short-circuit from left to right, so getHead() is only called on non-null
        // content. On failure the observer gets the "server_data_error" text and an empty code.
        if (resultContent == null || resultContent.getHead() == null || resultContent.getHead().getResponseCode() == null) {
            baseObserver.onFail(AppUtils.getStringByName("server_data_error"), "");
            return false;
        }
        return true;
    }

    public void init(String json, Observer<ResultContent<ResultInitBody>> baseObserver) {
        // init through fusionLogin build the body and subscribe inline. This is the same work that
        // toRequestBody and request do for the later methods.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(json));
        mService.init(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    public void payCheck(String json, Observer<ResultContent<ResultPayCheckBody>> baseObserver) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(json));
        mService.payCheck(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    public void sendServer(String json, Observer<ResultContent<JSONObject>> baseObserver) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(json));
        mService.sendServer(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    public void addOrder(String json, Observer<ResultContent<ResultAddOrderBody>> baseObserver) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(json));
        mService.addOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    public void fusionLogin(String json, Observer<ResultContent<ResultFusionLoginBody>> baseObserver) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(json));
        mService.fusionLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    public void login(String json, BaseObserver baseObserver) {
        // bindPhone, modifyBindPhone and recoverPwd also use LoginResultObserver, so their
        // responses are read with the login code table and checked by verifyData.
        request(mService.login(toRequestBody(json)), new LoginResultObserver(this, baseObserver));
    }

    public void checkToken(String json, BaseObserver baseObserver) {
        request(mService.checkToken(toRequestBody(json)), new TokenLoginObserver(this, baseObserver));
    }

    public void sendVerificationCode(String json, BaseObserver baseObserver) {
        request(mService.sendVerificationCode(toRequestBody(json)), new VerifyCodeObserver(this, baseObserver));
    }

    public void bindPhone(String json, BaseObserver baseObserver) {
        request(mService.bindPhone(toRequestBody(json)), new LoginResultObserver(this, baseObserver));
    }

    public void modifyBindPhone(String json, BaseObserver baseObserver) {
        request(mService.modifyBindPhone(toRequestBody(json)), new LoginResultObserver(this, baseObserver));
    }

    public void recoverPwd(String json, BaseObserver baseObserver) {
        request(mService.recoverPwd(toRequestBody(json)), new LoginResultObserver(this, baseObserver));
    }

    public void realNameAuth(String json, Observer<ResultContent<ResultLoginBody>> baseObserver) {
        // These four hand the caller's Observer straight to request, with no verifyData check or
        // code mapping.
        request(mService.realNameAuth(toRequestBody(json)), baseObserver);
    }

    public void checkRealNameAuth(String json, Observer<ResultContent<ResultCheckRealNameAuthBody>> baseObserver) {
        request(mService.checkRealNameAuth(toRequestBody(json)), baseObserver);
    }

    public void getPlatformBalance(String json, Observer<ResultContent<ResultGetPlatformBalanceBody>> baseObserver) {
        request(mService.getPlatformBalance(toRequestBody(json)), baseObserver);
    }

    public void sendUserBehavior(String json, Observer<ResultContent<JSONObject>> baseObserver) {
        request(mService.sendUserBehavior(toRequestBody(json)), baseObserver);
    }

    private RequestBody toRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(json));
    }

    /**
     * subscribeOn runs the network call on the io pool. observeOn moves every callback, errors
     * included, to the main thread. Subscribing starts the request at once.
     */
    private <T> void request(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private String encoderJson(String json) {
        // Returns the JSON unchanged, so the body is sent exactly as it was passed in.
        return json;
    }

}
