/*
 * Holds five-digit string result codes as constants, with SUCCESS shared at the top level and each
 * failure code filed under a nested class named for one operation. A caller compares the code it
 * received against SUCCESS and then against the group for the call it made. The values are
 * Strings, so comparisons need equals rather than ==.
 */
package com.belvenor.jqgamesdk.result;

public class ResponseCodeConstant {

    public static final String SUCCESS = "00000";

    /**
     * A value can appear in several groups with one meaning, such as 30002 for a closed account
     * under FusionLogin, Login and CheckToken. Each group is therefore a view by operation, not a
     * separate number space.
     */
    public static final class Init {
        public static final String GAME_CONFIGURATION_IS_EMPTY = "30035";
        public static final String PLAYER_IS_BANNED = "30046";
    }

    public static final class FusionLogin {
        public static final String ACCOUNT_CLOSED = "30002";
        public static final String REQUEST_PARAMS_ERROR = "30010";
        public static final String SIGNATURE_ERROR = "30013";
        public static final String THIRD_LOGIN_FAILED = "30047";
    }

    public static final class Login {
        public static final String ACCOUNT_OR_PWD_ERROR = "30001";
        public static final String ACCOUNT_CLOSED = "30002";
        public static final String ACCOUNT_NOT_EXIST = "30003";
        public static final String REQUEST_PARAMS_ERROR = "30010";
        public static final String SIGNATURE_ERROR = "30013";
        public static final String VERIFICATION_CODE_ERROR = "30017";
        public static final String VERIFICATION_CODE_EXPIRED = "30018";
        public static final String LOGIN_TYPE_EXCEPTION = "30021";
        /**
         * Recover gives the same value, 30045, the name PHONE_NO_EXIST, so code that matches by
         * value treats the two names as one case.
         */
        public static final String PHONE_NUM_NO_EXIST = "30045";
    }

    public static final class Register {
        public static final String ACCOUNT_EXIST = "30005";
        public static final String REQUEST_PARAMS_ERROR = "30010";
        public static final String REGISTER_EXCEPTION = "30022";
    }

    public static final class SendMsg {
        public static final String SMS_TYPE_ERROR = "30014";
        public static final String SMS_SEND_ERROR = "30015";
        public static final String VERIFICATION_CODE_EXIST = "30016";
    }

    public static final class BindPhone {
        public static final String VERIFICATION_CODE_ERROR = "30017";
        public static final String VERIFICATION_CODE_EXPIRED = "30018";
        public static final String BIND_PHONE_FAIL = "30019";
        public static final String PHONE_EXIST = "30044";
    }

    public static final class Recover {
        public static final String VERIFICATION_CODE_ERROR = "30017";
        public static final String VERIFICATION_CODE_EXPIRED = "30018";
        public static final String ALTER_PWD_FAIL = "30020";
        public static final String PHONE_NO_EXIST = "30045";
    }

    /**
     * Lets a caller tell three outcomes apart: an invalid token, a closed account (the same value
     * as in Login) and PWD_MODIFIED.
     */
    public static final class CheckToken {
        public static final String TOKEN_INVALID = "30011";
        public static final String ACCOUNT_CLOSED = "30002";
        public static final String PWD_MODIFIED = "30059";
    }

    public static final class CheckUserPhone {
        public static final String REQUEST_PARAMS_ERROR = "30010";
    }

    public static final class AddOrder {
        public static final String ADD_ORDER_ERROR = "30027";
    }

    /**
     * 30005 here shares its value with Register.ACCOUNT_EXIST, so a code's meaning depends on
     * which operation produced it. A lookup keyed by the value alone would merge the two.
     */
    public static final class GetAlipayParams {
        public static final String ORDER_FAIL = "30005";
    }

    public static final class HeepayInit {
        public static final String EXCEPTION = "30036";
    }

    public static final class GetHeepayWebPayUrl {
        public static final String FAIL = "30066";
        /** cp orderid 重复*/
        public static final String CP_ORDER_REPEAT = "30074";
    }

    /**
     * Keeps a shortage of balance apart from any other deduction failure, so the two can be
     * handled differently.
     */
    public static final class DeductPlatformCurrency {
        public static final String INSUFFICIENT_BALANCE = "30064";
        public static final String FAIL = "30067";
    }

    public static final class YsdkDeduct {
        public static final String TENCENT_DEDUCT_FAILED = "30048";
    }


}
