/*
 * Shows a one-screen purchase flow for a fixed-price product through the PayPal MPL library.
 * onCreate builds the whole view tree in code, with most rows hidden, and starts a background
 * thread that initializes the library. That thread posts INITIALIZE_SUCCESS or INITIALIZE_FAILURE
 * to hRefresh, which runs on the UI thread and either inserts the checkout button through
 * setupButtons or shows the failure text. A click on that button builds a payment with
 * ddtcSimplePayment and starts the library's checkout activity. onActivityResult then stores the
 * outcome in the static result strings, reports a success through VAMain.informPayment, and shows
 * the title, info and extra rows.
 */
package com.paypal.android.ddtc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import info.ralvabex.prod.VAMain;

import java.math.BigDecimal;

/**
 * This is the main library GUI activity responsible for loading the UI resources and handling the user interaction
 * with them. 
 *
 */
public class PayPalGUI extends Activity implements View.OnClickListener {
	
	//build data
	public static final String build = "10.12.09.8053";
	
	//app identification
   	private static final String appID = "APP-XXXXXXXXXXXXXXXXX";
   	        
	//defaults
	private static final int server = 1;
	
	//relevant codes for request and result (data parameters received from the library)
	private static final int request = 1;
	/**
	 * These are static, so the last outcome outlives any one instance. Every result for request 1
	 * reuses them, and a resultCode other than the three handled leaves the previous values in
	 * place.
	 */
	public static String resultInfo = null;
	public static String resultExtra = null;
	public static String resultTitle = null;
	
	//GUI controls and views
	ScrollView scroller;
	/**
	 * Holds only the product label at first; setupButtons appends the checkout button to it once
	 * initialization succeeds.
	 */
	LinearLayout layoutSimplePayment;
	/**
	 * Null until setupButtons runs; onClick compares clicked views against it by reference, and
	 * onActivityResult calls updateButton on it.
	 */
	CheckoutButton launchSimplePayment;
	TextView info, labelSimplePayment, labelKey, title, appVersion, extra;
	Button exitApp;
	
	//messages sent by the initialization thread when the library is ready or has failed
	protected static final int INITIALIZE_SUCCESS = 0;
	protected static final int INITIALIZE_FAILURE = 1;
	
	/**
	 * Created while the activity is built on the UI thread, so handleMessage runs there; the
	 * initialization thread posts here because views may only be touched from the UI thread. Any
	 * other message code falls through the switch and does nothing.
	 */
	Handler hRefresh = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
	    		case INITIALIZE_SUCCESS:
	    			setupButtons();
	            	break;
    			case INITIALIZE_FAILURE:
    				showFailure();
    				break;
    		}
    	}
    };
   
    /*
     * The entire UI is shown as vertical list, constructed in the code from linear layouts, text views and buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        //start the heavy duty initializations in a separate thread so this thread can update the UI more precisely
        Thread libraryInitializationThread = new Thread() {
        	public void run() {
				// initLibrary runs off the UI thread, so the library setup does not block the view
				// building below.
				initLibrary();
								
				// Checks the library's own initialized flag rather than whether initLibrary
				// created anything, so an instance left from an earlier run also leads to
				// INITIALIZE_SUCCESS.
				if (PayPal.getInstance().isLibraryInitialized()) {
					hRefresh.sendEmptyMessage(INITIALIZE_SUCCESS);
				} else {
					hRefresh.sendEmptyMessage(INITIALIZE_FAILURE);					
				}      		
        	}
        };
        // The thread starts before any view exists, yet its message is handled only after onCreate
        // returns, because the Handler shares this thread; setupButtons and showFailure therefore
        // always find the fields assigned below.
        libraryInitializationThread.start();
 
        //create a ScrollView  
        scroller = new ScrollView(this);
        // FILL_PARENT on the root lets the black background cover the whole window.
        scroller.setLayoutParams(new ScrollView.LayoutParams(ScrollView.LayoutParams.FILL_PARENT,ScrollView.LayoutParams.FILL_PARENT));
        scroller.setBackgroundColor(Color.BLACK);

        //create the main container LinearLayout
        LinearLayout content = new LinearLayout(this);
        content.setLayoutParams(new FrameLayout.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT, 
        		ViewGroup.LayoutParams.FILL_PARENT));
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(10, 10, 10, 10);
        content.setBackgroundColor(Color.TRANSPARENT);

        /*********************************************/
        //setup the simple payment place with a label
        layoutSimplePayment = new LinearLayout(this);
        layoutSimplePayment.setLayoutParams(new FrameLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutSimplePayment.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutSimplePayment.setOrientation(LinearLayout.VERTICAL);
        layoutSimplePayment.setPadding(0, 5, 0, 5);
        
        labelSimplePayment = new TextView(this);
        labelSimplePayment.setGravity(Gravity.CENTER_HORIZONTAL);
        labelSimplePayment.setText("VIDEO AUDIO MIXER PAYMENT:\nThe Product Cost 1.49 (USD)");
        labelSimplePayment.setTextSize(14);
        labelSimplePayment.setLineSpacing(8.0f, 1.0f);
        labelSimplePayment.setTypeface(Typeface.SERIF, Typeface.BOLD);
        labelSimplePayment.setPadding(0, 10, 0, 10);
        layoutSimplePayment.addView(labelSimplePayment);  
        // The label, the instruction text and the version line all start hidden and appear only in
        // setupButtons, so a failed initialization shows just the title, the info message and
        // Exit.
        labelSimplePayment.setVisibility(View.GONE);
        
        content.addView(layoutSimplePayment);
        
        
        //setup the key label with the instructions
        LinearLayout layoutKey = new LinearLayout(this);
        layoutKey.setLayoutParams(new FrameLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutKey.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutKey.setOrientation(LinearLayout.VERTICAL);
        layoutKey.setPadding(0, 5, 0, 5);
        
        labelKey = new TextView(this);
        labelKey.setGravity(Gravity.CENTER_HORIZONTAL);
        labelKey.setPadding(0, 0, 0, 0);
        labelKey.setText("Click PayPal button to continue payments. \nClick Exit button to return");

        layoutKey.addView(labelKey);        
        labelKey.setVisibility(View.GONE);
        
        content.addView(layoutKey);

        /********************************************/
        //setup the result object main information Title
        title = new TextView(this);
        title.setLayoutParams(new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setPadding(0, 5, 0, 5);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(30);
        // Title and extra stay hidden until a failure or a checkout result fills them.
        title.setVisibility(View.GONE);
        content.addView(title);

        /********************************************/
        //setup the result object subtitle info
        info = new TextView(this);
        info.setLayoutParams(new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT));
        info.setPadding(0, 5, 0, 5);
        info.setGravity(Gravity.CENTER_HORIZONTAL);
        info.setTextSize(20);
        info.setVisibility(View.VISIBLE);
        // Waiting text shown while the background thread runs; setupButtons clears and hides it,
        // showFailure replaces it, and onActivityResult reuses the row for the result message.
        info.setText("Must Buy To Use.\nConnecting to PayPal ...\nPlease wait ...");
        content.addView(info);

        /********************************************/
        //setup the result object technical details
        extra = new TextView(this);
        extra.setLayoutParams(new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT));
        extra.setPadding(0, 5, 0, 5);
        extra.setGravity(Gravity.CENTER_HORIZONTAL);
        extra.setTextSize(12);
        extra.setVisibility(View.GONE);
        content.addView(extra);
   
    
        /***************************************/
        // Add a button to exit the activity
        LinearLayout layoutExit = new LinearLayout(this);
        layoutExit.setLayoutParams(new FrameLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutExit.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutExit.setOrientation(LinearLayout.VERTICAL);
        layoutExit.setPadding(0, 15, 0, 5);
        
        exitApp = new Button(this);
        // Fixed width of 200 pixels, whatever the screen density.
        exitApp.setLayoutParams(new FrameLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both buttons share this activity as listener; onClick tells them apart by reference.
        exitApp.setOnClickListener(this);
        exitApp.setText("Exit");
        layoutExit.addView(exitApp);
        
        content.addView(layoutExit);
        
        /* add a version info label */
        appVersion = new TextView(this);
        appVersion.setGravity(Gravity.CENTER_HORIZONTAL);
        appVersion.setPadding(0, -5, 0, 0);
        appVersion.setText("\n\nVideo Audio Mixer Build " + build + "\nPayPal MPL Library Build " + PayPal.getBuild());
        content.addView(appVersion);
        
        appVersion.setVisibility(View.GONE);
        
        //put the main linear layout  in the scroll view  
        scroller.addView(content);
        
        //set the scroller view as the content view
        this.setContentView(scroller);
    }
    
    /**
     * hRefresh calls this on INITIALIZE_SUCCESS. It asks the initialized singleton for a checkout
     * button, registers this activity as its listener and appends it below the product label. It
     * then swaps the waiting text for the instructions and the version line. Each call appends
     * another button.
     */
    public void setupButtons() {
        /*************************************************************************/
        //the main simple payment checkout button
       	launchSimplePayment = PayPal.getInstance().getCheckoutButton(this, 2, 0);
       	launchSimplePayment.setOnClickListener(this);
        layoutSimplePayment.addView(launchSimplePayment);  
        labelSimplePayment.setVisibility(View.VISIBLE);
        
        //make the key visible
        labelKey.setVisibility(View.VISIBLE);
        appVersion.setVisibility(View.VISIBLE);
        info.setText("");
        info.setVisibility(View.GONE);
    }

    /**
     * Runs on INITIALIZE_FAILURE. No checkout button is created, so launchSimplePayment stays null
     * and Exit is the only action left.
     */
    public void showFailure() {
		title.setText("FAILURE");
    	info.setText("Could not initialize the PayPal library.\nPlease Check GPRS/Wifi Link.\nExit app and try again.");
		title.setVisibility(View.VISIBLE);
		info.setVisibility(View.VISIBLE);    	
    }
    
    /**
     * Initiate the PayPal library.
     */
    private void initLibrary() {
    	
    	// Get the single instance of the PayPal library
    	PayPal pp = PayPal.getInstance();
    	
        //if it hasn't been initialized yet, intialize it
	    if (pp== null) {
	    	// Initialize the single instance of the factory by supplying:
	    	// a. the application context (the droid container context);
	    	// b. an application id, a 20 character alphanumeric string generated for your app by PayPal;
	    	// c. the server on which to process the transactions (this is predefined)
	    	
	    	pp = PayPal.initWithAppID(this, appID, server);
	    	
	    	// Recommended settings:
	    	// Set the language for the library
	    	pp.setLanguage("en_US");
	    	
	    	// Sets who pays any transaction fees
	    	pp.setFeesPayer(0);

	    	//Set to true to enable shipping address selection in the library
	    	pp.setShippingEnabled(false);

	    	//Set to true to enable dynamic amount calculation in the library
	    	pp.setDynamicAmountCalculationEnabled(false);
	    }
    }
    
    /*************************************************************************************/
    /* This method generates the simple payment for the product */
    private PayPalPayment ddtcSimplePayment() {

		// A new payment is built on every click, so each checkout starts from the same values; the
		// currency and the 1.49 subtotal match the price shown in labelSimplePayment.
		PayPalPayment payment = new PayPalPayment();
        
		// The amount to be charged
		payment.setCurrencyType("USD");
		payment.setRecipient("merchant@payments.example");
		payment.setSubtotal(new BigDecimal("1.49"));
	
		payment.setPaymentType(1);
		
		PayPalInvoiceData invoice = new PayPalInvoiceData();

		// Add invoice items (NOTE: Subtotal should equal the sum of all the subtotal of all invoice items)
		PayPalInvoiceItem item1 = new PayPalInvoiceItem();
		item1.setName("VIDEO AUDIO MIXER");
		item1.setID("87239");
		// With this single item, the item totals add up to 1.49, which equals the payment
		// subtotal, as the note above requires.
		item1.setTotalPrice(new BigDecimal("1.49"));
		item1.setUnitPrice(new BigDecimal("1.00"));
		item1.setQuantity(1);
		
		// The item goes into the list held by the invoice data before the invoice is attached to
		// the payment.
		invoice.getInvoiceItems().add(item1);
		payment.setInvoiceData(invoice);
		
		// Set the public name of the merchant
		payment.setMerchantName("Sample Merchant Co.");
	
		// Payment description
		payment.setDescription("VIDEO AUDIO MIXER Software payment");
		
		// Add a custom field
		payment.setCustomID(VAMain.imei);
		
		// Set the Instant Payment Notification (IPN) URL
		payment.setIpnUrl("http://www.exampleapp.com/ipn");			
		
		//Set the memo
		payment.setMemo("Video Audio Mixer.");
				
		return payment;
    }
               
    /*******************************************************************/
    /* handle button events */
    public void onClick(View v) {

    	// Compared by identity; after a failed initialization launchSimplePayment is null, and no
    	// clicked view can match it.
    	if (v == launchSimplePayment) {
    		//build simple payment
    		PayPalPayment payment = ddtcSimplePayment();
    		
    		// Create Intent to start the Library
    		// Checkout activity using with the following arguments:
    		// 1. The parameters of the simple payment
    		// 2. The application context (the application view)
    		// 3. The delegate that receives the result
    		Intent checkoutIntent = PayPal.getInstance().checkout(payment, this, new ResultDelegate());
    		
    		// Request the checkout to process a simple payment
    		startActivityForResult(checkoutIntent, request);
    	}  else if (v == exitApp) {
    		// Ends this activity only; the static result strings keep their values.
    		finish();
    	}
    }

    /*******************************************************************/
    /* This is the code that receives the result from the library 
     * and shows it on the screen */
    // requestCode is the source parameter supplied when the checkout was started; resultCode is the callback code received from the library, data is the result data received from the library in the form of an intent
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //process this data only if it comes from the checkout request
    		if (requestCode == request) {
        	//switch the result
        	switch (resultCode) {
        	
        	//if the payment was successfully processed
        	case Activity.RESULT_OK:
        		// On success the pay key is read from the result Intent twice: once to report the
        		// purchase along with VAMain.imei, and once for the transaction line shown in
        		// extra.
        		resultTitle = "SUCCESS";

        		resultInfo = "You have successfully completed this payment.";
        		
        		// The third argument is the fixed text Date_Time, not a computed time.
        		VAMain.informPayment(VAMain.imei, data.getStringExtra("com.paypal.android.PAY_KEY"), "Date_Time");
        		
        		resultExtra = "Transaction ID: " + data.getStringExtra("com.paypal.android.PAY_KEY");   
        		
        		break;

            //if the user has cancelled the transaction
        	case Activity.RESULT_CANCELED:
        		resultTitle = "CANCELED";
        		resultInfo = "The transaction has been cancelled.";
        		// Cleared so that detail from an earlier success or error does not linger under
        		// the cancel message.
        		resultExtra = "";
        		break;

        	//if the payment was processed in error, display error data
        	case 2:
        		//error in processing: error id and error message are returned in the result
        		resultTitle = "FAILURE";
        		// Both values come from Intent extras; a missing extra returns null, which
        		// TextView shows as empty in info and which concatenates to "Error ID: null" in
        		// extra.
        		resultInfo = data.getStringExtra("com.paypal.android.ERROR_MESSAGE");
        		resultExtra = "Error ID: " + data.getStringExtra("com.paypal.android.ERROR_ID");
        		break;
        	}

			//update the PayPal button
        	launchSimplePayment.updateButton();
			//update the result title
        	title.setText(resultTitle);
			// All three rows are shown for every result on this request code, including codes the
			// switch ignores, so those show the previous strings, or nothing on a first result.
			title.setVisibility(View.VISIBLE);
			//update the result info
			info.setText(resultInfo);
			info.setVisibility(View.VISIBLE);
			//update the result details
			extra.setText(resultExtra);
			extra.setVisibility(View.VISIBLE);			 
        }
    }
} //main class end
