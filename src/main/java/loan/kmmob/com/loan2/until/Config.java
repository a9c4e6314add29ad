/*
 * Holds app-wide settings as mutable public statics: client identity and version strings, the
 * backend base URL, endpoint URLs, format templates with %s slots, H5 bridge action names and
 * asset locations. Each endpoint is concatenated from BASE_URL when the class initialises, so the
 * base must be chosen through the system property before first use. Templates are meant for
 * String.format, while plain endpoints carry no query slots.
 */
package loan.kmmob.com.loan2.until;

/**
 * Shared settings kept in mutable public statics.
 */
public class Config {
    public static String App_Id = "YOUR_APP_ID";
    /**
     * Starts empty and nothing in this class assigns it, so it holds no token until other code
     * writes one.
     */
    public static String User_Token = "";
    public static String System = "";
    public static String Module = "USER";
    public static String App_Version = "";
    /**
     * Held as text, so it is sent or compared as the string 1.2 rather than as a number.
     */
    public static String Api_Version = "1.2";
    public static String SP_NAME = "loan";

    /**
     * Static fields are set in source order and the URLs below copy this value once when the class
     * loads. Reassigning it at runtime does not change them. The system property loan.base_url,
     * when set, points the app at another backend.
     */
    public static String BASE_URL = java.lang.System.getProperty("loan.base_url", "https://api.lender.example");

    /**
     * Absolute http addresses that do not derive from BASE_URL, so setting loan.base_url leaves
     * both assets where they are.
     */
    public static String MY_CSS = "http://assets.lender.example/css/my.css";
    public static String MY_JS = "http://assets.lender.example/css/my.js";


    //接口模块
    public static String USER_DKTY = BASE_URL + "/user/money/dkty?type_id=%s&user_id=%s&money=%s&zfb_account=%s&zfb_name=%s";//借款体验
    public static String USER_MZSM = BASE_URL + "/user/about/mzsm";
    public static String USER_REGIST = BASE_URL + "/user/user/register";
    public static String USER_LOGIN = BASE_URL + "/user/user/login";
    public static String USER_LOGIN_OUT = BASE_URL + "/user/user/logout";
    public static String USER_FRESH = BASE_URL + "/user/user/refresh";
    public static String NET_ARTICLE = BASE_URL + "/user/app/article/list";//费率
    public static String ARTICLE_DETAIL = BASE_URL + "/user/app/article/detail";//文章详情
    public static String USER_INFO_COMMIT = BASE_URL + "/user/info/verify/v4/create";
    public static String USER_CONFIG = BASE_URL + "/user/info/config";
    public static String USER_INFO_FILL = BASE_URL + "/user/info/fill";//信息回显
    public static String USER_INFO_CREATE = BASE_URL + "/user/info/person/create";//信息创建
    public static String USER_CONTACT_CREATE = BASE_URL + "/user/info/contact/create";
    /**
     * Verification steps come in create and notify pairs under /user/info/<kind>/, and the taobao
     * pair keeps that layout despite its XY_ prefix.
     */
    public static String USER_FACE_CREATE = BASE_URL + "/user/info/face/create";
    public static String USER_FACE_NOTIFY = BASE_URL + "/user/info/face/notify";
    public static String USER_ZMXY_CREATE = BASE_URL + "/user/info/zmxy/create";
    public static String USER_ZMXY_NOTIFY = BASE_URL + "/user/info/zmxy/notify";
    public static String USER_MOBILE_CREATE = BASE_URL + "/user/info/mobile/create";
    public static String USER_MOBILE_NOTIFY = BASE_URL + "/user/info/mobile/notify";
    public static String XY_TAOBAO_CREATE = BASE_URL + "/user/info/taobao/create";
    public static String XY_TAOBAO_NOTIFY = BASE_URL + "/user/info/taobao/notify";

    /**
     * The %s slots are filled in order by String.format, here params then sign. Arguments must
     * follow that order.
     */
    public static String USER_FACE_BACK = BASE_URL + "/pub/zmxy/face?params=%s&sign=%s";

    public static String USER_BANNER = BASE_URL + "/user/banner/list";
    /**
     * One slot: String.format(USER_BANNER_DETAIL, "7") gives .../user/banner/detail?id=7, and
     * format does not URL-encode the argument.
     */
    public static String USER_BANNER_DETAIL = BASE_URL + "/user/banner/detail?id=%s";
    public static String USER_ORDER = BASE_URL + "/user/applicant/list";
    public static String USER_MONEY_CONFIG = BASE_URL + "/user/applicant/type/list";
    public static String USER_MONEY_APPLAY = BASE_URL + "/user/applicant/create";
    public static String USER_ORDER_DETAIL = BASE_URL + "/user/applicant/detail";
    public static String USER_MONEY_BACK = BASE_URL + "/user/money/back";
    public static String USER_ABOUT = BASE_URL + "/user/app/about";
    public static String USER_FEEDBACK = BASE_URL + "/user/app/feedback";
    public static String USER_RECODE = BASE_URL + "/user/user/reset";
    public static String USER_FDCODE = BASE_URL + "/user/user/findback";
    public static String USER_SMS = BASE_URL + "/user/user/sms";


    public static String SYSTEM_CONFIG = BASE_URL + "/user/app/config/list";
    public static String SYSTEM_PUBLISH = BASE_URL + "/user/app/publish";
    public static String SYSTEM_UPDATE_CHECK = BASE_URL + "/user/app/update/check";


    //H5模块
    public static String CALLBACK = "kmnative";
    /**
     * Each action value equals its field name, unlike CALLBACK's lowercase kmnative, so matching
     * must use these exact strings.
     */
    public static String UPLOAD = "UPLOAD";
    public static String VERIFY_PERSON = "VERIFY_PERSON";
    public static String VERIFY_FACE = "VERIFY_FACE";
    public static String VERIFY_CONTACT = "VERIFY_CONTACT";
    public static String VERIFY_ZMXY = "VERIFY_ZMXY";
    public static String VERIFY_TAOBAO = "VERIFY_TAOBAO";
    public static String VERIFY_MOBILE = "VERIFY_MOBILE";
    /**
     * Keeps its trailing slash, so relative paths are appended with no leading slash.
     */
    public static String CDN = "https://cdn.lender.example/";


    /**
     * Still built from BASE_URL, unlike CDN just above, so these follow the loan.base_url
     * override.
     */
    public static String MessageList = BASE_URL + "/user/app/message/list";
    public static String MessageDetailWeb = BASE_URL + "/user/app/message/detail";

}
