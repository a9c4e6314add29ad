/*
 * Base64-encodes bytes, removes the line breaks that Base64.DEFAULT inserts, then Triple DES
 * encrypts the text with SecurityUtil and Contents.UrlManager.SECRET_KEY.
 */
package com.pellavio.credit.sdk.utils;

import android.util.Base64;

import com.pellavio.credit.sdk.contents.Contents;
import com.pellavio.credit.sdk.encryption.SecurityUtil;

public class Utils {
	public static String enCodeData(byte[] srcData){
		String str = null;
        try {
            str = SecurityUtil.threeDesEncrypt(Base64.encodeToString(srcData, Base64.DEFAULT).replaceAll("\\n", "").replaceAll("\\r", ""), Contents.UrlManager.SECRET_KEY);

        } catch (Exception e) {
        	// Any failure is logged and printed, and the method returns null.
        	Loggers.i("加密时异常信息："+e.getMessage());
            e.printStackTrace();
        }
        return str;
	}
}
