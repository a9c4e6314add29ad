/*
 * Plain data holder for four strings: member_id, terminal_id, trade_no and txn_type. They can be
 * reached as public fields or through getters and setters. The field names match entries in
 * KeyInfo.Key. toString prints all four values quoted, with a null value shown as null.
 */
package com.pellavio.credit.sdk.bean;

public class EncrytpInfo {
    public String member_id;
    public String terminal_id;
    public String trade_no;
    public String txn_type;

    @Override
    public String toString() {
        return "EncrytpInfo{" +
                "member_id='" + member_id + '\'' +
                ", terminal_id='" + terminal_id + '\'' +
                ", trade_no='" + trade_no + '\'' +
                ", txn_type='" + txn_type + '\'' +
                '}';
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getTxn_type() {
        return txn_type;
    }

    public void setTxn_type(String txn_type) {
        this.txn_type = txn_type;
    }
}
