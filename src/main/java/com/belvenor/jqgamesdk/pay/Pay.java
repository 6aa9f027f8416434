package com.belvenor.jqgamesdk.pay;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;

import io.reactivex.Observer;

/**
 * Contract of the pay screen: PayActivity is the view, PayPresenter the presenter and PayModel the
 * model.
 */
public interface Pay {

    interface View {

        void setPresenter(Presenter presenter);

        void fusionPay();

        void showWebPayFragment(String payUrl);

        String getUid();

        void showMsg(String message);

        void payFail(String message);
    }

    interface Presenter {

        void start();
    }

    interface Model {

        void payCheck(String uid, Observer<ResultContent<ResultPayCheckBody>> observer);
    }
}
