/*
 * Shared parameter names and values. In Key, each constant's text equals its own name, so a key
 * can be referenced by identifier without typos. Value holds the SDK version string and the YES
 * and NO flag texts.
 */
package com.pellavio.credit.sdk.contents;


public class KeyInfo {

    public static class Key {
        /**
         * Several of these names (member_id, terminal_id, trade_no, txn_type) match the fields of
         * EncrytpInfo.
         */
        public static final String param = "param";
        public static final String function = "function";
        public static final String environment = "environment";
        public static final String member_id = "member_id";
        public static final String terminal_id = "terminal_id";
        public static final String data_content = "data_content";
        public static final String trade_no = "trade_no";
        public static final String txn_type = "txn_type";
        public static final String version = "version";
        public static final String onlinebank_header_title = "onlinebank_header_title";
        public static final String bannerBgColor = "bannerBgColor";
        public static final String bannerTxtColor = "bannerTxtColor";
        public static final String quit_on_fail = "quit_on_fail";
        public static final String carrier_name = "carrier_name";
        public static final String carrier_phone = "carrier_phone";
        public static final String carrier_idcard = "carrier_idcard";
        public static final String carrier_password = "carrier_password";
        public static final String userId = "userId";
        public static final String apiKey = "apiKey";
        public static final String themeColor = "themeColor";
        public static final String agreementUrl = "agreementUrl";
    }


    public static class Value {
        public static final String XINYAN_SDK_VERSION = "1.1.1";
        /**
         * The flags are uppercase text, so comparisons against them are case-sensitive unless a
         * caller uses equalsIgnoreCase.
         */
        public static final String PARAM_COMMON_YES = "YES";
        public static final String PARAM_COMMON_NO = "NO";


    }

}
