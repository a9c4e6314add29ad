/*
 * Plain bean pairing a face record id with a URL, read and written through getters and setters.
 */
package loan.kmmob.com.loan2.bean;

public class YZFace {

    private int face_id;
    private String url;

    public int getFace_id() {
        return face_id;
    }

    public void setFace_id(int face_id) {
        this.face_id = face_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
