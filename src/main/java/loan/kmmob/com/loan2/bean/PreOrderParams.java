/*
 * Builds the launch Bundle for PellavioCreditAct and starts it from the given activity. The
 * constructor saves its arguments and then calls getTask, which does the building and launching.
 * Member and terminal ids in the bundle come from ParamContents, not from the constructor's
 * memberId and terminalId. dataContent, notifyUrl and the generated transaction id are stored but
 * never put into the bundle.
 */
package loan.kmmob.com.loan2.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellavio.credit.sdk.PellavioCreditAct;

/**
 * Constructing this starts PellavioCreditAct at once, with request code 0, so the calling activity
 * must handle that code in onActivityResult.
 */
public class PreOrderParams{
	private Activity mActivity;
	//公共参数
	private String mMemberId;
	private String mTerminalId;
	private String mDataContent;
	private String mTxnType;
	private String mTransId;
	private final String mOrderEn;
	private String mNotifyUrl;
	String preOrder;

	public PreOrderParams(Activity activity,String memberId,String terminalId,String dataContent,String txnType,String notifyUrl,String orderInfo,String orderEn) {
		mActivity = activity;
		mMemberId = memberId;
		mTerminalId = terminalId;
		mDataContent = dataContent;
		mTxnType = txnType;
		// Current time in milliseconds, kept only in this field.
		mTransId = String.valueOf(System.currentTimeMillis());
		mOrderEn = orderEn;
		mNotifyUrl = notifyUrl;
		// The bundle returned by getTask is discarded here.
		getTask(mActivity,mTxnType,orderInfo, mOrderEn);
	}


	/**
	 * txnType fills both "function" and "txn_type", tradeNo (the constructor's orderInfo) fills
	 * "trade_no", and orderEn fills "environment". Each call starts another PellavioCreditAct with
	 * request code 0.
	 */
	public Bundle getTask(Activity mActivity,String txnType,String tradeNo,String orderEn){
		Bundle data = new Bundle();
		data.putString("userId", ParamContents.userId);
		data.putString("apiKey", ParamContents.apiKey);
		data.putString("bannerBgColor", ParamContents.bannerBgColor);
		data.putString("bannerTxtColor", ParamContents.bannerTxtColor);
		data.putString("themeColor", ParamContents.themeColor);
		data.putString("agreementUrl", ParamContents.agreementUrl);
		data.putString("function", txnType);
		data.putString("member_id", ParamContents.mMemberId);
		data.putString("terminal_id", ParamContents.mTerminalId);
		data.putString("trade_no", tradeNo);
		data.putString("txn_type", txnType);
		data.putString("quit_on_fail", "YES");
		data.putString("environment", orderEn);
		data.putString("version", "v2");

		Intent intent = new Intent(mActivity, PellavioCreditAct.class);

		intent.putExtras(data);
		mActivity.startActivityForResult(intent, 0);

		return data;
	}

}
