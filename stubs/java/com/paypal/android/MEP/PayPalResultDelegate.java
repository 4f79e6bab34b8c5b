/*
 * Only the cancel callback exists here; the library's interface also reports success and failure.
 */
package com.paypal.android.MEP;

/**
 * Stand-in for the PayPal library's result callback: the checkout stand-in only ever cancels.
 */
public interface PayPalResultDelegate {
	void onPaymentCanceled(String paymentStatus);
}
