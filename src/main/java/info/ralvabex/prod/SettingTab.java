/*
 * Activity that shows the second_mix layout: it inflates the resource without a parent, casts its
 * root to FrameLayout, and sets that as the entire content view.
 */
package info.ralvabex.prod;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

    public class SettingTab extends Activity {
    	LayoutInflater inflater;

    	@Override
    	public void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		    		
    		inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
    		FrameLayout ll = (FrameLayout)inflater.inflate(R.layout.second_mix, null, false);
    		
    		this.setContentView(ll);
    	}
    }
