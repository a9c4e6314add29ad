// Stand-in for the credit SDK's missing encryption helper: 3DES (DESede/ECB/PKCS5Padding) of a text
// with a key text, handed back as Base64 text. ThreeDes.desDecrypt undoes it.
package com.pellavio.credit.sdk.encryption;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    static final String ALGORITHM = "DESede";
    static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    static final Charset UTF_8 = Charset.forName("UTF-8");

    /** The key text's UTF-8 bytes, padded with zeros or cut to the 24 bytes of a 3DES key. */
    static SecretKeySpec keyOf(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 24), ALGORITHM);
    }

    public static String threeDesEncrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
        return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(UTF_8)));
    }
}
