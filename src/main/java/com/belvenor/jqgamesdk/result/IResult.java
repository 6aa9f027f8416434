package com.belvenor.jqgamesdk.result;

/**
 * 结果回调: each request of the game gets exactly one of the two.
 */
public interface IResult<T> {

    void onSuccess(T t);

    void onFail(String msg);
}
