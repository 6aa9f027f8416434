/*
 * realNameAuthentication builds the request with RequestBuilder, posts it through RetrofitUtils,
 * and sends every outcome through result: a missing head, the success code, the server's message,
 * or a network error. On success GameConfig is updated first. result then answers
 * JqGame.sIResultRealName at most once and publishes the text in realResultData.
 */
package com.belvenor.jqgamesdk.viewMode;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 实名认证 of the current uid (GameConfig.userId). The result is exactly "success" or the message to
 * show; a pass also answers the game's JqGame.realNameAuthentication request, once. A refused entry
 * leaves that request waiting for the user's next try.
 */
public class RealNameAuthenticationViewMode extends AndroidViewModel {

    /**
     * Last outcome, exposed read-only through getRealResultData.
     */
    private MutableLiveData<String> realResultData = new MutableLiveData<>();

    public RealNameAuthenticationViewMode(@NonNull Application application) {
        super(application);
    }

    public LiveData<String> getRealResultData() {
        return realResultData;
    }

    /**
     * idNo is final because the anonymous observer stores it into GameConfig on success.
     */
    public void realNameAuthentication(String realName, final String idNo) {
        String json = RequestBuilder.getInstance().buildRealNameRequest(realName, idNo);
        RetrofitUtils.getInstance(true).realNameAuth(json, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultContent) {
                // A reply without a head is reported as server_data_error and not read further.
                if (resultContent.getHead() == null) {
                    result(AppUtils.getStringByName("server_data_error"));
                } else if (ResponseCodeConstant.SUCCESS.equals(resultContent.getHead().getResponseCode())) {
                    // GameConfig is set before result runs, so the game's onSuccess callback
                    // already sees the new values.
                    GameConfig.isInitialized = true;
                    GameConfig.realName = idNo;
                    result("success");
                } else {
                    result(resultContent.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // e.getMessage() may be null, and it is passed on as it is.
                result(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Only the exact text "success" reaches the game. Any other message goes to realResultData
     * only, and sIResultRealName stays set, so a later pass can still answer it. The field is
     * cleared before onSuccess, so a second pass finds null and does not call it again. setValue
     * is a main-thread call.
     */
    private void result(String msg) {
        IResult<String> gameResult = JqGame.sIResultRealName;
        if (gameResult != null && "success".equals(msg)) {
            JqGame.sIResultRealName = null;
            gameResult.onSuccess(msg);
        }
        realResultData.setValue(msg);
    }
}
