// Stand-in for the credit SDK's missing 3DES helper: undoes SecurityUtil.threeDesEncrypt (Base64 text
// of DESede/ECB/PKCS5Padding with the key text padded or cut to 24 bytes) and gives the plain text.
package com.pellavio.credit.sdk.encryption;

import java.util.Base64;

import javax.crypto.Cipher;

public class ThreeDes {
    /** Throws CEFormatException for text that is not Base64, and a cipher error for a wrong key or sign. */
    public static String desDecrypt(String data, String key) throws Exception {
        byte[] encrypted;
        try {
            encrypted = Base64.getDecoder().decode(data);
        } catch (IllegalArgumentException notBase64) {
            throw new CEFormatException(notBase64.getMessage());
        }
        Cipher cipher = Cipher.getInstance(SecurityUtil.TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, SecurityUtil.keyOf(key));
        return new String(cipher.doFinal(encrypted), SecurityUtil.UTF_8);
    }
}
