package com.belvenor.jqgamesdk.utils;

import java.nio.charset.StandardCharsets;

/**
 * 摘要: MD5 of the UTF-8 bytes as lowercase hex (the request sign hashes with it).
 */
public class EncryptUtils {

    public static String encryptMD5ToString(String data) {
        return AppUtils.md5Hex(data.getBytes(StandardCharsets.UTF_8));
    }
}
