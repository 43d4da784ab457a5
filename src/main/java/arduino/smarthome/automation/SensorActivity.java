/*
 * Shows eight analog readings taken from a web page at the saved host and port, refreshed about
 * once a second. onCreate reads the address and sensor labels, binds the views in setup, and makes
 * one request through connection. Only if that returns CODE_OK does it start a thread that sleeps
 * a second and then posts a fresh request and parse to the main thread through hd. connection
 * keeps the page body, minus its first 400 characters, in dataRead, which the posted code searches
 * for each input's label. onPause interrupts and drops the thread held in t, and onResume starts a
 * new thread on the same poller.
 */
package arduino.smarthome.automation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SensorActivity extends Activity implements View.OnClickListener {

	private TextView textViewSensor1, textViewSensor2, textViewSensor3,
			textViewSensor4, textViewSensor5, textViewSensor6,
			textViewSensor7, textViewSensor8;

	private TextView textViewData1, textViewData2, textViewData3,
			textViewData4, textViewData5, textViewData6, textViewData7,
			textViewData8;

	private ImageView imDevice1, imDevice2, imDevice3, imDevice4, imDevice5,
			imDevice6, imDevice7, imDevice8;

	private ImageView imgSetting, imConnect;

	private StringBuilder mText = new StringBuilder();
	private MediaPlayer mMediaPlayer;
	private String dataRead;
	private Handler hd;
	/**
	 * Holds the last value connection returned: CODE_OK, CODE_ERROR, or an HTTP status other than
	 * 200 passed through unchanged.
	 */
	private int result = 0;
	private int CODE_OK = 0;
	private int CODE_ERROR = 1;
	/**
	 * The running polling thread, or null when none runs; it is always cleared before being
	 * interrupted, so onResume can tell it must start a fresh thread.
	 */
	private volatile Thread t;
	/**
	 * The polling loop, kept so that onResume can start it again on a new thread.
	 */
	private Runnable poller;
	private TextView connectionStatus;

	String sensorName1_on, sensorName2_on, sensorName3_on, sensorName4_on,
			sensorName5_on, sensorName6_on, sensorName7_on, sensorName8_on;
	String sensorName1_off, sensorName2_off, sensorName3_off, sensorName4_off,
			sensorName5_off, sensorName6_off, sensorName7_off, sensorName8_off;
	String Device1 = "Device 1.", Device2 = "Device 2.", Device3 = "Device 3.",
			Device4 = "Device 4.", Device5 = "Device 5.", Device6 = "Device 6.",
			Device7 = "Device 7.", Device8 = "Device 8.";

	String Sensor1 = "Analog Input 0", Sensor2 = "Analog Input 1",
			Sensor3 = "Analog Input 2", Sensor4 = "Analog Input 3",
			Sensor5 = "Analog Input 4", Sensor6 = "Analog Input 5",
			Sensor7 = "Analog Input 6", Sensor8 = "Analog Input 7";

	ConnectionDetector cd;
	String ipAddress;
	String PORT;
	Boolean isInternetPresent = false;
	int TIMEOUT_MILLISEC = 2000;
	/*** Shared preference setting and Editor ***/
	SharedPreferences myprefs;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensor_a);

		ipAddress = Setting.getIP(getApplicationContext());
		PORT = Setting.getPort(getApplicationContext());
		ipAddress = ipAddress + ":" + PORT;
		// Every request here, including the one-second poll posted through hd, runs on the main
		// thread, as in ControlActivity; without this policy the platform would throw on each.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

		myprefs = PreferenceManager
				.getDefaultSharedPreferences(SensorActivity.this);

		sensorName1_on = myprefs.getString("sensor_name1_on", null);
		sensorName2_on = myprefs.getString("sensor_name2_on", null);
		sensorName3_on = myprefs.getString("sensor_name3_on", null);
		sensorName4_on = myprefs.getString("sensor_name4_on", null);
		sensorName5_on = myprefs.getString("sensor_name5_on", null);
		sensorName6_on = myprefs.getString("sensor_name6_on", null);
		sensorName7_on = myprefs.getString("sensor_name7_on", null);
		sensorName8_on = myprefs.getString("sensor_name8_on", null);

		// Created on the main thread, so every runnable posted to it runs there.
		hd = new Handler();

		cd = new ConnectionDetector(getApplicationContext());

		// Must follow setContentView and the name reads, and precede connection, which writes to
		// connectionStatus.
		setup();

		// A non-200 reply returns the status itself, for example 404, which matches neither branch
		// below, so showUI is not called and no polling starts.
		result = connection("http://" + ipAddress);
		if (result == CODE_ERROR)
			showUI(false);

		if (result == CODE_OK) {
			showUI(true);
			// Kept in poller so onResume can run the same loop on a new thread.
			t = new Thread(poller = new Runnable() {
				@Override
				public void run() {

					while (true) {
						try {
							// Sleeping first means the first poll comes about a second after the
							// request made in onCreate.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							// interrupted by onPause or a failed poll: stop polling
							return;
						}
						// The background thread only paces the work; the request, the parsing and
						// the view updates all run on the main thread.
						hd.post(new Runnable() {
							@Override
							public void run() {
								// When this fails, dataRead still holds the last page that was
								// read, so the parsing below fills the fields from that page.
								result = connection("http://" + ipAddress);
								// Posts queued before polling stopped can still run; the null
								// check keeps them from touching a thread that is already gone.
								if ((result == CODE_ERROR) && (t != null)) {
									Thread polling = t;
									t = null;
									polling.interrupt();
								}
								// A label counts only when found past the first character. The
								// reading is the four characters from 71 to 75 past the label's
								// start: a label at 500 gives substring(571, 575).
								if (dataRead.indexOf(Sensor1) > 0) {
									int index = dataRead.indexOf(Sensor1);
									String sensor1Str = dataRead.substring(
											index + 71, index + 75);

									// The reading is cut at the first '<' when it sits at 1 to 3:
									// "512<" becomes "512", "7</t" becomes "7". After a cut no '<'
									// is left, so the later checks do nothing; a '<' at 0 leaves
									// the text as it is.
									if (sensor1Str.indexOf("<") > 0) {

										if (sensor1Str.indexOf("<") == 3) {
											sensor1Str = sensor1Str.substring(
													0, 3);
										}
										if (sensor1Str.indexOf("<") == 2) {
											sensor1Str = sensor1Str.substring(
													0, 2);
										}
										if (sensor1Str.indexOf("<") == 1) {
											sensor1Str = sensor1Str.substring(
													0, 1);
										}
									}

									textViewData1.setText(sensor1Str);

								}
								// Same extraction for Analog Input 1, shown in textViewData2.
								if (dataRead.indexOf(Sensor2) > 0) {
									int index = dataRead.indexOf(Sensor2);
									String sensor2Str = dataRead.substring(
											index + 71, index + 75);

									if (sensor2Str.indexOf("<") > 0) {

										if (sensor2Str.indexOf("<") == 3) {
											sensor2Str = sensor2Str.substring(
													0, 3);
										}
										if (sensor2Str.indexOf("<") == 2) {
											sensor2Str = sensor2Str.substring(
													0, 2);
										}
										if (sensor2Str.indexOf("<") == 1) {
											sensor2Str = sensor2Str.substring(
													0, 1);
										}
									}

									textViewData2.setText(sensor2Str);
								}
								if (dataRead.indexOf(Sensor3) > 0) {
									int index = dataRead.indexOf(Sensor3);
									String sensor3Str = dataRead.substring(
											index + 71, index + 75);
									if (sensor3Str.indexOf("<") > 0) {

										if (sensor3Str.indexOf("<") == 3) {
											sensor3Str = sensor3Str.substring(
													0, 3);
										}
										if (sensor3Str.indexOf("<") == 2) {
											sensor3Str = sensor3Str.substring(
													0, 2);
										}
										if (sensor3Str.indexOf("<") == 1) {
											sensor3Str = sensor3Str.substring(
													0, 1);
										}
									}
									textViewData3.setText(sensor3Str);
								}
								if (dataRead.indexOf(Sensor4) > 0) {
									int index = dataRead.indexOf(Sensor4);

									String sensor4Str = dataRead.substring(
											index + 71, index + 75);

									if (sensor4Str.indexOf("<") > 0) {
										if (sensor4Str.indexOf("<") == 3) {
											sensor4Str = sensor4Str.substring(
													0, 3);
										}
										if (sensor4Str.indexOf("<") == 2) {
											sensor4Str = sensor4Str.substring(
													0, 2);
										}
										if (sensor4Str.indexOf("<") == 1) {
											sensor4Str = sensor4Str.substring(
													0, 1);
										}
									}
									textViewData4.setText(sensor4Str);

								}
								if (dataRead.indexOf(Sensor5) > 0) {
									int index = dataRead.indexOf(Sensor5);

									String sensor5Str = dataRead.substring(
											index + 71, index + 75);

									if (sensor5Str.indexOf("<") > 0) {
										// As for inputs 1 to 4, the reading is cut at the '<'.
										sensor5Str = sensor5Str
												.substring(0, sensor5Str.indexOf("<"));
									}
									textViewData5.setText(sensor5Str);
								}
								// Inputs 6 to 8 cut at the '<' in one step, which gives the same
								// text as the three checks used above.
								if (dataRead.indexOf(Sensor6) > 0) {
									int index = dataRead.indexOf(Sensor6);

									String sensor6Str = dataRead.substring(
											index + 71, index + 75);
									if (sensor6Str.indexOf("<") > 0) {
										sensor6Str = sensor6Str
												.substring(0, sensor6Str.indexOf("<"));
									}

									textViewData6.setText(sensor6Str);
								}
								if (dataRead.indexOf(Sensor7) > 0) {
									int index = dataRead.indexOf(Sensor7);
									String sensor7Str = dataRead.substring(
											index + 71, index + 75);
									if (sensor7Str.indexOf("<") > 0) {
										sensor7Str = sensor7Str
												.substring(0, sensor7Str.indexOf("<"));
									}

									textViewData7.setText(sensor7Str);
								}
								if (dataRead.indexOf(Sensor8) > 0) {
									int index = dataRead.indexOf(Sensor8);
									String sensor8Str = dataRead.substring(
											index + 71, index + 75);
									if (sensor8Str.indexOf("<") > 0) {
										sensor8Str = sensor8Str
												.substring(0, sensor8Str.indexOf("<"));
									}

									textViewData8.setText(sensor8Str);
								}
							}
						});
					}
				}
			});

			t.start();
		}

	}

	/**
	 * Binds every view. The name labels use the textViewName ids and the readings use the
	 * textViewSensor ids, so the prefixes are swapped between fields and ids.
	 */
	private void setup() {
		textViewSensor1 = (TextView) findViewById(R.id.textViewName1);
		textViewSensor2 = (TextView) findViewById(R.id.textViewName2);
		textViewSensor3 = (TextView) findViewById(R.id.textViewName3);
		textViewSensor4 = (TextView) findViewById(R.id.textViewName4);
		textViewSensor5 = (TextView) findViewById(R.id.textViewName5);
		textViewSensor6 = (TextView) findViewById(R.id.textViewName6);
		textViewSensor7 = (TextView) findViewById(R.id.textViewName7);
		textViewSensor8 = (TextView) findViewById(R.id.textViewName8);

		textViewData1 = (TextView) findViewById(R.id.textViewSensor1);
		textViewData2 = (TextView) findViewById(R.id.textViewSensor2);
		textViewData3 = (TextView) findViewById(R.id.textViewSensor3);
		textViewData4 = (TextView) findViewById(R.id.textViewSensor4);
		textViewData5 = (TextView) findViewById(R.id.textViewSensor5);
		textViewData6 = (TextView) findViewById(R.id.textViewSensor6);
		textViewData7 = (TextView) findViewById(R.id.textViewSensor7);
		textViewData8 = (TextView) findViewById(R.id.textViewSensor8);

		imDevice1 = (ImageView) findViewById(R.id.imageView1);
		imDevice2 = (ImageView) findViewById(R.id.imageView2);
		imDevice3 = (ImageView) findViewById(R.id.imageView3);
		imDevice4 = (ImageView) findViewById(R.id.imageView4);
		imDevice5 = (ImageView) findViewById(R.id.imageView5);
		imDevice6 = (ImageView) findViewById(R.id.imageView6);
		imDevice7 = (ImageView) findViewById(R.id.imageView7);
		imDevice8 = (ImageView) findViewById(R.id.imageView8);
		connectionStatus = (TextView) findViewById(R.id.txt_status);

		// A label with no saved preference keeps the text from the layout.
		if (sensorName1_on != null)
			textViewSensor1.setText(sensorName1_on);
		if (sensorName2_on != null)
			textViewSensor2.setText(sensorName2_on);
		if (sensorName3_on != null)
			textViewSensor3.setText(sensorName3_on);
		if (sensorName4_on != null)
			textViewSensor4.setText(sensorName4_on);
		if (sensorName5_on != null)
			textViewSensor5.setText(sensorName5_on);
		if (sensorName6_on != null)
			textViewSensor6.setText(sensorName6_on);
		if (sensorName7_on != null)
			textViewSensor7.setText(sensorName7_on);
		if (sensorName8_on != null)
			textViewSensor8.setText(sensorName8_on);

	}

	/**
	 * Makes one GET to address and reports the outcome in connectionStatus, plus a toast on
	 * failure. On success it stores the page in dataRead and returns CODE_OK.
	 */
	private int connection(String address) {
		int resCode = 0;
		// The network check comes first, so with no network no connection is opened and the result
		// is CODE_ERROR.
		isInternetPresent = cd.isConnectingToInternet();
		if (!isInternetPresent) {
			connectionStatus.setTextColor(0xffcc0000);
			connectionStatus.setText("Error01: No Network Connection");
			Toast.makeText(getApplicationContext(), "Connect ERROR",
					Toast.LENGTH_SHORT).show();
			resCode = CODE_ERROR;
		} else {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(address)
						.openConnection();
				// Connecting and each read are bounded by 2000 ms.
				conn.setConnectTimeout(TIMEOUT_MILLISEC);
				conn.setReadTimeout(TIMEOUT_MILLISEC);
				conn.setRequestMethod("GET");
				conn.setInstanceFollowRedirects(true);
				conn.setUseCaches(false);
				// Sends the request and blocks until the status arrives, so the two-second limits
				// bound the time the main thread waits.
				resCode = conn.getResponseCode();

				if (resCode == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int read = 0;
					// Reads one byte at a time until -1; new String then decodes the bytes with
					// the platform default charset.
					while ((read = is.read()) != -1) {
						bos.write(read);
					}
					byte[] body = bos.toByteArray();
					bos.close();
					dataRead = new String(body);
					connectionStatus.setTextColor(0xff0099cc);
					connectionStatus.setText("Network Connect OK");

					int len = dataRead.length();
					// Drops the first 400 characters, so the sensor offsets count from there. A
					// body shorter than 400 throws, and the catch below turns that into Error02
					// and CODE_ERROR.
					dataRead = dataRead.substring(400, len);
					conn.disconnect();
					// Replaces the 200 status with CODE_OK (0), the value callers test for.
					resCode = CODE_OK;
				} else {
					// resCode is left as the HTTP status, so callers see neither CODE_OK nor
					// CODE_ERROR.
					connectionStatus.setTextColor(0xffcc0000);
					connectionStatus.setText("Error Code: " + resCode);
					Toast.makeText(getApplicationContext(), "Connect Error!",
							Toast.LENGTH_SHORT).show();
					conn.disconnect();
				}

			} catch (Exception e) {
				if (conn != null)
					conn.disconnect();
				connectionStatus.setTextColor(0xffcc0000);
				connectionStatus.setText("Error02: Check Connection");
				Toast.makeText(getApplicationContext(), "Connect Error!",
						Toast.LENGTH_SHORT).show();
				resCode = CODE_ERROR;
			}
		}
		return resCode;
	}

	public void onClick(View arg0) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Releases the previous player before creating a new one, so at most one is held. create can
	 * return null, and then nothing plays.
	 */
	public void playSound() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}

		mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.beep);
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	/**
	 * Clearing t before interrupting lets onResume restart polling. The interrupt wakes the sleep,
	 * and run returns.
	 */
	public void onPause() {
		super.onPause(); // Always call the superclass method first
		if (t != null) {
			Thread polling = t;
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
		// poller is null when the first request in onCreate did not succeed, so such a screen
		// never polls. On first launch t is still set here, so no second thread starts.
		if (poller != null && t == null) {
			t = new Thread(poller);
			t.start();
		}
	}

	/**
	 * Shows a one-button dialog with a green or red icon chosen by status; the OK handler does
	 * nothing beyond the default dismiss.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting Icon to Dialog
		alertDialog.setIcon((status) ? R.drawable.lightbulb_green
				: R.drawable.lightbulb_red);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Builds the dialog from the dialog_exit layout, with a fixed title and message and an OK
	 * button with an empty handler.
	 */
	public void showDialog() {
		LayoutInflater inflater = getLayoutInflater();

		final AlertDialog.Builder adb = new AlertDialog.Builder(
				getApplicationContext());
		adb.setView(inflater.inflate(R.layout.dialog_exit, null));
		adb.setIcon(R.drawable.lightbulb_green);
		adb.setTitle("Dialog , Test Dialog");
		adb.setMessage("Information...");
		adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		adb.show();
	}

	/**
	 * onCreate calls this with the first request's outcome; its body is empty, so neither outcome
	 * changes the views from here.
	 */
	public void showUI(boolean status) {

	}
}
