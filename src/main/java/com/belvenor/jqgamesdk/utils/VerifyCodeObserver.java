/*
 * Turns the send-verification-code response into BaseObserver calls without reading the JSON body.
 * Success sends the "verification_code_sent" text to onNext. Codes 30015 and 30016 send their own
 * texts to onFail, and other codes forward the server's message. Subscribe and error events are
 * passed on to baseObserver.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.viewMode.BaseObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

class VerifyCodeObserver implements Observer<ResultContent<JSONObject>> {

    final BaseObserver baseObserver;

    VerifyCodeObserver(RetrofitUtils retrofitUtils, BaseObserver baseObserver) {
        this.baseObserver = baseObserver;
    }

    @Override
    public void onSubscribe(Disposable d) {
        baseObserver.onSubscribe(d);
    }

    @Override
    public void onNext(final ResultContent<JSONObject> resultContent) {
        String responseCode = resultContent.getHead().getResponseCode();
        String responseMsg = resultContent.getHead().getResponseMsg();
        switch (resultContent.getHead().getResponseCode()) {
            case ResponseCodeConstant.SUCCESS:
                // onNext gets a String message here instead of a response body.
                baseObserver.onNext(AppUtils.getStringById(AppUtils.getResourceId("verification_code_sent", "string")));
                break;
            case "30015":
                baseObserver.onFail(AppUtils.getStringById(AppUtils.getResourceId("verification_code_exist", "string")), responseCode);
                break;
            case "30016":
                baseObserver.onFail(AppUtils.getStringById(AppUtils.getResourceId("verification_code_send_error", "string")), responseCode);
                break;
            default:
                baseObserver.onFail(responseMsg, responseCode);
        }
    }

    @Override
    public void onError(Throwable e) {
        baseObserver.onError(e);
    }

    @Override
    public void onComplete() {
    }
}
