/*
 * String constants shared by the SDK. Function lists short function codes. UrlManager holds the
 * encryption key, the test and product base URLs, the H5 page paths and the gateway API paths.
 */
package com.pellavio.credit.sdk.contents;

public class Contents {
    public static class Function {
    	public static final String FUNCTION_ONLINE_BANK = "bank";

        public static final String FUNCTION_FUND = "fund";

        public static final String FUNCTION_INSURANCE = "insurance";

        public static final String FUNCTION_LINKEDIN = "linkedin";

        public static final String FUNCTION_MAIMAI = "maimai";

        public static final String FUNCTION_ZHENGXIN = "zhengxin";

        public static final String FUNCTION_CHSI = "chsi";

        public static final String FUNCTION_CARRIER = "carrier";

        public static final String FUNCTION_MAIL = "email";

        public static final String FUNCTION_SECURITY = "security";


        public static final String PARAM_FUNCTION_TAX = "tax";


        public static final String FUNCTION_QQ = "qq";


        public static final String FUNCTION_TAOBAO = "taobao";

        public static final String FUNCTION_JINGDONG = "jingdong";

        public static final String FUNCTION_ALIPAY = "alipay";


        public static final String FUNCTION_SHIXINCOURT = "shixincourt";


        public static final String FUNCTION_ZHIXINGCOURT = "zhixingcourt";

    }


    public static class UrlManager {
        /**
         * Utils.enCodeData uses this as the Triple DES key when it encrypts data.
         */
        public  static final String SECRET_KEY = "YOUR_SECRET_KEY";


        public  static final String BASE_URL_TEST = "http://test.service.example";
        public  static final String BASE_URL_PRODUCT = "https://api.service.example";


        public  static final String  PARAM_H5_URL = "/h5/importV3/index.html";

        /**
         * Format templates for String.format. The import variants take four %s values in order: a
         * path segment, userId, apiKey and themeColor. The direct variants take five, with two
         * path segments first. tradeNo= is left empty so a trade number can be appended.
         */
        public  static final String PARAM_H5_IMPORT_URL_TEST = "/gateway-data/build/index.html#/%s/?userId=%s&apiKey=%s&themeColor=%s&tradeNo=";

        public  static final String PARAM_H5_IMPORT_DIRECT_URL_TEST = "/gateway-data/build/index.html#/%s/%s?userId=%s&apiKey=%s&themeColor=%s&tradeNo=";

        public  static final String PARAM_H5_IMPORT_URL = "/index.html#/%s/?userId=%s&apiKey=%s&themeColor=%s&tradeNo=";

        public  static final String PARAM_H5_IMPORT_DIRECT_URL = "/index.html#/%s/%s?userId=%s&apiKey=%s&themeColor=%s&tradeNo=";


        public static final String En_Test = "001";
        public static final String En_Product = "002";


        public static final String COMMON_TASK_CREATE = "/gateway-data/data/v1/tasks";
        public static final String PERMISSION_LIST = "/gateway-data/data/v1/memberAuth";
        /**
         * {task_id} is a literal placeholder, not a format specifier, so it needs a text replace
         * rather than String.format; tradeNo= is left open for appending.
         */
        public static final String COMMON_TASK_STATUS = "/gateway-data/data/v1/{task_id}/status?tradeNo=";

    }

}
