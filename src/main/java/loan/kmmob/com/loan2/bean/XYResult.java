/*
 * Holder of a single field; callers branch on getCode(), so 2 counts as verified and 0 does not.
 */
package loan.kmmob.com.loan2.bean;

/**
 * The "result" JSON the credit SDK's screen answers with: 1 or 2 verified, 0 and below a failure
 * or a cancel.
 */
public class XYResult {

    private int code;

    public int getCode() {
        return code;
    }
}
