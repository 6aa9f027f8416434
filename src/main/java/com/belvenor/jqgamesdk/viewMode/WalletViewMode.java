/*
 * Fetches the current user's platform and gift balances and exposes the outcome as two LiveData
 * streams that the UI observes. getPlatformBalance builds a JSON request for GameConfig.userId and
 * sends it through RetrofitUtils. A success posts to walletData and a failure posts to failData,
 * so one call changes at most one stream. Nothing here stops overlapping calls, and each reply
 * posts its own value.
 */
package com.belvenor.jqgamesdk.viewMode;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.RequestBuilder;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 钱包: the platform and gift balances of the current uid (GameConfig.userId). A balance body is
 * posted only on success; every failure posts a message to show instead.
 */
public class WalletViewMode extends AndroidViewModel {

    /**
     * Only onNext writes this, and only after the head has the success code and the body is
     * non-null.
     */
    private MutableLiveData<ResultGetPlatformBalanceBody> walletData = new MutableLiveData<>();
    /**
     * Holds the text to show: a local resource string for a malformed reply, the server's
     * responseMsg, or a throwable's message.
     */
    private MutableLiveData<String> failData = new MutableLiveData<>();

    public WalletViewMode(@NonNull Application application) {
        super(application);
    }

    /**
     * Exposed as read-only LiveData so observers cannot post values themselves.
     */
    public LiveData<ResultGetPlatformBalanceBody> getWalletData() {
        return walletData;
    }

    public LiveData<String> getFailData() {
        return failData;
    }

    //查询平台币余额
    public void getPlatformBalance() {
        // GameConfig.userId is read at call time, so a login that changes it affects only later
        // calls.
        String json = RequestBuilder.getInstance().buildPlatformBalanceRequest(GameConfig.userId);
        RetrofitUtils.getInstance(true).getPlatformBalance(json, new Observer<ResultContent<ResultGetPlatformBalanceBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultGetPlatformBalanceBody> resultContent) {
                // The checks run in this order because each later test reads something the earlier
                // one has confirmed is present.
                if (resultContent.getHead() == null) {
                    failData.setValue(AppUtils.getStringByName("server_data_error"));
                } else if (!ResponseCodeConstant.SUCCESS.equals(resultContent.getHead().getResponseCode())) {
                    // A head with any code other than SUCCESS passes the server's own message
                    // through unchanged.
                    failData.setValue(resultContent.getHead().getResponseMsg());
                } else if (resultContent.getBody() == null) {
                    failData.setValue(AppUtils.getStringByName("server_data_error"));
                } else {
                    walletData.setValue(resultContent.getBody());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and parsing failures land here rather than in onNext, so they post the
                // throwable's message instead of a resource string.
                failData.setValue(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
