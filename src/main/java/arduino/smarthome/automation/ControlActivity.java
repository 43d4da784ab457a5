/*
 * Shows eight relays on a networked device, each as a row with a toggle, a bulb icon and a label,
 * and switches them over plain HTTP GET requests. onCreate reads the host and port from Setting
 * and the row names from the default shared preferences, binds the views in setup, and sends one
 * request to the device root. That first result decides whether the toggles are enabled. On
 * success it starts a thread that, once per second, posts a request and a page parse to a
 * main-thread Handler. Toggle and poll requests go through connection, which writes the trimmed
 * response body to dataRead and the outcome to result; the poll, the toggles and the lifecycle
 * methods all share these fields. onPause stops the poll thread, and onResume starts it again from
 * the saved Runnable.
 */
package arduino.smarthome.automation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This activity is the click listener for all eight toggles, so a single onClick tells them apart
 * by view id.
 */
public class ControlActivity extends Activity implements OnClickListener  {
	
	/**
	 * Toggle n sends the relay n commands. The poll also sets it from the state the device
	 * reports.
	 */
	private ToggleButton btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8;
	/**
	 * imDevice1 to imDevice8 are the bulb icons. Only the poll changes imgMenu5 to imgMenu8, and
	 * setup binds imgMenu1 to imgMenu4, which no code here changes afterwards.
	 */
	private ImageView imConnect, 
					  imDevice1, imDevice2, imDevice3, imDevice4, imDevice5, imDevice6, imDevice7, imDevice8, 
					  imgMenu1, imgMenu2, imgMenu3, imgMenu4, imgMenu5, imgMenu6, imgMenu7, imgMenu8,
					  imgMenu, imgSetting;
	private Button mConnectButton, disConnectButton;
    private TextView tvName1, tvName2, tvName3, tvName4, tvName5, tvName6, tvName7, tvName8, connectionStatus;
    /**
     * There is at most one player at a time, because playSound releases the old one before it
     * creates the next. onStop also releases it and clears the field.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the UI thread,
     * where they may touch views.
     */
    private Handler hd;
    private StringBuilder mText = new StringBuilder(); 
    /**
     * Holds the outcome of the latest request: CODE_OK, CODE_ERROR, or a non-200 HTTP status.
     * onCreate, each poll tick and each toggle click write it, all on the main thread.
     */
    private int result = 0;
    /**
     * Holds the latest response body. connection stores it with the first 400 characters removed,
     * and the Connect button stores it whole. After its own request, the poll parses whatever is
     * held here.
     */
    private String dataRead;
    /**
     * The poll searches dataRead for these labels. The trailing dot keeps "Device 1." from
     * matching inside "Device 10.".
     */
    String Device1 = "Device 1.";
    String Device2 = "Device 2.";
    String Device3 = "Device 3.";
    String Device4 = "Device 4.";
    String Device5 = "Device 5.";
    String Device6 = "Device 6.";
    String Device7 = "Device 7.";
    String Device8 = "Device 8.";
    /**
     * Written from the main thread in the poll runnable, onPause and onResume, and read by the
     * polling thread that holds it, so it is volatile.
     */
    private volatile Thread t;
    /**
     * The polling loop, kept so that onResume can start it again on a new thread.
     */
    private Runnable poller;
    /**
     * These are the result codes connection returns. No HTTP status is 1, so CODE_ERROR cannot be
     * confused with a status that connection passes through.
     */
    private int CODE_OK = 0;
    private int CODE_ERROR = 1;
    String ipAddress;
    String PORT;
    /**
     * The row labels, read from preferences in onCreate. A key that is not set gives null, and
     * setup then leaves the layout's text in place.
     */
    String deviceName1_on, deviceName1_off;
	String deviceName2_on, deviceName2_off;
	String deviceName3_on, deviceName3_off;
	String deviceName4_on, deviceName4_off;
	String deviceName5_on, deviceName5_off;
	String deviceName6_on, deviceName6_off;
	String deviceName7_on, deviceName7_off;
	String deviceName8_on, deviceName8_off;
	Typeface face;
	SharedPreferences myprefs;
	SharedPreferences.Editor editor;
	/**
	 * connection asks it about network availability before it opens any socket.
	 */
	ConnectionDetector cd; 
    // flag for Internet connection status
    Boolean isInternetPresent = false;
    
    /**
     * Bounds connecting and each read of the response, so a stalled device holds the UI only that long.
     */
    int TIMEOUT_MILLISEC = 2000; // = 2 seconds
	
	/**
	 * The order of steps matters. The row names must be read before setup, which labels the rows
	 * from them. setup must run before the first connection call, because that call writes to
	 * connectionStatus and showUI needs the toggles that setup binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);		
		
		// IP scan Setting
		ipAddress = Setting.getIP(getApplicationContext());
		PORT = Setting.getPort(getApplicationContext());
		ipAddress = ipAddress+":"+PORT;
		// allow network access on the main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// All requests in this class run on the main thread. Without this policy, each one would
		// throw NetworkOnMainThreadException, and connection would catch it and return CODE_ERROR.
		StrictMode.setThreadPolicy(policy);
		
		// deviceName1_on to deviceName8_on are read here before setup uses them.
		myprefs = PreferenceManager.getDefaultSharedPreferences(this);
		deviceName1_on = myprefs.getString("device_name1_on", null);
		deviceName2_on = myprefs.getString("device_name2_on", null);
		deviceName3_on = myprefs.getString("device_name3_on", null);
		deviceName4_on = myprefs.getString("device_name4_on", null);
		deviceName5_on = myprefs.getString("device_name5_on", null);
		deviceName6_on = myprefs.getString("device_name6_on", null);
		deviceName7_on = myprefs.getString("device_name7_on", null);
		deviceName8_on = myprefs.getString("device_name8_on", null);
		
		// handler to receive data from thread UI 
        hd = new Handler();
        cd = new ConnectionDetector(getApplicationContext());
		// setup
        setup();
        
        // first time call connection to check connection status
        result = connection("http://" + ipAddress);
        // A non-200 reply comes back as its status, for example 404. That is neither CODE_ERROR
        // nor CODE_OK, so neither showUI branch runs and no polling starts.
        if (result == CODE_ERROR) {
        	showUI(false);
        }
        
        // ------------------------------------------------------------------------------------
		// Timer
		if (result == CODE_OK) {
			showUI(true);
			
			// Polling is started here, after a successful first request, and again by onResume
			// after a pause. A reconnect from the Connect button does not start it. hd was created
			// on the main thread, so the work it posts, including the request, runs on the UI thread.
			// This thread only supplies the one-second tick.
			t = new Thread(poller = new Runnable() {
        	 	// The loop never ends by itself; it returns only when sleep is interrupted. If the
        	 	// interrupt arrives while the thread is between sleeps, the next sleep throws at
        	 	// once, so the loop still ends on the next pass.
        	 	public void run() {
        	 		while (true) {
        	 			try {
        	 				Thread.sleep(1000); // interval
        	 			} catch (InterruptedException e) {
        	 				// interrupted by onPause or a failed poll: stop polling
        	 				return;
        	 			}
        	 			// post a runnable to the handler
        	 			hd.post(new Runnable() {
        	 				// Runs on the main thread, so the request inside can hold the UI for
        	 				// up to the connect and read timeouts on each tick.
        	 				public void run() {
        	 					// connection check
        	 					result = connection("http://" + ipAddress);
        	 					
        	 					// thread interrupt.
        	 		        	if (result == CODE_ERROR && t != null) {
        	 		        		// t is read into a local and cleared before the interrupt.
        	 		        		// That way onResume sees no running poller, and later ticks or
        	 		        		// onPause do not interrupt the thread again. Ticks that were
        	 		        		// already posted still run after the thread ends.
        	 		        		final Thread polling = t;
        	 		        		t = null;
        	 		        	    polling.interrupt();			 		        	    
        	 		        	}

        	 		        	// Get data status
        	 		        	if (dataRead.indexOf(Device1)>0) {
        	 		        		// Each of the eight blocks below repeats these steps for its
        	 		        		// own label, toggle, bulb and name. For example, the window
        	 		        		// "Device 1. ON<br>Device 2. OFF" splits into "", "1. ON<br>"
        	 		        		// and "2. OFF". Element 1 holds "ON" at index 3, so row 1
        	 		        		// turns on.
        	 		        		int pos = dataRead.indexOf(Device1);
        	 		        		// The state is searched for only in the 100 characters that
        	 		        		// start at the label. With pos = 10 and a 60-character page,
        	 		        		// substring(10, 60) takes the rest of the page. The window is
        	 		        		// then cut at the next "Device " label, so it holds this
        	 		        		// row's state only.
        	 		        		String device1 = dataRead.substring(pos, Math.min(pos+100, dataRead.length())).split("Device ")[1];
        	 		        		 // "ON" is checked before "OFF", so an "ON" anywhere in the
        	 		        		 // window wins. A window with neither word leaves the row
        	 		        		 // unchanged.
        	 		        		 if(device1.indexOf("ON") > 0) {
        	 		        			// Plays only when the row turns on, not on every poll that
        	 		        			// finds the device ON.
        	 		        			if (!btn1.isChecked())
        	 		        				playSound();
        	 		        			// setChecked does not call the OnClickListener, so syncing
        	 		        			// the toggle here does not send a relay request back to
        	 		        			// the device.
        	 		        			btn1.setChecked(true);
        	 		        			imDevice1.setImageResource(R.drawable.lightbulb_green);
        	 	        				tvName1.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn1.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn1.setTypeface(null, Typeface.BOLD);
        	 	        			}
        	 		        		 else if (device1.indexOf("OFF") > 0) {
        	 		        			btn1.setChecked(false);
        	 		        			imDevice1.setImageResource(R.drawable.lightbulb);
        	 	        				tvName1.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn1.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn1.setTypeface(null, Typeface.NORMAL);
        	 		        		
        	 	        			}
        	 		        	}
        	 		        	
        	 		        	// Rows 2, 3 and 4 follow row 1 step for step.
        	 		        	if (dataRead.indexOf(Device2)>0) {
        	 		        		int pos = dataRead.indexOf(Device2);
        	 		        		String device2 = dataRead.substring(pos, Math.min(pos+100, dataRead.length())).split("Device ")[1];
        	 		        		 if(device2.indexOf("ON") > 0) {
        	 		        			if (!btn2.isChecked())
        	 		        				playSound();
        	 		        			btn2.setChecked(true);
        	 		        			imDevice2.setImageResource(R.drawable.lightbulb_green);
        	 	        				tvName2.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn2.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn2.setTypeface(null, Typeface.BOLD);
        	 	        			}
        	 		        		 else if (device2.indexOf("OFF") > 0) {
        	 		        			btn2.setChecked(false);
        	 		        			imDevice2.setImageResource(R.drawable.lightbulb);
        	 	        				tvName2.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn2.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn2.setTypeface(null, Typeface.NORMAL);
        	 		        		
        	 	        			}
        	 		        	}
        	 		        	
        	 		        	if (dataRead.indexOf(Device3)>0) {
        	 		        		int pos = dataRead.indexOf(Device3);
        	 		        		String device3 = dataRead.substring(pos, Math.min(pos+100, dataRead.length())).split("Device ")[1];
        	 		        		 if(device3.indexOf("ON") > 0) {
        	 		        			if (!btn3.isChecked())
        	 		        				playSound();
        	 		        			btn3.setChecked(true);
        	 		        			imDevice3.setImageResource(R.drawable.lightbulb_green);
        	 	        				tvName3.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn3.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn3.setTypeface(null, Typeface.BOLD);
        	 	        			}
        	 		        		 else if (device3.indexOf("OFF") > 0) {
        	 		        			btn3.setChecked(false);
        	 		        			imDevice3.setImageResource(R.drawable.lightbulb);
        	 	        				tvName3.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn3.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn3.setTypeface(null, Typeface.NORMAL);
        	 		        		
        	 	        			}
        	 		        	}
        	 		        	
        	 		        	if (dataRead.indexOf(Device4)>0) {
        	 		        		int pos = dataRead.indexOf(Device4);
        	 		        		String device4 = dataRead.substring(pos, Math.min(pos+100, dataRead.length())).split("Device ")[1];
        	 		        		if(device4.indexOf("ON") > 0) {
        	 		        			if (!btn4.isChecked())
        	 		        				playSound();
        	 		        			btn4.setChecked(true);
        	 		        			imDevice4.setImageResource(R.drawable.lightbulb_green);
        	 	        				tvName4.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn4.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn4.setTypeface(null, Typeface.BOLD);
        	 	        			}
        	 		        		 else if (device4.indexOf("OFF") > 0) {
        	 		        			btn4.setChecked(false);
        	 		        			imDevice4.setImageResource(R.drawable.lightbulb);
        	 	        				tvName4.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn4.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn4.setTypeface(null, Typeface.NORMAL);
        	 		        		
        	 	        			}
        	 		        	}
        	 		        	
        	 		        	// Rows 5 and 6 also switch their imgMenu icon, between sensor and
        	 		        	// sensor_motion_gray.
        	 		        	if (dataRead.indexOf(Device5)>0) {
        	 		        		int pos = dataRead.indexOf(Device5);
        	 		        		String device5 = dataRead.substring(pos, Math.min(pos+100, dataRead.length())).split("Device ")[1];
        	 		        		if(device5.indexOf("ON") > 0) {
        	 		        			if (!btn5.isChecked())
        	 		        				playSound();
        	 		        			btn5.setChecked(true);
        	 		        			imDevice5.setImageResource(R.drawable.lightbulb_green);
        	 		        			imgMenu5.setImageResource(R.drawable.sensor);
        	 	        				tvName5.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn5.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn5.setTypeface(null, Typeface.BOLD);
        	 	        			}
        	 		        		 else if (device5.indexOf("OFF") > 0) {
        	 		        			btn5.setChecked(false);
        	 		        			imDevice5.setImageResource(R.drawable.lightbulb);
        	 		        			imgMenu5.setImageResource(R.drawable.sensor_motion_gray);
        	 	        				tvName5.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn5.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn5.setTypeface(null, Typeface.NORMAL);
        	 		        		
        	 	        			}
        	 		        	}
        	 		        	
        	 		        	if (dataRead.indexOf(Device6)>0) {
        	 		        		int pos = dataRead.indexOf(Device6);
        	 		        		String device6 = dataRead.substring(pos, Math.min(pos+100, dataRead.length())).split("Device ")[1];
        	 		        		 if(device6.indexOf("ON") > 0) {
        	 		        			if (!btn6.isChecked())
        	 		        				playSound();
        	 		        			btn6.setChecked(true);
        	 		        			imDevice6.setImageResource(R.drawable.lightbulb_green);
        	 		        			imgMenu6.setImageResource(R.drawable.sensor);
        	 	        				tvName6.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn6.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn6.setTypeface(null, Typeface.BOLD);
        	 	        			}
        	 		        		 else if (device6.indexOf("OFF") > 0) {
        	 		        			btn6.setChecked(false);
        	 		        			imDevice6.setImageResource(R.drawable.lightbulb);
        	 		        			imgMenu6.setImageResource(R.drawable.sensor_motion_gray);
        	 	        				tvName6.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn6.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn6.setTypeface(null, Typeface.NORMAL);
        	 		        		
        	 	        			}
        	 		        	}
        	 		        	
        	 		        	// Rows 7 and 8 switch their imgMenu icon between
        	 		        	// sensor_light_black and sensor_light_gray.
        	 		        	if (dataRead.indexOf(Device7)>0) {
        	 		        		int pos = dataRead.indexOf(Device7);
        	 		        		String device7 = dataRead.substring(pos, Math.min(pos+100, dataRead.length())).split("Device ")[1];
        	 		        		 if(device7.indexOf("ON") > 0) {
        	 		        			if (!btn7.isChecked())
        	 		        				playSound();
        	 		        			btn7.setChecked(true);
        	 		        			imDevice7.setImageResource(R.drawable.lightbulb_green);
        	 		        			imgMenu7.setImageResource(R.drawable.sensor_light_black);
        	 	        				tvName7.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn7.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn7.setTypeface(null, Typeface.BOLD);
        	 	        			}
        	 		        		 else if (device7.indexOf("OFF") > 0) {
        	 		        			btn7.setChecked(false);
        	 		        			imDevice7.setImageResource(R.drawable.lightbulb);
        	 		        			imgMenu7.setImageResource(R.drawable.sensor_light_gray);
        	 	        				tvName7.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn7.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn7.setTypeface(null, Typeface.NORMAL);
        	 		        		
        	 	        			}
        	 		        	}
        	 		        	
        	 		        	if (dataRead.indexOf(Device8)>0) {
        	 		        		int pos = dataRead.indexOf(Device8);
        	 		        		String device8 = dataRead.substring(pos, Math.min(pos+100, dataRead.length())).split("Device ")[1];
        	 		        		 if(device8.indexOf("ON") > 0) {
        	 		        			if (!btn8.isChecked())
        	 		        				playSound();
        	 		        			btn8.setChecked(true);
        	 		        			imDevice8.setImageResource(R.drawable.lightbulb_green);
        	 		        			imgMenu8.setImageResource(R.drawable.sensor_light_black);
        	 	        				tvName8.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn8.setTextColor(getResources().getColor(R.color.device_on_color));
        	 	        				btn8.setTypeface(null, Typeface.BOLD);
        	 	        			}
        	 		        		 else if (device8.indexOf("OFF") > 0) {
        	 		        			btn8.setChecked(false);
        	 		        			imDevice8.setImageResource(R.drawable.lightbulb);
        	 		        			imgMenu8.setImageResource(R.drawable.sensor_light_gray);
        	 	        				tvName8.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn8.setTextColor(getResources().getColor(R.color.device_name_color));
        	 	        				btn8.setTypeface(null, Typeface.NORMAL);
        	 		        		
        	 	        			}
        	 		        	}
        	 		        						 			   	
        	 				}
        	 			});
        	 		}
        	 	}
        	});
	       // The thread is started only on this success path, so poller stays null otherwise and
	       // onResume has nothing to restart.
	       t.start();  		
		} // end if
		// ------------------------------------------------------------------------------------	
		
	}
	
	/**
	 * A ToggleButton flips its checked state before its click listener runs, so isChecked already
	 * shows the state just chosen. The row is recolored before the request and is not put back if
	 * the request fails. A later poll tick can set it from the device page.
	 */
	@Override
	public void onClick(View v) {
		int buttonID = v.getId();
		
		switch(buttonID){
		case R.id.togglebtn1:
    		if (btn1.isChecked()) {
    			playSound();
    			imDevice1.setImageResource(R.drawable.lightbulb_green);
				tvName1.setTextColor(getResources().getColor(R.color.device_on_color));
				btn1.setTextColor(getResources().getColor(R.color.device_on_color));
				btn1.setTypeface(null, Typeface.BOLD);
    			
    			// This request also runs on the main thread. On a 200 reply its body replaces
    			// dataRead, and result records the outcome, which this branch does not act on.
    			result = connection("http://"+ ipAddress + "/?relay1on");
    		}
    		else {
    			playSound();
    			imDevice1.setImageResource(R.drawable.lightbulb);
				tvName1.setTextColor(getResources().getColor(R.color.device_name_color));
				btn1.setTextColor(getResources().getColor(R.color.device_name_color));
				btn1.setTypeface(null, Typeface.NORMAL);
    			// The query names the relay number and the state, so row n sends "/?relaynon" or
    			// "/?relaynoff" with n filled in.
    			result = connection("http://" + ipAddress + "/?relay1off");
    		}
    		break;
    		
		// Cases 2 to 8 repeat case 1, each with its own row views and relay number.
		case R.id.togglebtn2:
    		if (btn2.isChecked()) {
    			playSound();
    			imDevice2.setImageResource(R.drawable.lightbulb_green);
    			tvName2.setTextColor(getResources().getColor(R.color.device_on_color));
    			btn2.setTextColor(getResources().getColor(R.color.device_on_color));
    			btn2.setTypeface(null, Typeface.BOLD);
    			
    			result = connection("http://"+ ipAddress + "/?relay2on");
    		}
    		else {
    			playSound();
    			imDevice2.setImageResource(R.drawable.lightbulb);
    			tvName2.setTextColor(getResources().getColor(R.color.device_name_color));
    			btn2.setTextColor(getResources().getColor(R.color.device_name_color));
    			btn2.setTypeface(null, Typeface.NORMAL);
    			result = connection("http://" + ipAddress + "/?relay2off");
    		}
    		break;
    
		case R.id.togglebtn3:
    		if (btn3.isChecked()) {
    			playSound();
    			imDevice3.setImageResource(R.drawable.lightbulb_green);
    			tvName3.setTextColor(getResources().getColor(R.color.device_on_color));
    			btn3.setTextColor(getResources().getColor(R.color.device_on_color));
    			btn3.setTypeface(null, Typeface.BOLD);
    			
    			result = connection("http://"+ ipAddress + "/?relay3on");
    		}
    		else {
    			playSound();
    			imDevice3.setImageResource(R.drawable.lightbulb);
    			tvName3.setTextColor(getResources().getColor(R.color.device_name_color));
    			btn3.setTextColor(getResources().getColor(R.color.device_name_color));
    			btn3.setTypeface(null, Typeface.NORMAL);
    			result = connection("http://" + ipAddress + "/?relay3off");
    		}
    		break;
    		
		case R.id.togglebtn4:
    		if (btn4.isChecked()) {
    			playSound();
    			imDevice4.setImageResource(R.drawable.lightbulb_green);
    			tvName4.setTextColor(getResources().getColor(R.color.device_on_color));
    			btn4.setTextColor(getResources().getColor(R.color.device_on_color));
    			btn4.setTypeface(null, Typeface.BOLD);
    			
    			result = connection("http://"+ ipAddress + "/?relay4on");
    		}
    		else {
    			playSound();
    			imDevice4.setImageResource(R.drawable.lightbulb);
    			tvName4.setTextColor(getResources().getColor(R.color.device_name_color));
    			btn4.setTextColor(getResources().getColor(R.color.device_name_color));
    			btn4.setTypeface(null, Typeface.NORMAL);
    			result = connection("http://" + ipAddress + "/?relay4off");
    		}
    		break;
    		
		case R.id.togglebtn5:
    		if (btn5.isChecked()) {
    			playSound();
    			imDevice5.setImageResource(R.drawable.lightbulb_green);
    			tvName5.setTextColor(getResources().getColor(R.color.device_on_color));
    			btn5.setTextColor(getResources().getColor(R.color.device_on_color));
    			btn5.setTypeface(null, Typeface.BOLD);
    			
    			result = connection("http://"+ ipAddress + "/?relay5on");
    		}
    		else {
    			playSound();
    			imDevice5.setImageResource(R.drawable.lightbulb);
    			tvName5.setTextColor(getResources().getColor(R.color.device_name_color));
    			btn5.setTextColor(getResources().getColor(R.color.device_name_color));
    			btn5.setTypeface(null, Typeface.NORMAL);
    			result = connection("http://" + ipAddress + "/?relay5off");
    		}
    		break;
    		
		case R.id.togglebtn6:
    		if (btn6.isChecked()) {
    			playSound();
    			imDevice6.setImageResource(R.drawable.lightbulb_green);
    			tvName6.setTextColor(getResources().getColor(R.color.device_on_color));
    			btn6.setTextColor(getResources().getColor(R.color.device_on_color));
    			btn6.setTypeface(null, Typeface.BOLD);
    			
    			result = connection("http://"+ ipAddress + "/?relay6on");
    		}
    		else {
    			playSound();
    			imDevice6.setImageResource(R.drawable.lightbulb);
    			tvName6.setTextColor(getResources().getColor(R.color.device_name_color));
    			btn6.setTextColor(getResources().getColor(R.color.device_name_color));
    			btn6.setTypeface(null, Typeface.NORMAL);
    			result = connection("http://" + ipAddress + "/?relay6off");
    		}
    		break;
    		
		case R.id.togglebtn7:
    		if (btn7.isChecked()) {
    			playSound();
    			imDevice7.setImageResource(R.drawable.lightbulb_green);
    			tvName7.setTextColor(getResources().getColor(R.color.device_on_color));
    			btn7.setTextColor(getResources().getColor(R.color.device_on_color));
    			btn7.setTypeface(null, Typeface.BOLD);
    			
    			result = connection("http://"+ ipAddress + "/?relay7on");
    		}
    		else {
    			playSound();
    			imDevice7.setImageResource(R.drawable.lightbulb);
    			tvName7.setTextColor(getResources().getColor(R.color.device_name_color));
    			btn7.setTextColor(getResources().getColor(R.color.device_name_color));
    			btn7.setTypeface(null, Typeface.NORMAL);
    			result = connection("http://" + ipAddress + "/?relay7off");
    		}
    		break;
    		
		case R.id.togglebtn8:
    		if (btn8.isChecked()) {
    			playSound();
    			imDevice8.setImageResource(R.drawable.lightbulb_green);
    			tvName8.setTextColor(getResources().getColor(R.color.device_on_color));
    			btn8.setTextColor(getResources().getColor(R.color.device_on_color));
    			btn8.setTypeface(null, Typeface.BOLD);
    			
    			result = connection("http://"+ ipAddress + "/?relay8on");
    		}
    		else {
    			playSound();
    			imDevice8.setImageResource(R.drawable.lightbulb);
    			tvName8.setTextColor(getResources().getColor(R.color.device_name_color));
    			btn8.setTextColor(getResources().getColor(R.color.device_name_color));
    			btn8.setTypeface(null, Typeface.NORMAL);
    			result = connection("http://" + ipAddress + "/?relay8off");
    		}
    		break;
		
		}
	} // end onClick
	
	/**
	 * Binds views by id and attaches listeners. The toggles use this activity as their listener,
	 * and Connect and Disconnect get their own anonymous listeners. It must run before anything
	 * reads the view fields.
	 */
	private void setup() {
		//---call TextView---
        tvName1 = (TextView)findViewById(R.id.textViewName1);
        tvName2 = (TextView)findViewById(R.id.textViewName2);
        tvName3 = (TextView)findViewById(R.id.textViewName3);
        tvName4 = (TextView)findViewById(R.id.textViewName4);
        tvName5 = (TextView)findViewById(R.id.textViewName5);
        tvName6 = (TextView)findViewById(R.id.textViewName6);
        tvName7 = (TextView)findViewById(R.id.textViewName7);
        tvName8 = (TextView)findViewById(R.id.textViewName8);

        //---call Logo Image View---
        imDevice1 = (ImageView)findViewById(R.id.imageView1);
        imDevice2 = (ImageView)findViewById(R.id.imageView2);
        imDevice3 = (ImageView)findViewById(R.id.imageView3);
        imDevice4 = (ImageView)findViewById(R.id.imageView4);
        imDevice5 = (ImageView)findViewById(R.id.imageView5);
        imDevice6 = (ImageView)findViewById(R.id.imageView6);
        imDevice7 = (ImageView)findViewById(R.id.imageView7);
        imDevice8 = (ImageView)findViewById(R.id.imageView8);
        
        //---call ImageViewAdd---
        imgMenu1 = (ImageView)findViewById(R.id.imageViewAdd1);
        imgMenu2 = (ImageView)findViewById(R.id.imageViewAdd2);
        imgMenu3 = (ImageView)findViewById(R.id.imageViewAdd3);
        imgMenu4 = (ImageView)findViewById(R.id.imageViewAdd4);
        imgMenu5 = (ImageView)findViewById(R.id.imageViewAdd5);
        imgMenu6 = (ImageView)findViewById(R.id.imageViewAdd6);
        imgMenu7 = (ImageView)findViewById(R.id.imageViewAdd7);
        imgMenu8 = (ImageView)findViewById(R.id.imageViewAdd8);
        
        //---call TextView connect status
        connectionStatus = (TextView)findViewById(R.id.txt_status);
        
        //---call Button Connect---
        mConnectButton = (Button) findViewById(R.id.button_connect); 
        // Makes its own request to the device root instead of calling connection. It skips the
        // ConnectionDetector check, stores the whole body without the 400-character trim, and
        // leaves result unchanged. On success it only shows a toast, so connectionStatus and the
        // toggles' enabled state stay as they were.
        mConnectButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HttpURLConnection conn = null;
				try {
					URL url = new URL("http://" + ipAddress);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(TIMEOUT_MILLISEC);
					conn.setReadTimeout(TIMEOUT_MILLISEC);
					conn.setRequestMethod("GET");
					conn.setInstanceFollowRedirects(true);
					conn.setUseCaches(false);
					
					int resCode = conn.getResponseCode();

					if (resCode == HttpURLConnection.HTTP_OK) {

						InputStream is = conn.getInputStream();
						
				        ByteArrayOutputStream bos = new ByteArrayOutputStream( );
				        
						int read;
				        // read() returns one byte per call, or -1 at the end of the stream, so the
				        // loop copies the full body byte by byte.
				        while((read=is.read())!=-1){
				        	bos.write(read);
				        }
				        
				        byte[] body = bos.toByteArray( );
				        bos.close( );
				        // Decodes with the platform default charset, which on Android is UTF-8.
				        dataRead = new String(body);
						
						Toast.makeText(getApplicationContext(), "Connect OK", Toast.LENGTH_SHORT).show();

					}
				
					else {
						// A non-200 reply shows the raw status code in the status line.
						connectionStatus.setText("resCode: " + resCode);
						Toast.makeText(getApplicationContext(), "Connect Error!", Toast.LENGTH_SHORT).show();
					}

					conn.disconnect();

				} catch (Exception e) {
					if (conn != null)
						conn.disconnect();

					// Any exception lands here, including a timeout after TIMEOUT_MILLISEC and a
					// malformed address.
					connectionStatus.setText("Error! Check Connection");
				}
				
			}
        });
         
        //---call Button Disconnect---
        disConnectButton = (Button) findViewById(R.id.button_disconnect);
        disConnectButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only opens DialogActivity. Polling stops through onPause once this activity
				// loses the foreground.
				Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
				startActivity(intent);
			}
        });
        
        
        btn1 = (ToggleButton)findViewById(R.id.togglebtn1);
        btn1.setOnClickListener(this);
        
        btn2 = (ToggleButton)findViewById(R.id.togglebtn2);
        btn2.setOnClickListener(this);
 
        btn3 = (ToggleButton)findViewById(R.id.togglebtn3);
        btn3.setOnClickListener(this);
        
        btn4 = (ToggleButton)findViewById(R.id.togglebtn4);
        btn4.setOnClickListener(this);
        
        btn5 = (ToggleButton)findViewById(R.id.togglebtn5);
        btn5.setOnClickListener(this);
        
        btn6 = (ToggleButton)findViewById(R.id.togglebtn6);
        btn6.setOnClickListener(this);
        
        btn7 = (ToggleButton)findViewById(R.id.togglebtn7);
        btn7.setOnClickListener(this);
        
        btn8 = (ToggleButton)findViewById(R.id.togglebtn8);
        btn8.setOnClickListener(this);
        
        // Only the "on" names are used as row labels, and each null check keeps the layout text
        // for a key that is not set.
        if (deviceName1_on != null) {
		tvName1.setText(deviceName1_on);
        }
        if (deviceName2_on != null) {
        tvName2.setText(deviceName2_on);
        }
        if (deviceName3_on != null) {
        tvName3.setText(deviceName3_on);
        }
        if (deviceName4_on != null) {
        tvName4.setText(deviceName4_on);
        }
        if (deviceName5_on != null) {
        tvName5.setText(deviceName5_on);
        }
        if (deviceName6_on != null) {
        tvName6.setText(deviceName6_on);
        }
        if (deviceName7_on != null) {
        tvName7.setText(deviceName7_on);
        }
        if (deviceName8_on != null) {
        tvName8.setText(deviceName8_on);
        }
        
	}
	
	/**
	 * Sends one GET to address. It returns CODE_OK (0) for a 200 reply, the HTTP status itself for
	 * any other reply, or CODE_ERROR (1) when there is no network or the request throws. Every
	 * path writes connectionStatus, so it has to run on the main thread after setup.
	 */
	private int connection(String address) { 
			// Without a network it returns CODE_ERROR at once and opens no connection.
			isInternetPresent = cd.isConnectingToInternet();
			// check for Internet status
			if (isInternetPresent) {
				HttpURLConnection conn = null;
				try {
					URL url = new URL(address);
					conn = (HttpURLConnection) url.openConnection();
					// Both connecting and each read are bounded by TIMEOUT_MILLISEC.
					conn.setConnectTimeout(TIMEOUT_MILLISEC);
					conn.setReadTimeout(TIMEOUT_MILLISEC);
					conn.setRequestMethod("GET");
					conn.setInstanceFollowRedirects(true);
					conn.setUseCaches(false);
					
					int resCode = conn.getResponseCode();

					if (resCode == HttpURLConnection.HTTP_OK) {

						InputStream is = conn.getInputStream();
						
				        ByteArrayOutputStream bos = new ByteArrayOutputStream( );
				        
						int read;
				        // Copies the body one byte per read until the stream returns -1.
				        while((read=is.read())!=-1){
				        	bos.write(read);
				        }
				        
				        byte[] body = bos.toByteArray( );
				        bos.close( );
				        
				        dataRead = new String(body);
				        // These ARGB colors are opaque; this one marks success and 0xFFCC0000
				        // marks errors throughout.
				        connectionStatus.setTextColor(0xFF0099CC);
				        connectionStatus.setText("Network Connect OK");
						
				        // skip the first 400 characters of the page
				        int len = dataRead.length();
				        // With a 1000-character body, dataRead keeps characters 400 to 999. A body
				        // shorter than 400 characters makes substring throw, and the catch then
				        // overwrites the OK text with Error02 and returns CODE_ERROR.
				        dataRead = dataRead.substring(400, len);
				        
						// On the exception path the catch disconnects.
						conn.disconnect();
						return CODE_OK;

					}
				
					else {
						connectionStatus.setTextColor(0xFFCC0000);
						connectionStatus.setText("Error Code: " + resCode);
						// Disconnected here because this path returns without passing through the
						// catch.
						conn.disconnect();
						// the HTTP status code is returned as is
						return resCode;
					}


				} catch (Exception e) {
					if (conn != null)
						conn.disconnect();
					connectionStatus.setTextColor(0xFFCC0000);
					connectionStatus.setText("Error02: Check Connection");
					// Returning 1 here tells the poll to stop and makes onCreate disable the
					// toggles.
					return CODE_ERROR;
				}
	        }
			else {
			connectionStatus.setTextColor(0xFFCC0000);
			// Error01 means the ConnectionDetector check failed, while Error02 means the request
			// itself failed.
			connectionStatus.setText("Error01: No Network Connection");
			return CODE_ERROR;
			}
	} 
		
	/**
	 * Releases any previous player before it creates a new one, so rapid clicks and polls never
	 * hold more than one player. MediaPlayer.create returns null when the sound cannot be
	 * prepared, which is why there is a second null check before start.
	 */
	public void playSound() {
    			
		if (mMediaPlayer!=null)
			mMediaPlayer.release();

		mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.beep);
		if (mMediaPlayer!=null)
			mMediaPlayer.start();
	}
	
	/**
	 * Clears t and interrupts the polling thread, which then ends. onResume starts a new one.
	 */
	@Override
	public void onPause() {
	    super.onPause();
	    
	 // thread interrupt.
    	if (t != null) {
    		final Thread polling = t;
    		t = null;
    	    polling.interrupt();			 		        	    
    	}
	}
	
	/**
	 * Starts polling again after a pause, once the first request in onCreate has started it.
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    if (poller != null && t == null) {
	    	t = new Thread(poller);
	    	t.start();
	    }
	}
	
	/**
	 * onStop always follows onPause, so by this point polling has already been interrupted.
	 */
	@Override
	public void onStop() {
	    super.onStop();
	    // playSound creates a new player each time, so none is needed while stopped
	    if (mMediaPlayer != null) {
	    	mMediaPlayer.release();
	    	mMediaPlayer = null;
	    }
	}
	
	/**
	 * status picks the icon: true shows the green bulb and false the red one. The OK listener is
	 * empty, so the button only dismisses the dialog.
	 */
	public void showAlertDialog(Context context, String title, String message,
            Boolean status) {
        
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
 
        // Setting Dialog Title
        alertDialog.setTitle(title);
 
        // Setting Dialog Message
        alertDialog.setMessage(message);
        
        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.lightbulb_green : R.drawable.lightbulb_red);
 
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
 
        // Showing Alert Message
        alertDialog.show();

	}
	
	/**
	 * Uses the inflated dialog_exit layout as the dialog body, with a fixed title, message and
	 * icon and an OK button that only dismisses.
	 */
	public void showDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(getApplicationContext());
		LayoutInflater adbInflater = getLayoutInflater();
		View eulaLayout = adbInflater.inflate(R.layout.dialog_exit, null);
		adb.setView(eulaLayout);
		// dialog icon
		adb.setIcon(R.drawable.lightbulb_green);
		// dialog header	
		adb.setTitle("Dialog , Test Dialog");
		// dialog message
		adb.setMessage("Information...");
		// dialog ok button
		adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) { }
		});
		adb.show();
	
	}
	
	/**
	 * In this class only onCreate calls it, after the first request. Later poll results, Connect
	 * presses and toggle clicks never change whether the toggles are enabled.
	 */
	public void showUI(boolean status) {
		// enables (true) or disables (false) the toggle buttons
		
		btn1.setEnabled(status);
        btn2.setEnabled(status);
        btn3.setEnabled(status);
        btn4.setEnabled(status);
        btn5.setEnabled(status);
        btn6.setEnabled(status);
        btn7.setEnabled(status);
        btn8.setEnabled(status);
	}

	/**
	 * Returning true lets the menu inflated from R.menu.main be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
