package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;
import com.belvenor.jqgamesdk.request.RequestService;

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
    private static final String BASE_URL = "http://sdk.vendor.example/";
    private static final String BASE_URL_CHANNEL = "http://channel.vendor.example/";
    private static final int TIME_OUT = 8000;

    private Retrofit mRetrofit;
    private RequestService mService;

    private RetrofitUtils(boolean isMainServer) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        mRetrofit = new Retrofit.Builder()
                .baseUrl(isMainServer ? BASE_URL : BASE_URL_CHANNEL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = mRetrofit.create(RequestService.class);
    }

    public static RetrofitUtils getInstance(boolean isMainServer) {
        return new RetrofitUtils(isMainServer);
    }

    public void init(String json, Observer<ResultContent<ResultInitBody>> baseObserver) {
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

    private String encoderJson(String json) {
        return json;
    }

}
