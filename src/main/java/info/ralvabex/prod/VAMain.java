/*
 * Lets the user pick a video file, an audio file and a save folder, then runs an ffmpeg binary to
 * put the first file's video and the second file's audio into one .avi. On first run a background
 * VAThread rebuilds ffmpeg from six asset parts under the app's data folder and makes it
 * executable, while a loading dialog blocks the screen. Each Mix click first passes the native
 * checkPaypalCode gate, then a confirmation dialog sets hasCmdMixing. VAThread polls that flag,
 * probes both inputs with ffmpeg, runs the mix and posts the UI reset back through handler. The
 * two threads share the static path fields and the copied, encoding and hasCmdMixing flags.
 */
package info.ralvabex.prod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.ddtc.PayPalGUI;

import info.ralvabex.prod.browse.AndroidFileBrowser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class VAMain extends Activity {
	
	static {System.loadLibrary("VAMan");}
	/**
	 * Native check keyed by imei; Check2RunPaypal opens the payment screen on -1, shows a network
	 * warning on -10, and lets mixing go ahead on any value of 0 or more.
	 */
	public static native int checkPaypalCode(String uuID);
	public static native int informPayment(String uuID, String mtCode, String result);

	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on the three
	 * file-browser codes (4, 5, 6).
	 */
	public static final int MIX_TAB_REQUEST = 1, SETTING_TAB_REQUEST = 2, HELP_TAB_REQUEST = 3, VIDEO_BROWSERTAB_REQUEST = 4,
		                    AUDIO_BROWSERTAB_REQUEST = 5, DIR_BROWSERTAB_REQUEST = 6, PAYPAL_PAYMENT_REQUEST = 7;


	/**
	 * g_path holds the last browsed path; onActivityResult reads it instead of the Intent handed
	 * back by the browser.
	 */
	public static String cmdVideoInfo = new String(), cmdAudioInfo = new String(), cmdMixing = new String(),
			             cmdConverting = new String(), g_path = new String();

	/**
	 * video_file and audio_file are the ffmpeg inputs; outputFileName is a base name, and ".avi"
	 * is added to it when VAThread builds outputFileNameFull.
	 */
	public static String video_file = new String(), audio_file = new String(), save_dir = "/sdcard/",
			              video_type = new String(), audio_type = new String(), format_type = new String(),
			              vFileName = new String(), aFileName = new String(), outputFileName= "vaMix.avi", 
			              outputFileNameFull = new String();

	/**
	 * A positive value marks a browser pick as pending; onActivityResult resets it to 0 so the
	 * same g_path is not applied twice.
	 */
	public static int browserResult = 0;
	
	public static String imei = null;

	/**
	 * Static, so it outlives a recreated activity in the same process; once true, onCreate skips
	 * the loading dialog and VAThread skips the copy.
	 */
	public static boolean copied = false;
	/**
	 * Target of the rebuilt binary and the executable path used in every ffmpeg command here.
	 */
	public static String ffPath = "/data/data/info.ralvabex.prod/ffmpeg";
	
	Context ctx;
	
	LayoutInflater inflater;
	
	EditText dirText, vText, aText, fileOuputText;
	ProgressBar pBar;
	TextView mixingView;
	
	Animation animation = null;
	Button bDoIt = null;
	
	/**
	 * Time of the last accepted Mix click, used for the 500 ms debounce; it starts at 0, so the
	 * first click always passes.
	 */
	public long t1 = 0;
	VAMain parent = this;
	VAThread vaThread;
	/**
	 * True from the confirmed "Yes" until VAThread's posted reset; while true, clicks open no new
	 * dialog.
	 */
	boolean encoding = false;
	/**
	 * Handoff flag: the UI thread sets it and VAThread clears it before it starts the mix.
	 */
	public boolean hasCmdMixing = false;
	
	ProgressDialog dialog = null;
	
	/**
	 * Parts are concatenated in array order, so the order must match the split of the binary.
	 */
	private String[] binFile = {"ffmpeg_aa", "ffmpeg_ab", "ffmpeg_ac", "ffmpeg_ad", "ffmpeg_ae", "ffmpeg_af"};
 	private ArrayList<String> items = null;
	/**
	 * Created while the activity is built on the main thread, so posted runnables run there and
	 * may touch views.
	 */
	private Handler handler = new Handler();
	ListView lv1 = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        //Read IMEI
        TelephonyManager tMgr =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        // Stored only to be passed to checkPaypalCode.
        imei = tMgr.getDeviceId();      
        
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        FrameLayout mainLayout = (FrameLayout) inflater.inflate(R.layout.first_mix, null, false);
        pBar = (ProgressBar)mainLayout.findViewById(R.id.pBar);
        mixingView = (TextView) mainLayout.findViewById(R.id.textViewMixing);
        vText = (EditText)mainLayout.findViewById(R.id.vFile);
        aText = (EditText)mainLayout.findViewById(R.id.aFile);
        dirText = (EditText)mainLayout.findViewById(R.id.dSave);
        fileOuputText = (EditText)mainLayout.findViewById(R.id.fileOutput);
          
        // Alpha fades from 1 to 0 over 700 ms, then reverses forever, so the button pulses on a
        // 1.4 s cycle while mixing.
        animation = new AlphaAnimation(1, 0);
        animation.setDuration(700);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        
        bDoIt = (Button) mainLayout.findViewById(R.id.doIt);
        bDoIt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	handleDoItButton();
            }
        });
        
        Button bVideoChoose = (Button) mainLayout.findViewById(R.id.vChoose);
        bVideoChoose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {                	
            	Intent myIntent = new Intent(v.getContext(), AndroidFileBrowser.class);            	          	
            	startActivityForResult(myIntent, VIDEO_BROWSERTAB_REQUEST);
            }
        });
        
        Button bAudioChoose = (Button) mainLayout.findViewById(R.id.aChoose);
        bAudioChoose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {                	
            	Intent myIntent = new Intent(v.getContext(), AndroidFileBrowser.class);            	          	
            	startActivityForResult(myIntent, AUDIO_BROWSERTAB_REQUEST);
            }
        });
        
        Button bChooseDir = (Button) mainLayout.findViewById(R.id.dirChoose);
        bChooseDir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {                	
            	Intent myIntent = new Intent(v.getContext(), AndroidFileBrowser.class);            	
            	// Only the folder picker sets this extra; the video and audio pickers start the
            	// browser without it.
            	myIntent.putExtra("type", "directory");
            	startActivityForResult(myIntent, DIR_BROWSERTAB_REQUEST);
            }
        });    
        this.setContentView(mainLayout);
        // This dialog stays up until VAThread has copied the binary and dismisses it, so a
        // recreated activity shows it only while the copy is still due.
        if(!copied)
        	dialog = ProgressDialog.show(VAMain.this, "", "Loading. Please wait...", true);                       
        ctx = this;
        
        //Create Check/Mixing Thread
        vaThread = new VAThread(this);
        vaThread.setRunning(true);
        vaThread.start();        
        outputView = new TextView(this);
   }

	@Override
	protected void onDestroy() {
		// The loop checks the flag only at its top, so a running ffmpeg command finishes before
		// the thread exits.
		vaThread.setRunning(false);
		super.onDestroy();
	}
	
	
    /**
     * Runs the native check on every call; it returns the raw code so the caller can gate on it,
     * and any other negative code shows nothing.
     */
    private int Check2RunPaypal(String msg) {
    	int paypal_code = checkPaypalCode(imei);
    	if (paypal_code == -1) {
    		Intent myIntent = new Intent(ctx, PayPalGUI.class);            	          	
    		startActivityForResult(myIntent, PAYPAL_PAYMENT_REQUEST);
        }
    	else if(paypal_code == -10){
    		DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface arg0, int arg1) {             
    			}
    		};
    		DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface arg0, int arg1) {
    			}
    		};
    		new AlertDialog.Builder(this)
    		.setTitle("Warning")
    		.setMessage("Connect Network (Wifi/ GPRS)\nAnd try again !")
    		.setPositiveButton("OK", okButtonListener)
    		.show();
    	}

    	return paypal_code;

    }
	
    
	public void handleDoItButton(){		
		// The licence check runs before the debounce, so even a rapid second click calls the
		// native code.
		if(Check2RunPaypal("Hello") >=0){
			// Example: clicks at 1000, 1300 and 1600 ms; 1000 passes, 1300 is dropped (300 <=
			// 500), and 1600 passes because t1 moved only on the accepted click.
			long t2 = System.currentTimeMillis();
			if (t2 - t1 > 500) { // ignore clicks within 0.5 seconds
				t1 = t2; 
				if(!encoding) {
					DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// Skips setup if an earlier request has not yet been taken by
							// VAThread.
							if(!hasCmdMixing) {
								encoding = true;
								pBar.setVisibility(View.VISIBLE);
								mixingView.setVisibility(View.VISIBLE);
								// Set after the views are shown; VAThread picks it up within about
								// 100 ms.
								hasCmdMixing = true;
							}
						}
					};

					DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					};
					new AlertDialog.Builder(this)
					.setTitle("Question: Mixing")
					.setMessage("Confirm to merge two file ?")
					.setPositiveButton("Yes", okButtonListener)
					.setNegativeButton("No", cancelButtonListener)
					.show();

				} // !encoding 			
			} // !t1   		    		
		} 
	}
	
	public synchronized void handleExitButton() { 
		DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// Ends the whole process at once, VAThread included, without onDestroy.
				System.exit(0);
			}
		};
		

		DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		};
		new AlertDialog.Builder(this)
		.setTitle("Comfirmation: Close app") 
		.setMessage("Are you sure to exit ?")
		.setPositiveButton("Yes", okButtonListener) 
		.setNegativeButton("No", cancelButtonListener) 
		.show();
            
	}

    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
      // Back is swallowed, so leaving goes through the Exit menu item and its confirmation.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
          return true;
      } 
      return super.onKeyDown(keyCode, event); 
    } 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.va_menu, menu);
		return true;
	}
	
    @Override public boolean onOptionsItemSelected(MenuItem item) { 
        // Handle item selection 
        switch (item.getItemId()) { 
        	case R.id.help: 
            {    
                Intent myIntent = new Intent(ctx, HelpTab.class);            	          	
        		startActivityForResult(myIntent, HELP_TAB_REQUEST);
        		return true; 
            }
        	case R.id.buy:
            {    
                // Opens the payment screen directly, whatever checkPaypalCode would return.
                Intent myIntent = new Intent(ctx, PayPalGUI.class);            	          	
        		startActivityForResult(myIntent, PAYPAL_PAYMENT_REQUEST);
        		return true; 
            }
           case R.id.exit: 
                 //close application 
           		handleExitButton();
                return true; 
           default: 
                return super.onOptionsItemSelected(item); 
          } 
    } // onOptionsItemSelected
    
    /**
     * resultCode and data are ignored; only the static g_path and browserResult decide what
     * happens.
     */
    @Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
	
    	int idot, islash;
    						
		switch(requestCode) {              	
        	case VIDEO_BROWSERTAB_REQUEST:         	      
        		if (g_path.length() > 0 && browserResult > 0) { 
        			browserResult = 0;
        			video_file = g_path;      
	        		vText.setText(video_file);
	        		    
	        		// Example: "/sdcard/movies/clip.mp4" gives islash 14 and idot 19, so the name
	        		// is "clip"; with no dot, or a dot only in a folder name, idot becomes the
	        		// length and the whole last segment is kept.
	        		islash = g_path.lastIndexOf("/");
    	    		idot = g_path.lastIndexOf(".");
    	    		if(idot <= islash)
    	    			idot = g_path.length();
    	    		
    	    		vFileName = g_path.substring(islash+1, idot);
    	    		       
	        		// Built from whatever aFileName holds now; if no audio has been picked yet it
	        		// is empty, giving "_clip".
	        		outputFileName = aFileName + "_" + vFileName;         		
	        		fileOuputText.setText(outputFileName);
        		}          			
        		break;
        	case AUDIO_BROWSERTAB_REQUEST:         	      
        		if (g_path.length() > 0 && browserResult > 0) {  
        			browserResult = 0;
        			audio_file = g_path;
	        		aText.setText(audio_file);
	        		islash = g_path.lastIndexOf("/");
    	    		idot = g_path.lastIndexOf(".");
    	    		// Any dot at index 0 or before the last slash is treated as no extension, so
    	    		// the whole last segment is kept.
    	    		if(idot <=0 || idot < islash)
    	    			idot = g_path.length();

    	    		aFileName = g_path.substring(islash+1, idot);
    	    		       
	        		outputFileName = aFileName + "_" + vFileName;
	        		fileOuputText.setText(outputFileName);
        		}
        		break;	 
        	case DIR_BROWSERTAB_REQUEST:         	      
        		if (g_path.length() > 0 && browserResult > 0) {
        			browserResult = 0;
	        		// VAThread later adds "/" after this, so a trailing slash gives a doubled one
	        		// in the path.
	        		save_dir = g_path;
	        		dirText.setText(save_dir);
        		}
        		break;	
        	default: 
               break; 
		}
	}
	    	
   
    /**
     * Truncates ffPath and appends each asset part in turn; any exception is printed and
     * swallowed, and the method returns normally.
     */
    public void copyFile(){
		try { 			
			// Reassemble the ffmpeg binary from its split asset parts
			try (FileOutputStream out = new FileOutputStream(ffPath)) {
	        byte buf[] = new byte[4096];
	        int length;
	        int i, size = binFile.length;
	        
	        for(i = 0; i < size; i++){   
			    try (InputStream in = ctx.getAssets().open(binFile[i])) {
			    while ((length = in.read(buf)) > 0) { 
			    	out.write(buf, 0, length); 
				} 
			    }
			}     
			}
			
		}catch (Exception e) {			
			System.out.println(e.toString());			
		}		
				
    }
    
    
	/**
	 * Copies byte by byte through buffers and flushes, but closes neither stream; both stay owned
	 * by the caller.
	 */
	public static void copyText(InputStream in, OutputStream out) 
	    throws IOException { 
	   BufferedInputStream bInStream = new BufferedInputStream(in);
	   BufferedOutputStream bOutStream = new BufferedOutputStream(out);
	   int c; 
	   while((c = bInStream.read()) != -1) { 
	      bOutStream.write(c); 
	   } 
	   bOutStream.flush(); 
	} 
    
    /**
     * Runtime.exec(String) splits the command on whitespace, so this form is used only for fixed
     * commands and file paths go through the array form. The result holds all stdout followed by
     * all stderr; the exit code is ignored.
     */
    public String exec(String cmd) {
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            int read;
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            while ((read = input.read(buffer)) > 0) {
                output.append(buffer, 0, read);
            }           
            while ((read = errorReader.read(buffer)) > 0) {
                output.append(buffer, 0, read);
            }
            input.close();
            errorReader.close();
            // Closes the child's stdin so it sees end of input.
            process.getOutputStream().close();

            // Waits for the command to finish.
            process.waitFor();
            
            return output.toString();
       } catch (IOException e) {
           // Checked failures are wrapped; callers see an unchecked RuntimeException.
           throw new RuntimeException(e);
       } catch (InterruptedException e) {
           throw new RuntimeException(e);
       }
   }

    /**
     * Each array element is one argument, so paths with spaces stay whole.
     */
    public String exec(String[] cmds) {
        try {

            Process process = Runtime.getRuntime().exec(cmds);
            BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            
            int read;
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            while ((read = input.read(buffer)) > 0) {
                output.append(buffer, 0, read);
            }           
            while ((read = errorReader.read(buffer)) > 0) {
                output.append(buffer, 0, read);
            }
            input.close();
            errorReader.close();
            process.getOutputStream().close();


            // Waits for the command to finish.
            process.waitFor();

            return output.toString();
       } catch (IOException e) {
           throw new RuntimeException(e);
       } catch (InterruptedException e) {
           throw new RuntimeException(e);
       }
   }
    
    
    private TextView outputView;
    /**
     * Posts the text change through handler, so callers off the main thread can use it.
     */
    private void output(final String str) {
         Runnable proc = new Runnable() {
            public void run() { 
            	outputView.setText(str);
            }
        };
        handler.post(proc);
    }  
        
    /**
     * Posted through handler because VAThread calls it and the button must be changed on the main
     * thread.
     */
    private void handleAnimation(final boolean v) {
        Runnable proc = new Runnable() {
           public void run() { 
           	if(v)
                   bDoIt.startAnimation(animation);
           	else
           		bDoIt.clearAnimation();
           }
       };
       handler.post(proc);
   }  
    
    /**
     * Runs ffmpeg with only "-i", so it prints input details and no output is written; exec merges
     * stderr, where ffmpeg writes them. Returns null if no line matches or anything throws.
     */
    public String getVideoInfo() {
    	 String res = null;
    	 
	     String[] vCmd = {ffPath, "-i", video_file};
	     try {
	     	String sV = exec(vCmd);

	     	byte[] bytes = sV.getBytes();
	    	 ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
	    	 InputStreamReader isr = new InputStreamReader(bais);
	    	 BufferedReader bReader = new BufferedReader(isr) ; 
	    	 String txt; 

	    	while ((txt = bReader.readLine()) != null) {  
	    		int k = txt.indexOf("Stream");
	    		int l = txt.indexOf("Video");
	    		// The first line containing both "Stream" and "Video" is taken; the single
	    		// character after that line's first '.' becomes the stream number.
	    		if (k >= 0 && l >= 0) {
	    			k = txt.indexOf(".");
	    			if(k >= 0) {
	    				// Example: a matching line whose first '.' is followed by '0' gives "0:0",
	    				// input 0 being the video file in the mix command. A '.' at the very end
	    				// throws, and the catch turns that into null.
	    				res = "0:"+txt.substring(k+1, k+2);
	    				break;
	    			}
	    		}
	    	}  //while
	     }catch(Exception e) {
	    	 res =null;
	     }
		return res;
    }
    
    
    /**
     * Same probe as getVideoInfo, but on audio_file; the line must contain "Audio", and the "1:"
     * prefix points at the second input of the mix command.
     */
    public String getAudioInfo() {
   	 String res=null;
   	 
   	 String[] aCmd = {ffPath, "-i", audio_file};
   	 
   	 try {
   	 String sA = exec(aCmd);
   	 byte[] bytes = sA.getBytes();
   	 ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
   	 InputStreamReader isr = new InputStreamReader(bais);
   	 BufferedReader bReader = new BufferedReader(isr) ; 
   	 String txt; 
   	 
   	while ((txt = bReader.readLine()) != null) {  
		int k = txt.indexOf("Stream");
		int l = txt.indexOf("Audio");
		if (k >= 0 && l >= 0) {
			k = txt.indexOf(".");
			if(k >= 0) {
				res = "1:"+txt.substring(k+1, k+2);
				break;
			}
		}
	}  //while
  }catch (Exception e) {
	  res = null;
  }
	return res;
   }
    
    /**
     * Background worker that polls every 100 ms: the one-time binary setup first, then mix
     * requests.
     */
    class VAThread extends Thread {
        private VAMain va;
        /**
         * Volatile so setRunning(false) from the UI thread is seen by the loop.
         */
        private volatile boolean _run = false;

        public VAThread(VAMain activity) {
            va = activity;
        }
        public void setRunning(boolean run) {
            _run = run;
        }
        public void run() {
            while(_run) {
            	try {
            		if(!copied) {
                    	copyFile();                    	
                		// 744 gives the owner execute rights so the binary can be run; sync then
                		// flushes the written file.
                		exec("/system/bin/chmod 744 "+ffPath);    
                		exec("/system/bin/sync");
                		copied = true;         		
                		dialog.dismiss();
            		}
            		else {
            		   if(hasCmdMixing) {            			  
             			   // Cleared before the work starts so one request runs only once.
             			   hasCmdMixing = false;
     	        		   
             			   //getVideoInfo is map 0:x
             			   //getAudioInfo is map 1:x
             			   String map0 = getVideoInfo();    			   
             			   String map1 = getAudioInfo();     			   
             			   
             			   // If either probe fails, ffmpeg is not run, but the UI reset and the
             			   // "done" toast below are still posted.
             			   if(map0 != null && map1 != null) {
                			   handleAnimation(true);
                			   
             				   // Example: save_dir "/sdcard/" and outputFileName "song_clip" give
             				   // "/sdcard//song_clip.avi".
             				   outputFileNameFull = save_dir+"/"+outputFileName+".avi";
             				   // Removes any earlier output so ffmpeg does not find a file already
             				   // at the target.
             				   exec(new String[] {"/system/bin/rm", outputFileNameFull});
             				   // The video stream is copied as is, and the two -map values take
             				   // that stream from input 0 and the audio stream from input 1.
             				   String[] cmd = {ffPath, "-i", video_file, "-i", audio_file, "-vcodec",  "copy", "-map" , map0, "-map", map1, outputFileNameFull};
                			   exec(cmd);
                			   handleAnimation(false);
             			   }   
        			   
             		       // Posted to the main thread; clearing encoding there lets the next Mix
             		       // click through.
             		       Runnable proc = new Runnable() {
                               public void run() { 
                               		pBar.setVisibility(ProgressBar.INVISIBLE);
                               		mixingView.setVisibility(TextView.INVISIBLE);
                               		encoding = false; 
                               		Toast.makeText(parent, "Encoding Mixing done", Toast.LENGTH_SHORT).show();
                               }
                           };
                           handler.post(proc);          			    			 
                		}
            		}           		
            	  // Sets the polling interval; any exception in the loop body is swallowed and
            	  // polling goes on while _run is true.
            	  Thread.sleep(100);
            	} catch (Exception e) {}
            }
        }
    }  
    
}
