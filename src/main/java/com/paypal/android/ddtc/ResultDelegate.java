/*
 * Writes a cancelled checkout into PayPalGUI's static result fields. The status becomes the title,
 * a fixed sentence becomes the info and the extra line is emptied, which is what PayPalGUI shows
 * once the checkout returns.
 */
package com.paypal.android.ddtc;

import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

/**
 * Receives the checkout's answer from the PayPal library and keeps it in PayPalGUI's result
 * fields. The library carries it to its checkout in an Intent, so it is Serializable.
 */
public class ResultDelegate implements PayPalResultDelegate, Serializable {

	public void onPaymentCanceled(String paymentStatus) {
		PayPalGUI.resultTitle = paymentStatus;
		PayPalGUI.resultInfo = "The transaction has been cancelled.";
		PayPalGUI.resultExtra = "";
	}
}
