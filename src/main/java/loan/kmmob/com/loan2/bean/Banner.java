/*
 * Gson fills the four private fields from the banner JSON by name; id is a number here, unlike
 * Article's string id.
 */
package loan.kmmob.com.loan2.bean;

/**
 * One banner of /user/banner/list; its page is Config.USER_BANNER_DETAIL with id.
 */
public class Banner {

    private int id;
    private String title;
    private String icon;
    private String url;
}
