/*
 * Drives PayPalGUI under Robolectric. The tests cover its first screen and exit button, a checkout
 * answered by PayPalActivity with a cancel, and the success and failure branches of
 * onActivityResult fed by hand. Every test first waits in ready, because the checkout button
 * exists only after PayPalGUI's init thread has reported back. Results travel through PayPalGUI's
 * static fields, so a test resets any it later asserts on.
 */
package com.paypal.android.ddtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.PayPalPayment;

import info.ralvabex.prod.VAMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class PayPalGUITest {

	/** Waits until the init thread has reported to the screen through its Handler. */
	private static PayPalGUI ready(PayPalGUI gui) throws Exception {
		// Polls at most 100 times at 50 ms, about 5 seconds, idling the main looper so that the
		// Handler's posted message runs. If time runs out it returns with launchSimplePayment
		// still null, and the caller's next use fails.
		for (int i = 0; i < 100 && gui.launchSimplePayment == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return gui;
	}

	@Test
	public void opensWithCheckoutButtonAndExits() throws Exception {
		ActivityController<PayPalGUI> controller = Robolectric.buildActivity(PayPalGUI.class).create();
		PayPalGUI gui = controller.get();
		// Read straight after create, before start, while the connecting text is still shown.
		assertEquals("Must Buy To Use.\nConnecting to PayPal ...\nPlease wait ...", gui.info.getText().toString());
		// The same activity is moved on to visible and then awaited, so gui and the returned
		// object are one instance.
		ready(controller.start().resume().visible().get());
		assertEquals(gui.layoutSimplePayment, gui.launchSimplePayment.getParent());
		assertEquals(View.VISIBLE, gui.labelSimplePayment.getVisibility());
		assertEquals("VIDEO AUDIO MIXER PAYMENT:\nThe Product Cost 1.49 (USD)", gui.labelSimplePayment.getText().toString());
		assertEquals(View.VISIBLE, gui.labelKey.getVisibility());
		assertTrue(gui.appVersion.getText().toString().contains("Build " + PayPalGUI.build));
		// Once ready, the waiting text is hidden.
		assertEquals(View.GONE, gui.info.getVisibility());
		gui.exitApp.performClick();
		assertTrue(gui.isFinishing());
	}

	@Test
	public void checkoutOfThePaymentIsCancelled() throws Exception {
		// Set before setup because the IMEI ends up as the payment's customID, checked below.
		VAMain.imei = "358240051111110";
		PayPalGUI gui = ready(Robolectric.buildActivity(PayPalGUI.class).setup().get());
		gui.launchSimplePayment.performClick();
		// The checkout button starts the Intent made by PayPal.checkout for a result, and the
		// payment travels in that Intent as a Serializable extra.
		ShadowActivity.IntentForResult checkout = shadowOf(gui).getNextStartedActivityForResult();
		PayPalPayment payment = (PayPalPayment) checkout.intent.getSerializableExtra(PayPalActivity.EXTRA_PAYMENT);
		assertEquals("USD", payment.currencyType);
		assertEquals(new BigDecimal("1.49"), payment.subtotal);
		assertEquals("merchant@payments.example", payment.recipient);
		assertEquals(1, payment.invoiceData.getInvoiceItems().size());
		assertEquals("358240051111110", payment.customID);

		// resultTitle is static and outlives other tests, so it is cleared here to prove this
		// checkout's delegate wrote CANCELED.
		PayPalGUI.resultTitle = null;
		// Building PayPalActivity from the checkout Intent runs its onCreate, which calls the
		// delegate carried in that Intent and finishes.
		PayPalActivity answer = Robolectric.buildActivity(PayPalActivity.class, checkout.intent).setup().get();
		assertTrue(answer.isFinishing());
		assertEquals("CANCELED", PayPalGUI.resultTitle);
		// Feeds PayPalActivity's result back as the system would, so PayPalGUI copies the static
		// result fields onto its screen.
		shadowOf(gui).receiveResult(checkout.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
		assertEquals("CANCELED", gui.title.getText().toString());
		assertEquals("The transaction has been cancelled.", gui.info.getText().toString());
	}

	@Test
	public void paidAndFailedResultsAreShown() throws Exception {
		PayPalGUI gui = ready(Robolectric.buildActivity(PayPalGUI.class).setup().get());
		// onActivityResult is called directly with a made-up pay key: RESULT_OK gives SUCCESS, and
		// the key is shown as "Transaction ID: AP-42".
		gui.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("com.paypal.android.PAY_KEY", "AP-42"));
		assertEquals("SUCCESS", gui.title.getText().toString());
		assertEquals("Transaction ID: AP-42", gui.extra.getText().toString());

		// Result code 2 with the error extras takes the failure branch: the message goes to info
		// and the error ID to extra.
		gui.onActivityResult(1, 2, new Intent().putExtra("com.paypal.android.ERROR_MESSAGE", "Card declined")
				.putExtra("com.paypal.android.ERROR_ID", "520"));
		assertEquals("FAILURE", gui.title.getText().toString());
		assertEquals("Card declined", gui.info.getText().toString());
		assertEquals("Error ID: 520", gui.extra.getText().toString());
	}
}
