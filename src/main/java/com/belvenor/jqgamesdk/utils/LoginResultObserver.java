/*
 * Turns login-style responses into BaseObserver calls; RetrofitUtils uses it for login, bindPhone,
 * modifyBindPhone and recoverPwd. Each response is first checked with RetrofitUtils.verifyData.
 * Success then hands the body to onNext, and codes 30007 through 30013 send texts looked up by
 * string resource name to onFail. Any other code forwards the server's message, and lifecycle
 * events pass straight through.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.viewMode.BaseObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LoginResultObserver implements Observer<ResultContent<ResultLoginBody>> {

    final BaseObserver baseObserver;
    final RetrofitUtils retrofitUtils;

    LoginResultObserver(RetrofitUtils retrofitUtils, BaseObserver baseObserver) {
        this.retrofitUtils = retrofitUtils;
        this.baseObserver = baseObserver;
    }

    @Override
    public void onSubscribe(Disposable d) {
        baseObserver.onSubscribe(d);
    }

    @Override
    public void onNext(final ResultContent<ResultLoginBody> resultContent) {
        if (!retrofitUtils.verifyData(resultContent, baseObserver)) {
            return;
        }
        String responseCode = resultContent.getHead().getResponseCode();
        String responseMsg = resultContent.getHead().getResponseMsg();
        // Each listed code maps to one named string, always sent with the original code. For
        // example, a response with code "30010" calls onFail with the "account_or_pwd_error" text
        // and "30010". A code not listed, even one next to this range, falls to the default and
        // passes responseMsg unchanged.
        switch (responseCode) {
            case ResponseCodeConstant.SUCCESS:
                baseObserver.onNext(resultContent.getBody());
                break;
            case "30007":
                // The resource is used as a format string, filled with GameConfig.lastPassword
                // first and GameConfig.lastUserName second. Placeholders in the resource must
                // follow this array order.
                baseObserver.onFail(AppUtils.getFormattedStringByName("your_account_has_been_closed", new Object[]{GameConfig.lastPassword, GameConfig.lastUserName}), responseCode);
                break;
            case "30008":
                baseObserver.onFail(AppUtils.getStringByName("account_not_exist"), responseCode);
                break;
            case "30009":
                baseObserver.onFail(AppUtils.getStringByName("account_not_use"), responseCode);
                break;
            case "30010":
                baseObserver.onFail(AppUtils.getStringByName("account_or_pwd_error"), responseCode);
                break;
            case "30011":
                baseObserver.onFail(AppUtils.getStringByName("login_type_exception"), responseCode);
                break;
            case "30012":
                baseObserver.onFail(AppUtils.getStringByName("account_not_device"), responseCode);
                break;
            case "30013":
                baseObserver.onFail(AppUtils.getStringByName("verification_code_error"), responseCode);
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
