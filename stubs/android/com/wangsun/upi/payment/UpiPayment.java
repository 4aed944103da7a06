// Stand-in for the UPI payment library (a payment service, not rebuilt): no UPI app is installed,
// so every payment answers unpaid through onError.
package com.wangsun.upi.payment;

import android.content.Context;

import com.wangsun.upi.payment.model.PaymentDetail;
import com.wangsun.upi.payment.model.TransactionDetails;

import java.util.ArrayList;

public class UpiPayment {

    public interface OnUpiPaymentListener {
        void onError(String msg);

        void onSubmitted(TransactionDetails td);

        void onSuccess(TransactionDetails td);
    }

    private static final ArrayList<String> UPI_APPS = new ArrayList<>();
    private OnUpiPaymentListener listener;

    public UpiPayment(Context context) {
    }

    public static void getExistingUpiApps(Context context) {
        UPI_APPS.clear();
    }

    public static ArrayList<String> getUPI_APPS() {
        return UPI_APPS;
    }

    public UpiPayment setPaymentDetail(PaymentDetail paymentDetail) {
        return this;
    }

    public UpiPayment setUpiApps(ArrayList<String> apps) {
        return this;
    }

    public UpiPayment setCallBackListener(OnUpiPaymentListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Always fails here; the library opens a UPI app.
     */
    public void pay() {
        if (listener != null) {
            listener.onError("No UPI app found");
        }
    }
}
