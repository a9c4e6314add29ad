/*
 * One loan term as parsed by Gson, with each field named after its JSON key.
 */
package loan.kmmob.com.loan2.bean;

/**
 * One loan term of /user/applicant/type/list: its length in days and the three rates taken off
 * the amount (as decimal strings, 0.01 for one percent).
 */
public class GetMoneyConfigBean {

    private int id;
    private int day;
    /**
     * The rates are strings and must be parsed before any arithmetic; e.g. "0.05" of 1000 yuan is
     * 50.
     */
    private String rate;
    private String serverRate;
    private String withdrawRate;

    public int getId() {
        return id;
    }

    public int getDay() {
        return day;
    }

    public String getRate() {
        return rate;
    }

    public String getServerRate() {
        return serverRate;
    }

    public String getWithdrawRate() {
        return withdrawRate;
    }
}
