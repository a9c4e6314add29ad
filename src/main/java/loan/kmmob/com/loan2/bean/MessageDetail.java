/*
 * Gson fills these four private fields by name from the message detail JSON.
 */
package loan.kmmob.com.loan2.bean;

/**
 * One message in full, as its detail page shows it.
 */
public class MessageDetail {

    private int id;
    private String title;
    private String summary;
    private String created_at;
}
