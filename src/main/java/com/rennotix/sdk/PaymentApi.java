package com.rennotix.sdk;

/**
 * Payment entry point; isSupportMethod, inherited, reports which named features are available.
 */
public interface PaymentApi extends SdkFeatureSupport{
    /**
     * 支付接口
     * @param info 订单信息
     */
    void pay(PayOrderInfo info);
}
