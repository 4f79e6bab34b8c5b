/*
 * Unlike the library's checkout screen, nothing is shown and the payment extra is never read.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the PayPal library's checkout screen. Nothing here can take a payment, so it
 * always answers unpaid: it tells the delegate that the payment was cancelled and finishes
 * with RESULT_CANCELED.
 */
public class PayPalActivity extends Activity {
	public static final String EXTRA_PAYMENT = "com.paypal.android.MEP.PAYMENT";
	public static final String EXTRA_DELEGATE = "com.paypal.android.MEP.DELEGATE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayPalResultDelegate delegate = (PayPalResultDelegate) getIntent().getSerializableExtra(EXTRA_DELEGATE);
		delegate.onPaymentCanceled("CANCELED");
		setResult(RESULT_CANCELED);
		finish();
	}
}
