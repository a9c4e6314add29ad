/*
 * One message list entry as parsed by Gson, with each field named after its JSON key.
 */
package loan.kmmob.com.loan2.bean;

/**
 * One message of the message list. is_read is 1 once its detail page has been opened.
 */
public class Message {

    private int id;
    private String title;
    private String summary;
    private String icon;
    private String created_at;
    /**
     * Compare this with 1; a missing key parses to 0, which means unread.
     */
    private int is_read;

    public int getId() {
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

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_read() {
        return is_read;
    }
}
