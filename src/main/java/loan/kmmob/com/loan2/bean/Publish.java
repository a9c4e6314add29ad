/*
 * Read-only holder of a notice's title and summary: it has no constructor or setters, so no shown
 * code writes either field.
 */
package loan.kmmob.com.loan2.bean;

/**
 * The current notice, shown once as a dialog on the home screen.
 */
public class Publish {

    private String title;
    private String summary;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
