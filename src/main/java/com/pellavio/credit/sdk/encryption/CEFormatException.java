/*
 * An IOException subtype that only carries a message string.
 */
package com.pellavio.credit.sdk.encryption;

import java.io.IOException;

public class CEFormatException extends IOException {
    public CEFormatException(String s) {
	super(s);
    }
}
