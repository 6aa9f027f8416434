package com.belvenor.jqgamesdk.viewMode;

import io.reactivex.disposables.Disposable;

/**
 * What a view model hands to RetrofitUtils: the observers in utils map the server's answer codes
 * to onNext (the body, or a message) or onFail (a message ready to show, and the code).
 */
public abstract class BaseObserver<T> {

    public void onSubscribe(Disposable d) {
    }

    public abstract void onNext(T t);

    public abstract void onFail(String msg, String code);

    public void onError(Throwable e) {
        onFail(e.getMessage(), "");
    }

    public void onComplete() {
    }
}
