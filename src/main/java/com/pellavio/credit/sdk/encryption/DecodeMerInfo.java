/*
 * Decrypts a signed string with ThreeDes.desDecrypt and a fixed key, then reads its name=value
 * pairs into a map.
 */
package com.pellavio.credit.sdk.encryption;

import java.util.HashMap;
import java.util.Map;

public class DecodeMerInfo {
	public static Map<String, String> decodeSign(String signStr) {
		Map<String, String> meMap = null;
		try {
			meMap = new HashMap<String, String>();
			String subDes = ThreeDes.desDecrypt(signStr,
					"YOUR_DECRYPT_KEY");
			// Example: COMMCODE=1&commname=A gives COMMCODE=1 and MERCHANTNAME=A. A matched name
			// without a value, such as COMMKEY=, throws, and the whole result becomes null.
			String[] splits = subDes.split("&");
			String[] datas;
			for (int i = 0; i < splits.length; i++) {
				datas = splits[i].split("=");

				if("COMMCODE".equalsIgnoreCase(datas[0])){
					meMap.put("COMMCODE"  , datas[1]);
				}
				if("COMMNAME".equalsIgnoreCase(datas[0])){
					meMap.put("MERCHANTNAME"  , datas[1]);
				}
				if("COMMKEY".equalsIgnoreCase(datas[0])){
					meMap.put("KEY"  , datas[1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			meMap = null;
		}
		return meMap;
	}
}
