/*
 * Hands a chat request to the QQ app through its URL scheme, and shows a toast when no app can
 * handle it.
 */
package com.bralavo.altsdk.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralavo.altsdk.until.ToastUtil;

public class Qq {

    /**
     * Opens a QQ chat with the given number in the QQ app; without an app for it, says so.
     */
    public void openConnect(Context context, String qq) {
        // The number is appended to the URI as it is, with no encoding.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("请先安装QQ");
        }
    }
}
