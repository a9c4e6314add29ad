/*
 * Plain bean pairing a mobile record id with a URL, read and written through getters and setters.
 */
package loan.kmmob.com.loan2.bean;

public class YZMobile {

    private int mobile_id;
    private String url;

    public int getMobile_id() {
        return mobile_id;
    }

    public void setMobile_id(int mobile_id) {
        this.mobile_id = mobile_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
