/*
 * Builds the JSON strings sent as request bodies. Each public generate method fills a body bean
 * from its arguments, string resources or AppConfig, then wraps it in a ReqContent with a header
 * from generateReqHeader and serializes it with gson2Json. The header carries device, network and
 * app identifiers, a timestamp, and a verification code that generateSign computes from the same
 * body object. So every body here is fully filled in before its header is made. generateSign reads
 * the body by reflection, so every declared field of a body class takes part in the signature.
 */
package com.belvenor.jqgamesdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.req.ReqContent;
import com.belvenor.jqgamesdk.bean.req.ReqHeader;
import com.belvenor.jqgamesdk.bean.req.ReqInitBody;
import com.belvenor.jqgamesdk.bean.req.ReqPayCheckBody;
import com.belvenor.jqgamesdk.bean.req.ReqSendServerBody;
import com.belvenor.jqgamesdk.bean.req.ReqWebPayBody;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.fusion.body.ReqAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ReqFusionLoginBody;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.TreeMap;

public class ParamsUtils {

    private ParamsUtils() {
    }

    private static volatile ParamsUtils sInstance = null;

    /**
     * Double-checked locking. sInstance is volatile, so a thread that sees a non-null reference
     * also sees a fully built object. The class holds no other state, so the instance only serves
     * to reach the methods.
     */
    public static ParamsUtils getInstance() {
        if (sInstance == null) {
            synchronized (ParamsUtils.class) {
                if (sInstance == null) {
                    sInstance = new ParamsUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化接口参数
     */
    public String generateInitParams() {
        ReqContent reqContent = new ReqContent();
        ReqInitBody body = new ReqInitBody(AppConfig.AD_ID);
        // The header is made after the body is built because its verification code is computed
        // over the body's field values at this moment.
        ReqHeader head = generateReqHeader(body);
        reqContent.setBody(body);
        reqContent.setHead(head);
        return gson2Json(reqContent);
    }

    /**
     * 支付查询接口参数
     */
    public String generatePayCheckParams(String billNo) {
        ReqContent reqContent = new ReqContent();
        ReqPayCheckBody body = new ReqPayCheckBody(billNo);
        reqContent.setHead(generateReqHeader(body));
        reqContent.setBody(body);
        return gson2Json(reqContent);
    }

    /**
     * 发送服务器接口参数
     */
    public String generateSendServerParams(RoleInfo roleInfo) {
        ReqContent reqContent = new ReqContent();
        ReqSendServerBody body = new ReqSendServerBody();
        // All six role fields are copied before signing. A field that is null at signing time is
        // signed as an empty string.
        body.setServerId(roleInfo.getGameServerId());
        body.setRoleLev(roleInfo.getRoleLev());
        body.setRoleName(roleInfo.getRoleName());
        body.setUid(roleInfo.getUid());
        body.setServerName(roleInfo.getGameServerName());
        body.setRoleId(roleInfo.getRoleId());
        reqContent.setHead(generateReqHeader(body));
        reqContent.setBody(body);
        return gson2Json(reqContent);
    }

    /**
     * web端创建订单接口
     */
    public String generateWebPayParams(PaymentInfo paymentInfo) {
        ReqContent reqContent = new ReqContent();
        ReqWebPayBody reqWebPayBody = generateReqWebPayBody(paymentInfo);
        reqContent.setHead(generateReqHeader(reqWebPayBody));
        reqContent.setBody(reqWebPayBody);
        return gson2Json(reqContent);
    }

    private <T> ReqHeader generateReqHeader(T body) {
        ReqHeader head = new ReqHeader();
        head.setOsInfo(DeviceUtils.getAndroidVersion() + "_" + DeviceUtils.getSDKVersion());//系统信息,Android系统版本号+sdk版本号
        head.setModel(DeviceUtils.getModel());//手机型号
        head.setNetworkType(Utils.getString(Utils.getIdentifier(NetworkUtils.isWifi() ? "wifi_mode" : "other_mode", "string")));//网络类型,4g/wifi等
        head.setRequestIp(NetworkUtils.getIPAddress(true));//请求IP
        // The device id falls back in order: AppConfig.sImei if non-empty, else sOaId if
        // non-empty, else sAndroidId as it stands. For example, an empty sImei and sOaId "abc"
        // give "abc".
        head.setImei(!TextUtils.isEmpty(AppConfig.sImei) ? AppConfig.sImei : !TextUtils.isEmpty(AppConfig.sOaId) ? AppConfig.sOaId : AppConfig.sAndroidId);//设备号
        head.setIdfa("");//iOS设备号
        head.setOsType(Utils.getString(Utils.getIdentifier("os_type_android", "string")));//操作系统类型,Android/iOS
        head.setAppId(AppConfig.APP_ID);
        head.setChannelId(AppConfig.CHANNEL_ID);
        head.setAdId(AppConfig.AD_ID);
        head.setAdFlag(AppConfig.AD_FLAG);
        head.setSdkVersion(AppConfig.JQ_GAME_SDK_VERSION_CODE);
        head.setGameVersion(AppConfig.GAME_VERSION);
        head.setToken(AppConfig.sCurrentToken);
        // One timestamp string is both put in the header and appended to the signing input. This
        // way the value sent and the value signed always match.
        String timestamp = System.currentTimeMillis() + "";
        head.setTimestamp(timestamp);
        // generateSign returns null if anything inside it throws, and the header then carries a
        // null verification code.
        head.setVerificationCode(generateSign(body, timestamp));
        return head;
    }

    private ReqWebPayBody generateReqWebPayBody(PaymentInfo paymentInfo) {
        ReqWebPayBody body = new ReqWebPayBody();
        body.setCpBillNo(paymentInfo.getCpBillNo());
        body.setExtraInfo(paymentInfo.getExtraInfo());
        // isTest and isApp are fixed to "0". orderPlatform and orderType come from string
        // resources, not from paymentInfo. userName comes from AppConfig.sCurrentAccount rather
        // than from paymentInfo.
        body.setIsTest("0");
        body.setOrderAmount(paymentInfo.getOrderAmount());
        body.setOrderPlatform(Utils.getString(Utils.getIdentifier("pay_playform_jq", "string")));
        body.setOrderType(Utils.getString(Utils.getIdentifier("recharge_game", "string")));
        body.setRemark(paymentInfo.getRemark());
        body.setRoleName(paymentInfo.getRoleName());
        body.setServerId(paymentInfo.getServerId());
        body.setSubject(paymentInfo.getSubject());
        body.setUid(paymentInfo.getUid());
        body.setUserName(AppConfig.sCurrentAccount);
        body.setIsApp("0");
        return body;
    }

    /**
     * 签名: 按属性名排序拼接属性名和值, 再拼接时间戳, 取MD5后以其末8位为密钥做DES加密
     */
    private <T> String generateSign(T body, String timestamp) {
        // Stays null when any step below throws.
        String sign = null;
        try {
            // TreeMap keeps keys in natural String order, so the joined string does not depend on
            // the order getDeclaredFields returns. Java does not fix that order.
            TreeMap<String, String> treeMap = new TreeMap<>();
            // getDeclaredFields lists only fields declared on the body's own class, not inherited
            // ones. It includes static fields, which are then signed as well.
            for (Field field : body.getClass().getDeclaredFields()) {
                //允许访问属性
                field.setAccessible(true);
                //取出属性名和值
                String key = field.getName();
                String value = "";
                if (field.get(body) != null) {
                    // Each value is cast to String, so a field of another type throws
                    // ClassCastException, which the generic catch turns into a null sign. Null
                    // fields add an empty string after their name.
                    value = (String) field.get(body);
                }
                treeMap.put(key, value);
            }

            Iterator<String> iterator = treeMap.keySet().iterator();
            StringBuilder baseStr = new StringBuilder();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                // Each entry appends its name and then its value. For example, fields billNo="B1"
                // and uid=null with timestamp "1700" give "billNoB1uid1700".
                baseStr.append(key).append(treeMap.get(key));
            }
            baseStr.append(timestamp);
            String md5Str = EncryptUtils.encryptMD5ToString(baseStr.toString());
            // The MD5 string is the plaintext, and its last 8 characters are the DES key (DES
            // takes an 8-byte key). A digest string shorter than 8 characters would make substring
            // throw and leave sign null.
            sign = DES.encryptDES(md5Str, md5Str.substring(md5Str.length() - 8, md5Str.length()));
        } catch (IllegalAccessException le) {
            le.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * 融合登录校验接口参数
     */
    public String generateFusionLoginParams(String token, String uid, String time, String sessId) {
        ReqContent reqContent = new ReqContent();
        ReqFusionLoginBody body = new ReqFusionLoginBody();
        body.setUid(uid);
        body.setToken(token);
        body.setSessid(sessId);
        body.setTime(time);
        reqContent.setHead(generateReqHeader(body));
        reqContent.setBody(body);
        return gson2Json(reqContent);
    }

    /**
     * 创建融合渠道订单接口参数
     */
    public String generateAddOrderParams(PaymentInfo paymentInfo) {
        ReqContent reqContent = new ReqContent();
        ReqAddOrderBody reqAddOrderBody = generateReqAddOrderBody(paymentInfo);
        reqContent.setHead(generateReqHeader(reqAddOrderBody));
        reqContent.setBody(reqAddOrderBody);
        return gson2Json(reqContent);
    }

    private ReqAddOrderBody generateReqAddOrderBody(PaymentInfo paymentInfo) {
        ReqAddOrderBody body = new ReqAddOrderBody();
        // Unlike the web pay body, this one carries roleId and takes orderType from the
        // "channel_pay" resource. It sets no userName or isApp.
        body.setOrderPlatform(Utils.getString(Utils.getIdentifier("pay_playform_jq", "string")));
        body.setCpBillNo(paymentInfo.getCpBillNo());
        body.setExtraInfo(paymentInfo.getExtraInfo());
        body.setIsTest("0");
        body.setOrderAmount(paymentInfo.getOrderAmount());
        body.setRoleId(paymentInfo.getRoleId());
        body.setOrderType(Utils.getString(Utils.getIdentifier("channel_pay", "string")));
        body.setSubject(paymentInfo.getSubject());
        body.setRemark(paymentInfo.getRemark());
        body.setUid(paymentInfo.getUid());
        body.setServerId(paymentInfo.getServerId());
        body.setRoleName(paymentInfo.getRoleName());
        return body;
    }

    /**
     * 将实体类转换成json字符串
     */
    private <T> String gson2Json(ReqContent<T> content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new StringTypeAdapterFactory<T>()).
                disableHtmlEscaping().create();
        return gson.toJson(content);
    }
}
