/*
 * Static, mutable settings that PreOrderParams.getTask copies into the launch bundle for the
 * credit SDK activity.
 */
package loan.kmmob.com.loan2.bean;

public class ParamContents{
	
	public static String userId = "111111";
	public static String apiKey = "YOUR_API_KEY";
	public static String bannerBgColor = "#68b1fe";
	public static String bannerTxtColor = "#ffffff";
	public static String themeColor = "#ffffff";
	public static String agreementUrl = "https://api.xinyan.com/agreement.html";
	public static String mMemberId = "YOUR_MEMBER_ID"; //商户号
	public static String mTerminalId = "YOUR_TERMINAL_ID";//终端号
	public static String mToken = "YOUR_TOKEN";//授权码
	public static String mTradeNo = "YOUR_TRADE_NO";

}
