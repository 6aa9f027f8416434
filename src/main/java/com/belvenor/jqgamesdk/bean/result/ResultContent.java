/*
 * Generic answer wrapper with getters only; callers compare the head's response code with
 * ResponseCodeConstant.SUCCESS before they read the body.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * Answer envelope: {"head":{"responseCode","responseMsg"},"body":{...}}. "00000" is success.
 */
public class ResultContent<T> {
    private ResultHead head;
    private T body;

    public ResultHead getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }
}
