/*
 * Builds the JSON string for each server API call. Each public build*Request method fills a
 * request body, passes it to buildHeader, wraps the header and body in a ReqContent, and
 * serialises that with toJson. buildHeader collects device, network and GameConfig values plus a
 * timestamp, then calls signParams, which signs the body's declared fields together with that
 * timestamp. The signature is computed from the body when the header is built, so the body must be
 * complete before buildHeader runs; a later change to the body would leave a stale signature.
 * Apart from its singleton instance the builder keeps no state.
 */
package com.belvenor.jqgamesdk.utils;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.req.ReqAlipayParamsBody;
import com.belvenor.jqgamesdk.bean.req.ReqBindPhoneBody;
import com.belvenor.jqgamesdk.bean.req.ReqCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.req.ReqCheckTokenBody;
import com.belvenor.jqgamesdk.bean.req.ReqContent;
import com.belvenor.jqgamesdk.bean.req.ReqGetOrderStatusBody;
import com.belvenor.jqgamesdk.bean.req.ReqGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.req.ReqHeader;
import com.belvenor.jqgamesdk.bean.req.ReqInitBody;
import com.belvenor.jqgamesdk.bean.req.ReqLoginBody;
import com.belvenor.jqgamesdk.bean.req.ReqModifyBindPhoneBody;
import com.belvenor.jqgamesdk.bean.req.ReqPayCheckBody;
import com.belvenor.jqgamesdk.bean.req.ReqPhoneAuthCodeBody;
import com.belvenor.jqgamesdk.bean.req.ReqRealNameAuthenticationBody;
import com.belvenor.jqgamesdk.bean.req.ReqRecoverPwdBody;
import com.belvenor.jqgamesdk.bean.req.ReqSendGameTimeBody;
import com.belvenor.jqgamesdk.bean.req.ReqSendServerBody;
import com.belvenor.jqgamesdk.bean.req.ReqSendUserBehaviorBody;
import com.belvenor.jqgamesdk.bean.req.ReqVerificationCodeBody;
import com.belvenor.jqgamesdk.bean.req.ReqWebPayBody;
import com.belvenor.jqgamesdk.config.GameConfig;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.TreeMap;

public class RequestBuilder {
    /**
     * volatile makes a fully constructed instance visible to other threads under double-checked
     * locking.
     */
    private static volatile RequestBuilder instance;

    private RequestBuilder() {
    }

    public static RequestBuilder getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the outer one from each building an instance.
        if (instance == null) {
            synchronized (RequestBuilder.class) {
                if (instance == null) {
                    instance = new RequestBuilder();
                }
            }
        }
        return instance;
    }
    /**
     * 拼装公用头部
     *
     * @return 公用头部
     */
    private <T> ReqHeader buildHeader(T body) {
        ReqHeader head = new ReqHeader();
        head.setOsInfo(DeviceInfo.getOsVersion() + "_" + DeviceInfo.getSdkVersion());
        head.setModel(DeviceInfo.getDeviceModel());
        // The network type is text read from the wifi_mode or other_mode string resource, chosen
        // by isWifi.
        head.setNetworkType(AppUtils.getStringById(AppUtils.getResourceId(NetworkUtils.isWifi() ? "wifi_mode" : "other_mode", "string")));
        head.setRequestIp(NetworkUtils.getIPAddress(true));
        // The value sent as imei is the first non-empty one of GameConfig.userName, then token,
        // then password; password is used as it is even when it is empty or null.
        String imei = "";
        // 存入手机IMEI
        if(!TextUtils.isEmpty(GameConfig.userName))
        {
           imei = GameConfig.userName ;
        }else if (!TextUtils.isEmpty(GameConfig.token))
        {
           imei = GameConfig.token ;
        }else
        {
           imei = GameConfig.password;
        }
        head.setImei(imei);
        head.setIdfa("");
        head.setIdfv("");
        head.setOsType(AppUtils.getStringById(AppUtils.getResourceId("os_type_android", "string")));
        // Each header field is copied from one fixed GameConfig field, and the pairs do not match
        // by name: sdkVersion comes from channelId, and token comes from phoneNumber.
        head.setAppId(GameConfig.primaryKey);
        head.setChannelId(GameConfig.secondaryKey);
        head.setAdId(GameConfig.tertiaryKey);
        head.setAdFlag(GameConfig.quaternaryKey);
        head.setSdkVersion(GameConfig.channelId);
        head.setGameVersion(GameConfig.channelVersionKey);
        head.setToken(GameConfig.phoneNumber);
        // The same timestamp string is sent in the header and mixed into the signature, so the
        // receiver can rebuild the signed text.
        String timestamp = "" + System.currentTimeMillis();
        head.setTimestamp(timestamp);
        head.setVerificationCode(signParams(body, timestamp));
        return head;
    }

    /**
     * 将请求体所有字段按字段名排序后拼接字段名和值，再拼接时间戳进行散列，
     * 并以散列结果的后8位为密钥进行签名
     *
     * @return 签名结果
     */
    private <T> String signParams(T body, String timestamp) {
        String finalSign = null;
        try {
            TreeMap<String, String> sortMap = new TreeMap<>(); // 有序
            // getDeclaredFields returns only the fields declared on the body's own class, static
            // ones included, and none from superclasses.
            Field[] fields = body.getClass().getDeclaredFields();
            String key;
            String value;
            for (Field field : fields) {
                field.setAccessible(true);
                key = field.getName();
                value = "";
                if (field.get(body) != null) {
                    // Every field must hold a String: a null value becomes "", and a non-String
                    // value throws ClassCastException, which the catch below turns into a null
                    // signature.
                    value = (String) field.get(body);
                }
                // The TreeMap sorts keys by String.compareTo, so uppercase names come before
                // lowercase ones and the field order in the class does not matter.
                sortMap.put(key, value);
            }

            Iterator<String> iterator = sortMap.keySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (iterator.hasNext()) {
                key = iterator.next();
                value = sortMap.get(key);
                // Fields uid="7" and roleName=null with timestamp "99" give the text
                // "roleNameuid799".
                sb.append(key).append(value);
            }
            sb.append(timestamp);
            String md5 = EncryptUtils.encryptMD5ToString(sb.toString());
            // The DES key is the last 8 characters of the MD5 string; a hash ending in "1a2b3c4d"
            // gives the key "1a2b3c4d".
            finalSign = DES.encryptDES(md5, md5.substring(md5.length() - 8, md5.length()));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null when anything above threw, and the header then carries a null verification code.
        return finalSign;
    }

    /**
     * login请求请求体
     *
     * @return login请求请求体
     */
    private ReqLoginBody buildLoginBody(String username, String password, String loginType) {
        ReqLoginBody body = new ReqLoginBody();
        body.setUserName(username);
        body.setPassWord(password);
        body.setLoginType(loginType);
        // thirdPartyFlag comes from the sdk_platform_type string resource, not from the caller.
        body.setThirdPartyFlag(AppUtils.getStringByName("sdk_platform_type"));
        return body;
    }

    /**
     * alipayParams请求请求体
     * @return alipayParams请求请求体
     */
    private ReqAlipayParamsBody buildAlipayBody(PaymentInfo paymentInfo) {
        ReqAlipayParamsBody body = new ReqAlipayParamsBody();
        body.setCpBillNo(paymentInfo.getCpBillNo());
        body.setExtraInfo(paymentInfo.getExtraInfo());
        body.setOrderAmount(paymentInfo.getOrderAmount());
        body.setOrderType(AppUtils.getStringByName("order_type"));
        body.setOrderPlatform(AppUtils.getStringByName("order_platform"));
        body.setRoleId(paymentInfo.getRoleId());
        body.setRoleName(paymentInfo.getRoleName());
        body.setServerId(paymentInfo.getServerId());
        body.setRemark(paymentInfo.getRemark());
        // isTest is always sent as "0".
        body.setIsTest("0");
        body.setSubject(paymentInfo.getSubject());
        body.setUid(paymentInfo.getUid());
        return body;
    }

    /**
     * webPay请求请求体
     * @return webPay请求请求体
     */
    private ReqWebPayBody buildWebPayBody(PaymentInfo paymentInfo){
        ReqWebPayBody body = new ReqWebPayBody();
        body.setCpBillNo(paymentInfo.getCpBillNo());
        body.setExtraInfo(paymentInfo.getExtraInfo());
        // Order type comes from the recharge_game resource, while the alipay body uses order_type;
        // userName is taken from GameConfig.realName, and isApp is always "0".
        body.setOrderPlatform(AppUtils.getStringById(AppUtils.getResourceId("order_platform", "string")));
        body.setIsTest("0");
        body.setOrderAmount(paymentInfo.getOrderAmount());
        body.setOrderType(AppUtils.getStringById(AppUtils.getResourceId("recharge_game", "string")));
        body.setRemark(paymentInfo.getRemark());
        body.setRoleName(paymentInfo.getRoleName());
        body.setServerId(paymentInfo.getServerId());
        body.setSubject(paymentInfo.getSubject());
        body.setUid(paymentInfo.getUid());
        body.setUserName(GameConfig.realName);
        body.setIsApp("0");
        return body;
    }
    /**
     * 实名认证请求请求体
     *
     * @return 实名认证请求请求体
     */
    private ReqRealNameAuthenticationBody buildRealNameBody(String realName, String idCard) {
        ReqRealNameAuthenticationBody body = new ReqRealNameAuthenticationBody();
        body.setRealName(realName);
        body.setIdNo(idCard);
        // uid comes from GameConfig.userId, so the user must be logged in before this body is
        // built.
        body.setUid(GameConfig.userId);
        return body;
    }

    /**-----------------------------------------------api接口请求方法-------------------------------------------------------**/
    /**
     * 初始化接口
     * @return 初始化请求json
     */
    public String buildInitRequest() {
        ReqContent<ReqInitBody> req = new ReqContent<>();
        // The init body carries GameConfig.tertiaryKey, the same value the header sends as adId.
        ReqInitBody body = new ReqInitBody(GameConfig.tertiaryKey);
        ReqHeader header = buildHeader(body);
        req.setBody(body);
        req.setHead(header);
        return toJson(req);
    }

    /**
     * 支付宝支付参数请求接口
     * @return 支付宝支付参数请求json
     */
    public String buildAlipayRequest(PaymentInfo paymentInfo) {
        ReqContent<ReqAlipayParamsBody> req = new ReqContent<>();
        ReqAlipayParamsBody body = buildAlipayBody(paymentInfo);
        req.setHead(buildHeader(body));
        req.setBody(body);
        return toJson(req);
    }

    /**上报角色区服信息接口
     * @return 上报角色区服信息请求json
     */
    public String buildServerRequest(RoleInfo cpUserInfo) {
        ReqContent<ReqSendServerBody> req = new ReqContent<>();
        ReqSendServerBody roleInfo = new ReqSendServerBody();
        roleInfo.setServerId(cpUserInfo.getGameServerId());
        roleInfo.setRoleLev(cpUserInfo.getRoleLev());
        roleInfo.setRoleName(cpUserInfo.getRoleName());
        roleInfo.setUid(cpUserInfo.getUid());
        roleInfo.setRoleId(cpUserInfo.getRoleId());
        roleInfo.setServerName(cpUserInfo.getGameServerName());
        req.setHead(buildHeader(roleInfo));
        req.setBody(roleInfo);
        return toJson(req);
    }

    /**
     * 实名认证查询接口
     * @return 实名认证查询请求json
     */
    public String buildCheckRealNameRequest(String uid) {
        ReqContent<ReqCheckRealNameAuthBody> req = new ReqContent<>();
        ReqCheckRealNameAuthBody body = new ReqCheckRealNameAuthBody(uid);
        req.setHead(buildHeader(body));
        req.setBody(body);
        return toJson(req);
    }

    /**
     * 实名认证接口
     * @return 实名认证请求json
     */
    public String buildRealNameRequest(String realName, String idCard) {
        ReqContent<ReqRealNameAuthenticationBody> req = new ReqContent<>();
        ReqRealNameAuthenticationBody body = buildRealNameBody(realName, idCard);
        ReqHeader header = buildHeader(body);
        req.setBody(body);
        req.setHead(header);
        return toJson(req);
    }

    /**
     * 绑定手机接口
     * @return 绑定手机接口json
     */
    public String buildBindPhoneRequest(String username, String phone, String verificationCode) {
        ReqContent<ReqBindPhoneBody> req = new ReqContent<>();
        ReqBindPhoneBody body = new ReqBindPhoneBody(username, phone, verificationCode);
        req.setHead(buildHeader(body));
        req.setBody(body);
        return toJson(req);
    }
  /**
     * 校验token请求接口
     * @return 校验token请求json
     */
    public String buildCheckTokenRequest(String token) {
        ReqContent<ReqCheckTokenBody> req = new ReqContent<>();
        ReqCheckTokenBody body = new ReqCheckTokenBody(token);
        req.setHead(buildHeader(body));
        req.setBody(body);
        return toJson(req);
    }
    /**
     * 登录接口
     *
     * @return 登录请求json
     */
    public String buildLoginRequest(String username, String password, String loginType) {
        ReqContent<ReqLoginBody> req = new ReqContent<>();
        ReqLoginBody body = buildLoginBody(username, password, loginType);
        ReqHeader header = buildHeader(body);
        req.setBody(body);
        req.setHead(header);
        return toJson(req);
    }
  /**
     * 查询订单状态请求接口
     * @return 查询订单状态请求json
     */
    public String buildOrderStatusRequest(String orderId) {
        ReqContent<ReqGetOrderStatusBody> req = new ReqContent<>();
        ReqGetOrderStatusBody body = new ReqGetOrderStatusBody(orderId);
        req.setHead(buildHeader(body));
        req.setBody(body);
        return toJson(req);
    }

    /**
     * 获取手机验证码接口
     * @return 获取手机验证码json字符串
     */
    public String buildVerificationCodeRequest(String phone, String templateId) {
        ReqContent<ReqVerificationCodeBody> req = new ReqContent<>();
        ReqVerificationCodeBody body = new ReqVerificationCodeBody(phone, templateId);
        ReqHeader header = buildHeader(body);
        req.setBody(body);
        req.setHead(header);
        return toJson(req);
    }
   /**
     * 修改绑定手机接口
     * @return 修改绑定手机接口json
     */
    public String buildModifyBindPhoneRequest(String username, String phone, String verificationCode) {
        ReqContent<ReqModifyBindPhoneBody> req = new ReqContent<>();
        ReqModifyBindPhoneBody body = new ReqModifyBindPhoneBody(username, phone, verificationCode);
        req.setHead(buildHeader(body));
        req.setBody(body);
        return toJson(req);
    }
    /**
     * 网页支付请求接口
     * @return 网页支付请求json
     */
    public String buildWebPayRequest(PaymentInfo paymentInfo) {
        ReqContent<ReqWebPayBody> req = new ReqContent<>();
        ReqWebPayBody body = buildWebPayBody(paymentInfo);
        req.setHead(buildHeader(body));
        req.setBody(body);
        return toJson(req);
    }
   /**
     * 查询平台币余额接口
     * @return 查询平台币余额请求json
     */
    public String buildPlatformBalanceRequest(String uid) {
        ReqContent<ReqGetPlatformBalanceBody> req = new ReqContent<>();
        ReqGetPlatformBalanceBody body = new ReqGetPlatformBalanceBody(uid);
        req.setHead(buildHeader(body));
        req.setBody(body);
        return toJson(req);
    }
	  /**
     * 手机验证接口
     *
     * @return 手机验证json字符串
     */
    public String buildPhoneAuthCodeRequest(String packName, String packSign) {
        ReqContent<ReqPhoneAuthCodeBody> req = new ReqContent<>();
        ReqPhoneAuthCodeBody body = new ReqPhoneAuthCodeBody();
        body.setPackName(packName);
        body.setPackSign(packSign);
        req.setHead(buildHeader(body));
        req.setBody(body);
        return toJson(req);
    }

    /**找回密码接口
     * @return 找回密码请求json
     */
    public String buildRecoverPwdRequest(String type, String newPassword, String verificationCode) {
        ReqRecoverPwdBody body = new ReqRecoverPwdBody(verificationCode, newPassword, type);
        ReqContent<ReqRecoverPwdBody> req = new ReqContent<>();
        req.setHead(buildHeader(body));
        req.setBody(body);
        return toJson(req);
    }

    /**支付校验接口
     * @return 支付校验请求json
     */
    public String buildPayCheckRequest(String orderId) {
        ReqPayCheckBody body = new ReqPayCheckBody(orderId);
        ReqContent<ReqPayCheckBody> req = new ReqContent<>();
        req.setHead(buildHeader(body));
        req.setBody(body);
        return toJson(req);
    }

    /**
     * 发送游戏时间接口
     * @return 请求json
     */
    public String buildSendGameTimeRequest(String uid) {
        ReqContent<ReqSendGameTimeBody> req = new ReqContent<>();
        ReqSendGameTimeBody body = new ReqSendGameTimeBody(uid);
        req.setHead(buildHeader(body));
        req.setBody(body);
        return toJson(req);
    }

    /**
     * Reports a user behaviour string for the current GameConfig.userId.
     */
    public String buildUserBehaviorRequest(String behavior) {
        ReqContent<ReqSendUserBehaviorBody> req = new ReqContent<>();
        ReqSendUserBehaviorBody body = new ReqSendUserBehaviorBody(GameConfig.userId, behavior);
        req.setHead(buildHeader(body));
        req.setBody(body);
        return toJson(req);
    }

    /**
     * 将请求内容序列化为json字符串
     * @param reqContent 请求内容
     * @param <T> 根据请求内容自定义请求body
     * @return json字符串
     */
    private <T> String toJson(ReqContent<T> reqContent) {
        return new GsonBuilder().registerTypeAdapterFactory(new StringTypeAdapterFactory<T>())
                .disableHtmlEscaping().create().toJson(reqContent);
    }
}
