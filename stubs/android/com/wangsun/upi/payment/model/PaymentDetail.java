// Stand-in for the UPI payment library's PaymentDetail (not served here): what is to be paid.
package com.wangsun.upi.payment.model;

public class PaymentDetail {

    public final String vpa;
    public final String name;
    public final String payeeMerchantCode;
    public final String txnRefId;
    public final String description;
    public final String amount;

    public PaymentDetail(String vpa, String name, String payeeMerchantCode, String txnRefId, String description, String amount) {
        this.vpa = vpa;
        this.name = name;
        this.payeeMerchantCode = payeeMerchantCode;
        this.txnRefId = txnRefId;
        this.description = description;
        this.amount = amount;
    }
}
