/*
 * Turns the init response into BaseObserver calls. Subscribe, error and complete events pass
 * straight through. Each response is first checked by the RetrofitUtils instance passed in, and
 * then becomes either onNext with the response body or onFail with a message and the response
 * code.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.viewMode.BaseObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class InitResultObserver implements Observer<ResultContent<ResultInitBody>> {

    final BaseObserver baseObserver;
    final RetrofitUtils retrofitUtils;

    InitResultObserver(RetrofitUtils retrofitUtils, BaseObserver baseObserver) {
        this.retrofitUtils = retrofitUtils;
        this.baseObserver = baseObserver;
    }

    @Override
    public void onSubscribe(Disposable d) {
        baseObserver.onSubscribe(d);
    }

    @Override
    public void onNext(final ResultContent<ResultInitBody> resultContent) {
        // When verifyData returns false it has already sent the failure to baseObserver. Returning
        // here stops a second callback and keeps the getHead() calls below off a null head.
        if (!retrofitUtils.verifyData(resultContent, baseObserver)) {
            return;
        }
        String responseCode = resultContent.getHead().getResponseCode();
        String responseMsg = resultContent.getHead().getResponseMsg();
        // Two init codes are replaced by texts looked up by resource name. Any other non-success
        // code forwards the server's own message. The switch on a String compares with equals, and
        // verifyData has already made sure responseCode is non-null.
        switch (responseCode) {
            case ResponseCodeConstant.SUCCESS:
                baseObserver.onNext(resultContent.getBody());
                break;
            case ResponseCodeConstant.Init.GAME_CONFIGURATION_IS_EMPTY:
                baseObserver.onFail(AppUtils.getStringById(AppUtils.getResourceId("game_configuration_is_empty", "string")), responseCode);
                break;
            case ResponseCodeConstant.Init.PLAYER_IS_BANNED:
                baseObserver.onFail(AppUtils.getStringById(AppUtils.getResourceId("player_is_banned", "string")), responseCode);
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
        baseObserver.onComplete();
    }
}
