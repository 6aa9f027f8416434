/*
 * encryptDES turns a string into Base64 ciphertext. The key's UTF-8 bytes build a DESKeySpec, ECB
 * mode needs no IV, and PKCS5 padding grows the input to the next multiple of 8 bytes.
 */
package com.belvenor.jqgamesdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding with the UTF-8 bytes of an 8 character key; the result is standard Base64.
 */
public class DES {

    public static String encryptDES(String data, String key) throws Exception {
        // DESKeySpec takes the first 8 bytes and throws InvalidKeyException when fewer than 8 are
        // given.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        // NO_WRAP leaves out line breaks; e.g. 5 input bytes pad to 8 and give 12 Base64
        // characters, while 8 bytes pad to 16 and give 24.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
