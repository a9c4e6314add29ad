/*
 * Gson fills these fields by their JSON names. day is a string, e.g. "7", and money minus
 * back_money is what remains; e.g. 500 - 200 = 300 yuan.
 */
package loan.kmmob.com.loan2.bean;

/**
 * Reply of /user/applicant/detail: one order's amount and repaid part (whole yuan), its term in
 * days and when it was made.
 */
public class OrderDetail {

    private int ID;
    private int money;
    private int back_money;
    private String day;
    private String created_at;

    public int getMoney() {
        return money;
    }

    public int getBack_money() {
        return back_money;
    }

    public String getDay() {
        return day;
    }

    public String getCreated_at() {
        return created_at;
    }
}
