package com.belvenor.jqgamesdk.viewMode;

import android.arch.lifecycle.ViewModel;

/**
 * View model of the pay screen. PayResult is the outcome it hands to PayResultObserver.
 */
public class PayViewMode extends ViewModel {

    public static class PayResult {

        private final boolean result;

        private final String msg;

        public PayResult(boolean result, String msg) {
            this.result = result;
            this.msg = msg;
        }

        public boolean isResult() {
            return result;
        }

        public String getMsg() {
            return msg;
        }
    }
}
