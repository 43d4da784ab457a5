/*
 * Main screen: a TabHost with two tabs, each hosting an activity and each half the display width
 * wide. An options menu starts the settings, diagram, about and exit-dialog activities. An
 * interstitial ad is loaded in onCreate. It is shown on every second onStop or when the user
 * leaves the app through an ad, and it is reloaded after it is dismissed. createTabContent builds
 * a list view only for the tag "Favorite".
 */
package arduino.smarthome.automation;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class TabMainActivity extends TabActivity implements TabHost.TabContentFactory, AdListener{

	View view;
	TabHost tabHost;



	/**
	 * contents and ids are parallel arrays of equal length; the adapter indexes both by the same
	 * position, so they must stay the same size.
	 */
	public String[] contents = new String[] { "text 1", "text 2", "text 3",
		"text 4", "text 5", "text 6", "text 7", "text 8", "text 9",
		"text 10", "text 11", "text 12" };
	public int[] ids = new int[] { 101, 102, 103, 104, 105, 106, 107, 108,
		109, 110, 111, 112 };

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_scroll);


		tabHost = getTabHost();

		//tab size
		Display display = getWindowManager().getDefaultDisplay(); 
		// The width is in pixels.
		int width = display.getWidth();

		
		//tab1
		tabHost.addTab(tabHost
				.newTabSpec("All Control")
				.setIndicator("All Control",
						getResources().getDrawable(R.drawable.ic_launcher))
				.setContent(new Intent(this, ControlActivity.class)));
		// Integer division splits the width between the two tabs, for example 1081 gives 540 each.
		// Child 0 exists only once the tab above has been added.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().width = width/2;
		
		//tab2
		tabHost.addTab(tabHost
				.newTabSpec("Sensor")
				.setIndicator("Sensor",
						getResources().getDrawable(R.drawable.ic_launcher))
				.setContent(new Intent(this, SensorActivity.class)));
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().width = width/2;

		
		//ADMOB
		interstitialAd = new InterstitialAd(this, getResources().getString(R.string.ad_id));
		// This activity receives the ad callbacks below.
		interstitialAd.setAdListener(this);
		adReq = new AdRequest();  
		// Devices registered here receive test ads instead of live ones.
		adReq.addTestDevice(AdRequest.TEST_EMULATOR);      // Emulator  
        adReq.addTestDevice(getResources().getString(R.string.device_nexus4));  // Nexus4   
        interstitialAd.loadAd(adReq);
        
        
}
	

	@Override
	public View createTabContent(String tags) {    
		// For "Favorite", a new ListView is built on each call and kept in view; for any other tag
		// the previous view is returned, or null if none was ever built.
		if (tags.equals("Favorite")){
			BaseAdapter adapter = new BaseAdapter(){
				public View getView(int index, View arg1, ViewGroup arg2) {
					TextView tv = new TextView(TabMainActivity.this); 
					tv.setTextSize(30); 
					tv.setText(contents[index]); 
					return tv;
				}

				public long getItemId(int index) { 
					// Position 0 maps to id 101, and so on up to 112.
					return ids[index];
				}
				public Object getItem(int index) {
					return contents[index];
				}
				public int getCount() { 
					return contents.length;
				}
			};

			ListView lv = new ListView(this);
			lv.setAdapter(adapter);
			view = lv;

		}    
		return view;
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tab, menu);
		return true;
	}

	@Override     
	public boolean onOptionsItemSelected(MenuItem item) {       
		// The superclass result is ignored; this method always returns true.
		super.onOptionsItemSelected(item);
		
		Intent intent;
		
		switch(item.getItemId()) {
		case R.id.menuSettings:
			intent = new Intent(getApplicationContext(), Setting.class);
			TabMainActivity.this.startActivity(intent);
			break;
		case R.id.menuDiagram:
			intent = new Intent(getApplicationContext(), HardwareDiagram.class);
			TabMainActivity.this.startActivity(intent);
			break;
		case R.id.menu_about:
			intent = new Intent(getApplicationContext(), about.class);
			TabMainActivity.this.startActivity(intent);
			break;				
		case R.id.menu_exit:
			// Exit opens a dialog activity instead of finishing here.
			intent = new Intent(getApplicationContext(), DialogActivity.class);
			TabMainActivity.this.startActivity(intent);
			break;
		default:
			break;
	}      
		return true;
	}
		    
	
	// ADMOB
	private InterstitialAd interstitialAd; 
	private AdRequest adReq;
	/**
	 * Starts false, so the first stop shows nothing.
	 */
	boolean toggle=false;
	
	@Override  
	public void onStop() {
		super.onStop(); 
		// show the interstitial on every second stop
		if (toggle && interstitialAd.isReady()) {   
			interstitialAd.show();  
		}
		toggle = !toggle;
	}


	@Override
	public void onDismissScreen(Ad arg0) {
		// a shown ad is used up: request the next one
		interstitialAd.loadAd(adReq);
	}


	/**
	 * Nothing reloads here, so after a failed load isReady stays false until another loadAd call.
	 */
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

	}


	@Override
	public void onLeaveApplication(Ad arg0) {
		// The ad is shown only if one has finished loading.
		if (interstitialAd.isReady()) {   
			interstitialAd.show();  
		}
	}


	@Override
	public void onPresentScreen(Ad arg0) {

	}


	@Override
	public void onReceiveAd(Ad arg0) {
	}
	
	
}
