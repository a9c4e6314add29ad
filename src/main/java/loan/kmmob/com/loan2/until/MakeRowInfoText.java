package loan.kmmob.com.loan2.until;

import java.util.Random;

/**
 * Lines for the scrolling notice row of the home and apply screens. They are generated, not
 * taken from real users: each line pairs a masked phone number (a common mobile prefix, four
 * stars, four random digits) with an amount in hundreds of yuan.
 */
public class MakeRowInfoText {

    static final String[] PREFIX = {"130", "131", "132", "133", "135", "136", "137", "138", "139",
            "150", "151", "152", "155", "156", "157", "158", "159", "177", "180", "181", "186", "187", "188", "189"};

    static final int COUNT = 20;

    /**
     * A fresh set of COUNT lines on every call, for example "138****0527 成功借款 2300 元".
     */
    public static String[] getStr() {
        Random random = new Random();
        String[] str = new String[COUNT];
        for (int i = 0; i < COUNT; i++) {
            String tel = PREFIX[random.nextInt(PREFIX.length)] + "****" + String.format("%04d", random.nextInt(10000));
            int money = (random.nextInt(50) + 1) * 100;
            str[i] = tel + " 成功借款 " + money + " 元";
        }
        return str;
    }
}
