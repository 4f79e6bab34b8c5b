package com.paypal.android.MEP;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the PayPal library's invoice: the list of its items.
 */
public class PayPalInvoiceData implements Serializable {
	private ArrayList<PayPalInvoiceItem> invoiceItems = new ArrayList<PayPalInvoiceItem>();

	public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
		return invoiceItems;
	}
}
