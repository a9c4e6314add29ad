/*
 * Returns a new empty array on each call, so callers that loop over it show nothing.
 */
package loan.kmmob.com.loan2.until;

/**
 * Lines for the notice row of the home and apply screens. The backend sends no such lines and no
 * screen shows them yet, so there are none: invented borrower notices would mislead.
 */
public class MakeRowInfoText {

    public static String[] getStr() {
        return new String[0];
    }
}
