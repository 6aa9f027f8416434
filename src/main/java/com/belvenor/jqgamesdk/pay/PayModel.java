/*
 * payCheck builds the pay-check parameters for uid through ParamsUtils and hands them, with the
 * caller's observer, to RetrofitUtils. The answer arrives later at that observer, not as a return
 * value.
 */
package com.belvenor.jqgamesdk.pay;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.utils.ParamsUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

/**
 * Sends the pay check to the main server.
 */
public class PayModel implements Pay.Model {

    @Override
    public void payCheck(String uid, Observer<ResultContent<ResultPayCheckBody>> observer) {
        RetrofitUtils.getInstance(true).payCheck(ParamsUtils.getInstance().generatePayCheckParams(uid), observer);
    }
}
