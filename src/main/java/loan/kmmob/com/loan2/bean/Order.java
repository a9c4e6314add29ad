/*
 * Wraps the order list reply, where the JSON key one holds an array of OneBean. The list starts
 * empty, so a reply without that key still gives an empty list rather than null.
 */
package loan.kmmob.com.loan2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /user/applicant/list: the user's orders, newest first as the server sends them.
 */
public class Order {

    private List<OneBean> one = new ArrayList<>();

    public List<OneBean> getOne() {
        return one;
    }

    /**
     * One order. Serializable, so a row can hand it to the detail screens as an extra. result is
     * 1 applying, 2 granted, 3 refused, 4 repaying, 5 repaid; money and back_money (repaid so
     * far) are whole yuan; day is the term in days, counted from begin_date; system_date is the
     * server's today. Dates are "yyyy-MM-dd".
     */
    public static class OneBean implements Serializable {

        /**
         * The upper-case ID matches the JSON key exactly, since Gson maps keys to field names.
         */
        private int ID;
        private int money;
        /**
         * The amount still owed is money minus back_money; e.g. 1000 - 300 = 700 yuan.
         */
        private int back_money;
        private int result;
        /**
         * A string even though it holds a count of days; e.g. "7" must be parsed to 7 before it is
         * added to begin_date.
         */
        private String day;
        private String created_at;
        private String begin_date;
        private String system_date;

        public int getID() {
            return ID;
        }

        public int getMoney() {
            return money;
        }

        public int getBack_money() {
            return back_money;
        }

        public int getResult() {
            return result;
        }

        public String getDay() {
            return day;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getBegin_date() {
            return begin_date;
        }

        public String getSystem_date() {
            return system_date;
        }
    }
}
