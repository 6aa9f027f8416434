/*
 * Retrofit interface: each method POSTs its RequestBody to a path under sdk/, relative to the base
 * URL of the Retrofit instance that creates it. Each returns an Observable that emits one
 * ResultContent wrapping the typed answer body. As with Retrofit's RxJava adapter in general,
 * nothing is sent until that Observable is subscribed to.
 */
package com.belvenor.jqgamesdk.request;

import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * SDK server api. Every request posts the json built by ParamsUtils/RequestBuilder; answers whose
 * body nobody reads are typed JSONObject.
 */
public interface RequestService {

    @POST("sdk/init")
    Observable<ResultContent<ResultInitBody>> init(@Body RequestBody body);

    @POST("sdk/payCheck")
    Observable<ResultContent<ResultPayCheckBody>> payCheck(@Body RequestBody body);

    @POST("sdk/sendServer")
    Observable<ResultContent<JSONObject>> sendServer(@Body RequestBody body);

    @POST("sdk/addOrder")
    Observable<ResultContent<ResultAddOrderBody>> addOrder(@Body RequestBody body);

    /**
     * Answered with ResultFusionLoginBody: uid, user name and token.
     */
    @POST("sdk/fusionLogin")
    Observable<ResultContent<ResultFusionLoginBody>> fusionLogin(@Body RequestBody body);

    /**
     * login, checkToken, bindPhone, modifyBindPhone, recoverPwd and realNameAuth all answer with
     * ResultLoginBody, so the view models read the same fields from each.
     */
    @POST("sdk/login")
    Observable<ResultContent<ResultLoginBody>> login(@Body RequestBody body);

    /**
     * UserViewMode.loginToken sends the saved token here and passes the answer to the same
     * loginSuccess path as a password login.
     */
    @POST("sdk/checkToken")
    Observable<ResultContent<ResultLoginBody>> checkToken(@Body RequestBody body);

    /**
     * Only success matters to UserViewMode.getCode, which then starts its countdown.
     */
    @POST("sdk/sendVerificationCode")
    Observable<ResultContent<JSONObject>> sendVerificationCode(@Body RequestBody body);

    @POST("sdk/bindPhone")
    Observable<ResultContent<ResultLoginBody>> bindPhone(@Body RequestBody body);

    @POST("sdk/modifyBindPhone")
    Observable<ResultContent<ResultLoginBody>> modifyBindPhone(@Body RequestBody body);

    @POST("sdk/recoverPwd")
    Observable<ResultContent<ResultLoginBody>> recoverPwd(@Body RequestBody body);

    /**
     * Although typed ResultLoginBody, RealNameAuthenticationViewMode reads only the head of this
     * answer.
     */
    @POST("sdk/realNameAuth")
    Observable<ResultContent<ResultLoginBody>> realNameAuth(@Body RequestBody body);

    @POST("sdk/checkRealNameAuth")
    Observable<ResultContent<ResultCheckRealNameAuthBody>> checkRealNameAuth(@Body RequestBody body);

    @POST("sdk/getPlatformBalance")
    Observable<ResultContent<ResultGetPlatformBalanceBody>> getPlatformBalance(@Body RequestBody body);

    @POST("sdk/sendUserBehavior")
    Observable<ResultContent<JSONObject>> sendUserBehavior(@Body RequestBody body);
}
