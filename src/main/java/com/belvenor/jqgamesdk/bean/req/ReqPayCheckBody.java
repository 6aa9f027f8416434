/*
 * Body of the pay check; it holds only one bill number, set once.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqPayCheckBody {
    private String billNo;

    public ReqPayCheckBody(String billNo) {
        this.billNo = billNo;
    }
}
