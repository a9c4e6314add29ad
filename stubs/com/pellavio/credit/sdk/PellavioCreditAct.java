// Stand-in for the credit SDK's third-party credit-data sign-in screen. It shows the import address
// built from the launch extras (Contents.UrlManager with the KeyInfo.Key extras) and asks the person to
// confirm; it answers RESULT_OK with the extra "result", a JSON text whose "code" is 1 when confirmed
// and -1 when cancelled (the cancel button or back).
package com.pellavio.credit.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.credit.sdk.contents.Contents;
import com.pellavio.credit.sdk.contents.KeyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PellavioCreditAct extends Activity {
    private static final String RESULT = "result";
    private static final int CODE_SUCCESS = 1;
    private static final int CODE_CANCEL = -1;

    private String function;
    private String tradeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        function = intent.getStringExtra(KeyInfo.Key.function);
        tradeNo = intent.getStringExtra(KeyInfo.Key.trade_no);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView address = new TextView(this);
        address.setText(importUrl(intent));
        root.addView(address);

        Button confirm = new Button(this);
        confirm.setText("确认");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(CODE_SUCCESS);
            }
        });
        root.addView(confirm);

        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(CODE_CANCEL);
            }
        });
        root.addView(cancel);

        setContentView(root);
    }

    /**
     * The H5 import address: the test or product host by the "environment" extra (Contents.UrlManager.En_Test
     * or En_Product), then the import page with function, userId, apiKey and themeColor, then the trade number.
     */
    private static String importUrl(Intent intent) {
        String page = Contents.UrlManager.En_Test.equals(intent.getStringExtra(KeyInfo.Key.environment))
                ? Contents.UrlManager.BASE_URL_TEST + Contents.UrlManager.PARAM_H5_IMPORT_URL_TEST
                : Contents.UrlManager.BASE_URL_PRODUCT + Contents.UrlManager.PARAM_H5_IMPORT_URL;
        return String.format(page,
                intent.getStringExtra(KeyInfo.Key.function),
                intent.getStringExtra(KeyInfo.Key.userId),
                intent.getStringExtra(KeyInfo.Key.apiKey),
                intent.getStringExtra(KeyInfo.Key.themeColor))
                + intent.getStringExtra(KeyInfo.Key.trade_no);
    }

    @Override
    public void onBackPressed() {
        answer(CODE_CANCEL);
    }

    private void answer(int code) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            if (code == CODE_SUCCESS) {
                result.put(KeyInfo.Key.function, function);
                result.put(KeyInfo.Key.trade_no, tradeNo);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, new Intent().putExtra(RESULT, result.toString()));
        finish();
    }
}
