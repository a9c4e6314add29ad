/*
 * One article as Gson parses it. Field names follow the JSON keys, snake_case included, and the
 * two booleans together choose how a tap opens the article.
 */
package loan.kmmob.com.loan2.bean;

/**
 * One article of the home list. is_open_browser opens url in the browser, is_url opens url in
 * the app's web page, and neither opens the detail page built from id.
 */
public class Article {

    private String id;
    private String title;
    private String summary;
    private String icon;
    private String created_at;
    private String url;
    /**
     * When a key is missing, its boolean stays false; with both false, the tap falls back to the
     * detail page built from id.
     */
    private boolean is_url;
    private boolean is_open_browser;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * A path relative to Config.CDN.
     */
    public String getIcon() {
        return icon;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"; the list shows the part before the space.
     */
    public String getCreated_at() {
        return created_at;
    }

    public String getUrl() {
        return url;
    }

    public boolean is_url() {
        return is_url;
    }

    public boolean is_open_browser() {
        return is_open_browser;
    }
}
