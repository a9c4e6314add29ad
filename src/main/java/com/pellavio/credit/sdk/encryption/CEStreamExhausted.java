/*
 * An IOException subtype created with neither a message nor a cause.
 */
package com.pellavio.credit.sdk.encryption;

import java.io.IOException;


public class CEStreamExhausted extends IOException {
    public CEStreamExhausted() {
	super();
    }
}
