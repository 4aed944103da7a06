// Stand-in for the UPI payment library's TransactionDetails (not served here): a payment's outcome.
package com.wangsun.upi.payment.model;

public class TransactionDetails {

    private final String transactionId;
    private final String status;

    public TransactionDetails(String transactionId, String status) {
        this.transactionId = transactionId;
        this.status = status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public String toString() {
        return "TransactionDetails(transactionId=" + transactionId + ", status=" + status + ")";
    }
}
