/*
 * Gson fills url from the reply's key of the same name; other keys are ignored.
 */
package loan.kmmob.com.loan2.bean;

/**
 * Reply of the update check when a newer version exists: where to download it.
 */
public class AppUpdate {

    private String url;

    public String getUrl() {
        return url;
    }
}
