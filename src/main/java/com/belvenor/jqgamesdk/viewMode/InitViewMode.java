/*
 * Holds two LiveData for the splash screen: mInitData, carrying an InitBean with the init outcome
 * and its message, and mMessageData for plain messages. Both getters return the MutableLiveData
 * itself, so callers can set values as well as observe. The fields are final, so observers always
 * see the same objects.
 */
package com.belvenor.jqgamesdk.viewMode;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * View model of the splash screen: the init result (InitBean) and the messages to show.
 */
public class InitViewMode extends ViewModel {

    private final MutableLiveData<InitBean> mInitData = new MutableLiveData<>();
    private final MutableLiveData<String> mMessageData = new MutableLiveData<>();

    public MutableLiveData<InitBean> getInitData() {
        return mInitData;
    }

    public MutableLiveData<String> getMessageData() {
        return mMessageData;
    }

    /**
     * Immutable pair: both fields are final and set only in the constructor.
     */
    public static class InitBean {

        private final boolean init;

        private final String msg;

        public InitBean(boolean init, String msg) {
            this.init = init;
            this.msg = msg;
        }

        public boolean isInit() {
            return init;
        }

        public String getMsg() {
            return msg;
        }
    }
}
