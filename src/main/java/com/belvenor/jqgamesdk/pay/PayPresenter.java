/*
 * Presenter for the pay screen. On start it sends one pay check for the view's uid through the
 * model and turns the answer into a single view call. A success code with a change-pay URL opens
 * the web pay page. A success code without a URL goes to fusion pay. Any other code, or an error,
 * reports pay_request_fail.
 */
package com.belvenor.jqgamesdk.pay;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PayPresenter implements Pay.Presenter {

    private Pay.View mView;

    private Pay.Model mModel;

    public PayPresenter(Pay.View view, Pay.Model model) {
        mView = view;
        mModel = model;
        // The view learns its presenter here, so constructing the presenter is enough to connect
        // both sides.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mModel.payCheck(mView.getUid(), new Observer<ResultContent<ResultPayCheckBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultPayCheckBody> response) {
                // "00000" is the success code. The constant goes first, so a null code simply
                // counts as failure.
                if (ResponseCodeConstant.SUCCESS.equals(response.getHead().getResponseCode())) {

                    String payUrl = response.getBody().getChangePayUrl();

                    // isEmpty covers both null and "". For example, a URL of "" takes the
                    // fusionPay branch.
                    if (TextUtils.isEmpty(payUrl)) {
                        mView.fusionPay();
                    } else {
                        mView.showWebPayFragment(payUrl);
                    }
                } else {
                    mView.payFail(Utils.getString(Utils.getIdentifier("pay_request_fail", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network or parsing error gives the same message as a non-success response
                // code.
                mView.payFail(Utils.getString(Utils.getIdentifier("pay_request_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
