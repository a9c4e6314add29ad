/*
 * Read-only snapshot of the logged-in user with getters only, so a fresh instance keeps the Java
 * defaults: a null token, zero amounts and result 0 ("new").
 */
package loan.kmmob.com.loan2.bean;

/**
 * The logged-in user as the server sends it, kept as JSON in the preferences by UserDao. A new
 * UserData (no token) stands for "not logged in".
 */
public class UserData {

    /**
     * This is null in a freshly constructed instance, and that absence is what marks the
     * logged-out state.
     */
    private String token;
    private int ID;
    private String tel;
    /**
     * Credit granted, in whole yuan.
     */
    private int credit_money;
    /**
     * Amount still to repay, in yuan.
     */
    private double withdraw_money;
    /**
     * Review state of the account (0 new, 110 under review, 100 credit granted, ...), read by the
     * home screen.
     */
    private int result;
    private String qq;
    private String icon;

    public String getToken() {
        return token;
    }

    public int getID() {
        return ID;
    }

    public String getTel() {
        return tel;
    }

    public int getCredit_money() {
        return credit_money;
    }

    /**
     * Unlike credit_money this is a double, so the amount still owed can carry fractions of a
     * yuan.
     */
    public double getWithdraw_money() {
        return withdraw_money;
    }

    public int getResult() {
        return result;
    }

    public String getQq() {
        return qq;
    }

    public String getIcon() {
        return icon;
    }
}
