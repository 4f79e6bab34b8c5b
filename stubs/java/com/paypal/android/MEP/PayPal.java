package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Stand-in for the PayPal mobile payments library, a billing service that is not rebuilt here:
 * only the members the app calls. There is no PayPal server: initWithAppID makes the one
 * instance, which then reports itself initialised, the settings are taken and not used, and
 * checkout opens PayPalActivity, which always answers unpaid.
 */
public class PayPal {
	private static PayPal instance = null;

	public static PayPal getInstance() {
		return instance;
	}

	/**
	 * appID and server are ignored here, while the library uses them to pick and contact a PayPal
	 * server.
	 */
	public static PayPal initWithAppID(Context context, String appID, int server) {
		instance = new PayPal();
		return instance;
	}

	public static String getBuild() {
		return "stand-in";
	}

	public boolean isLibraryInitialized() {
		return instance == this;
	}

	public void setLanguage(String language) {
	}

	public void setFeesPayer(int feesPayer) {
	}

	public void setShippingEnabled(boolean enabled) {
	}

	public void setDynamicAmountCalculationEnabled(boolean enabled) {
	}

	/**
	 * style and textType are ignored here; the library chooses its button's look from them.
	 */
	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		return new CheckoutButton(context);
	}

	/**
	 * The Intent that starts the checkout of payment; its result also goes to delegate.
	 */
	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
		Intent intent = new Intent(context, PayPalActivity.class);
		intent.putExtra(PayPalActivity.EXTRA_PAYMENT, payment);
		intent.putExtra(PayPalActivity.EXTRA_DELEGATE, (Serializable) delegate);
		return intent;
	}
}
