/*
 * Parts for building the payment request: each pair is written as key=value and pairs are joined
 * by "&", e.g. amount=10&currency=X, then sent to TRANS_URL.
 */
package com.jalrenix.metrimonial.ccavenue.utility;

public class Constants {

    public static final String PARAMETER_SEP ="&";
    public static final String PARAMETER_EQUALS ="=";
    public static final String TRANS_URL ="https://secure.ccavenue.com/transaction/initTrans";
}
