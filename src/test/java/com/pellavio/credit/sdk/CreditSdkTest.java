/*
 * Checks, under Robolectric, that starting the test application has already initialised the Moxie
 * SDK with that application, and that the SDK's ciphers round-trip. Utils.enCodeData must give
 * text that ThreeDes decrypts, with SECRET_KEY, back to the Base64 of the input.
 * DecodeMerInfo.decodeSign must map a decrypted sign's COMMCODE, COMMNAME and COMMKEY to COMMCODE,
 * MERCHANTNAME and KEY.
 */
package com.pellavio.credit.sdk;

import com.moxie.client.manager.MoxieSDK;
import com.pellavio.credit.sdk.contents.Contents;
import com.pellavio.credit.sdk.encryption.DecodeMerInfo;
import com.pellavio.credit.sdk.encryption.SecurityUtil;
import com.pellavio.credit.sdk.encryption.ThreeDes;
import com.pellavio.credit.sdk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CreditSdkTest {

    @Test
    public void appStartInitialisesTheSdkAndItsCiphersRoundTrip() throws Exception {
        assertTrue(MoxieSDK.isInitialized());
        assertSame(RuntimeEnvironment.getApplication(), MoxieSDK.getApplication());

        byte[] data = "member=8000010001&trade=TB1".getBytes("UTF-8");
        String sealed = Utils.enCodeData(data);
        assertEquals(java.util.Base64.getEncoder().encodeToString(data), ThreeDes.desDecrypt(sealed, Contents.UrlManager.SECRET_KEY));

        Map<String, String> mer = DecodeMerInfo.decodeSign(
                SecurityUtil.threeDesEncrypt("COMMCODE=M01&COMMNAME=Shop&COMMKEY=k9", "YOUR_DECRYPT_KEY"));
        assertEquals("M01", mer.get("COMMCODE"));
        assertEquals("Shop", mer.get("MERCHANTNAME"));
        assertEquals("k9", mer.get("KEY"));
        // decodeSign gives null both for text that is not a sign and for a sign encrypted under a
        // different key.
        assertNull(DecodeMerInfo.decodeSign("not a sign"));
        assertNull(DecodeMerInfo.decodeSign(SecurityUtil.threeDesEncrypt("COMMCODE=M01", "another key")));
    }
}
