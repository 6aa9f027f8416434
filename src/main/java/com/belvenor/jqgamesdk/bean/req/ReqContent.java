/*
 * Generic request wrapper: T is the body class of one request, paired with a ReqHeader; either
 * part stays null until its setter runs.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Request envelope: {"head":{...},"body":{...}}.
 */
public class ReqContent<T> {
    private ReqHeader head;
    private T body;

    public ReqHeader getHead() {
        return head;
    }

    public void setHead(ReqHeader head) {
        this.head = head;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
