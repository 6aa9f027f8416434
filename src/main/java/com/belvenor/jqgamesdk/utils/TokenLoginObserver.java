/*
 * Turns the token check response, which RetrofitUtils.checkToken routes here, into BaseObserver
 * calls. Success hands the body to onNext. Codes 30019 and 30004 both send the
 * "token_code_expired" text to onFail, 30007 sends the formatted account text, and any other code
 * forwards the server's message. Subscribe, error and complete events pass straight through.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.viewMode.BaseObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class TokenLoginObserver implements Observer<ResultContent<ResultLoginBody>> {

    final BaseObserver baseObserver;

    /**
     * The RetrofitUtils argument is accepted but not stored, and this class does not call
     * verifyData.
     */
    TokenLoginObserver(RetrofitUtils retrofitUtils, BaseObserver baseObserver) {
        this.baseObserver = baseObserver;
    }

    @Override
    public void onSubscribe(Disposable d) {
        baseObserver.onSubscribe(d);
    }

    @Override
    public void onNext(final ResultContent<ResultLoginBody> resultContent) {
        String responseCode = resultContent.getHead().getResponseCode();
        String responseMsg = resultContent.getHead().getResponseMsg();
        // Two codes give the same text but still report their own code, so "30019" and "30004"
        // stay distinct for onFail.
        switch (resultContent.getHead().getResponseCode()) {
            case ResponseCodeConstant.SUCCESS:
                baseObserver.onNext(resultContent.getBody());
                break;
            case "30019":
                baseObserver.onFail(AppUtils.getStringByName("token_code_expired"), responseCode);
                break;
            case "30004":
                baseObserver.onFail(AppUtils.getStringByName("token_code_expired"), responseCode);
                break;
            case "30007":
                // Same resource and same argument order (lastPassword, then lastUserName) as
                // LoginResultObserver uses for this code.
                baseObserver.onFail(AppUtils.getFormattedStringByName("your_account_has_been_closed", new Object[]{GameConfig.lastPassword, GameConfig.lastUserName}), responseCode);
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
