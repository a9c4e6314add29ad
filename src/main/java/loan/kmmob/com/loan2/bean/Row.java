/*
 * Value holder for one list row that is built through a constructor and only read after that.
 */
package loan.kmmob.com.loan2.bean;

/**
 * One row of a settings-style list: an optional icon (a drawable id, 0 for none) and its text.
 */
public class Row {

    private int icon;
    private String text;

    public Row(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    /**
     * Text-only rows get icon 0, the "none" value, so a renderer can skip the image when getIcon()
     * returns 0.
     */
    public Row(String text) {
        this(0, text);
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
