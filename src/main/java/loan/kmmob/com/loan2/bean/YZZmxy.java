/*
 * Plain bean pairing a zmxy record id with a URL, read and written through getters and setters.
 */
package loan.kmmob.com.loan2.bean;

public class YZZmxy {

    private int zmxy_id;
    private String url;

    public int getZmxy_id() {
        return zmxy_id;
    }

    public void setZmxy_id(int zmxy_id) {
        this.zmxy_id = zmxy_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
