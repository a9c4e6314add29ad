/*
 * Read-only holder of the reply. taobaoId goes back with the notify request, while the five
 * strings are passed to the credit SDK when it starts.
 */
package loan.kmmob.com.loan2.bean;

/**
 * Reply of /user/info/taobao/create: the record id for the notify request and the values the
 * credit SDK is started with.
 */
public class XYTaobao {

    /**
     * This is an int, unlike the other fields, because it is the server's record id and not a
     * value for the SDK.
     */
    private int taobaoId;
    private String agreementUrl;
    private String memberId;
    private String terminalId;
    private String userId;
    private String tradeNo;

    public int getTaobaoId() {
        return taobaoId;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getUserId() {
        return userId;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
