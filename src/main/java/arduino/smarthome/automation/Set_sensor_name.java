/*
 * Lets the user rename the "on" state of eight sensors and stores the names in the app's default
 * SharedPreferences under the keys sensor_name1_on to sensor_name8_on. onCreate binds the buttons
 * and fields, then pre-fills each field from its stored name. Save reads every field, replaces
 * blank entries with string-resource defaults, and commits all eight keys together. Restart and
 * Cancel both close the screen and start TabMainActivity without saving. onPause also closes the
 * screen, so unsaved edits are lost whenever it is left.
 */
package arduino.smarthome.automation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Set_sensor_name extends Activity {
	Button btnRestart;
	Button btnSave;
	Button btnCancel;
	
	/**
	 * Set in onCreate and used by the save listener, so saving relies on onCreate having run
	 * first.
	 */
	SharedPreferences myprefs;
	/**
	 * A fresh editor is taken on each save.
	 */
	SharedPreferences.Editor editor;
	
	/**
	 * Field N is paired with the preference key sensor_nameN_on, both on load and on save.
	 */
	EditText etSensor1_ON;
	EditText etSensor2_ON;
	EditText etSensor3_ON;
	EditText etSensor4_ON;
	EditText etSensor5_ON;
	EditText etSensor6_ON;
	EditText etSensor7_ON;
	EditText etSensor8_ON;
	
	EditText etSensor1_OFF;
	EditText etSensor2_OFF;
	EditText etSensor3_OFF;
	EditText etSensor4_OFF;
	EditText etSensor5_OFF;
	EditText etSensor6_OFF;
	EditText etSensor7_OFF;
	EditText etSensor8_OFF;
	
	
	/**
	 * Working copies: these hold the stored value after onCreate and the value just written after
	 * a save.
	 */
	String sensorName1_on;
	String sensorName2_on;
	String sensorName3_on;
	String sensorName4_on;
	String sensorName5_on;
	String sensorName6_on;
	String sensorName7_on;
	String sensorName8_on;
	
	String sensorName1_off;
	String sensorName2_off;
	String sensorName3_off;
	String sensorName4_off;
	String sensorName5_off;
	String sensorName6_off;
	String sensorName7_off;
	String sensorName8_off;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or every lookup below returns null.
		setContentView(R.layout.sensor_setting);

		btnRestart = (Button) findViewById(R.id.buttonRestart);
		// The listener fields are initialised when the instance is constructed, before onCreate
		// runs, so they are non-null here.
		btnRestart.setOnClickListener(buttonRestartListener);
				
		btnSave = (Button) findViewById(R.id.buttonSave);
		btnSave.setOnClickListener(buttonSaveListener);
				
		btnCancel = (Button) findViewById(R.id.buttonCancel);
		btnCancel.setOnClickListener(buttonCancelListener);
				
		
		etSensor1_ON = (EditText) findViewById(R.id.editTextDevice1_on);
		etSensor2_ON = (EditText) findViewById(R.id.EditTextDevice2_on);
		etSensor3_ON = (EditText) findViewById(R.id.EditTextDevice3_on);
		etSensor4_ON = (EditText) findViewById(R.id.EditTextDevice4_on);
		etSensor5_ON = (EditText) findViewById(R.id.EditTextDevice5_on);
		etSensor6_ON = (EditText) findViewById(R.id.EditTextDevice6_on);
		etSensor7_ON = (EditText) findViewById(R.id.EditTextDevice7_on);
		etSensor8_ON = (EditText) findViewById(R.id.EditTextDevice8_on);
		
		// This is the same default preferences file that Setting.getIP and getPort read.
		myprefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A null default marks a key that has never been saved.
		sensorName1_on = myprefs.getString("sensor_name1_on", null);
		sensorName2_on = myprefs.getString("sensor_name2_on", null);
		sensorName3_on = myprefs.getString("sensor_name3_on", null);
		sensorName4_on = myprefs.getString("sensor_name4_on", null);
		sensorName5_on = myprefs.getString("sensor_name5_on", null);
		sensorName6_on = myprefs.getString("sensor_name6_on", null);
		sensorName7_on = myprefs.getString("sensor_name7_on", null);
		sensorName8_on = myprefs.getString("sensor_name8_on", null);
		
		// A field is overwritten only by a non-empty stored name; on first run the key is absent,
		// getString gives null, and the field keeps the text from the layout.
		if(sensorName1_on != null && !sensorName1_on.equals("")){
			etSensor1_ON.setText(sensorName1_on);
		}
		if(sensorName2_on != null && !sensorName2_on.equals("")){
			etSensor2_ON.setText(sensorName2_on);
		}
		if(sensorName3_on != null && !sensorName3_on.equals("")){
			etSensor3_ON.setText(sensorName3_on);
		}
		if(sensorName4_on != null && !sensorName4_on.equals("")){
			etSensor4_ON.setText(sensorName4_on);
		}
		if(sensorName5_on != null && !sensorName5_on.equals("")){
			etSensor5_ON.setText(sensorName5_on);
		}
		if(sensorName6_on != null && !sensorName6_on.equals("")){
			etSensor6_ON.setText(sensorName6_on);
		}
		if(sensorName7_on != null && !sensorName7_on.equals("")){
			etSensor7_ON.setText(sensorName7_on);
		}
		if(sensorName8_on != null && !sensorName8_on.equals("")){
			etSensor8_ON.setText(sensorName8_on);
		}
		
	}

	

	// "RESTART ** APPLICATION" BUTTON ACTION EVENT
	private View.OnClickListener buttonRestartListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Finishing first and then starting the main tab screen replaces this screen instead
			// of leaving it on the back stack.
			finish();
			Intent i = new Intent(getApplicationContext(), TabMainActivity.class);
			startActivity(i);
		}
	};


	// "CHANGE ** NAME" BUTTON ACTION EVENT
	private View.OnClickListener buttonSaveListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Takes whatever is in the fields now, including untouched layout text.
			sensorName1_on = etSensor1_ON.getText().toString();
			sensorName2_on = etSensor2_ON.getText().toString();
			sensorName3_on = etSensor3_ON.getText().toString();
			sensorName4_on = etSensor4_ON.getText().toString();
			sensorName5_on = etSensor5_ON.getText().toString();
			sensorName6_on = etSensor6_ON.getText().toString();
			sensorName7_on = etSensor7_ON.getText().toString();
			sensorName8_on = etSensor8_ON.getText().toString();
			
			// A blank field falls back to its resource default, for example an emptied field 1
			// stores R.string.sensor1_on, so no stored name is ever empty.
			if (sensorName1_on == null || sensorName1_on.equals("")){
				sensorName1_on = getResources().getString(R.string.sensor1_on);  
			}if (sensorName2_on == null || sensorName2_on.equals("")){
				sensorName2_on = getResources().getString(R.string.sensor2_on);  
			}if (sensorName3_on == null || sensorName3_on.equals("")){
				sensorName3_on = getResources().getString(R.string.sensor3_on);  
			}if (sensorName4_on == null || sensorName4_on.equals("")){
				sensorName4_on = getResources().getString(R.string.sensor4_on);  
			}if (sensorName5_on == null || sensorName5_on.equals("")){
				sensorName5_on = getResources().getString(R.string.sensor5_on);  
			}if (sensorName6_on == null || sensorName6_on.equals("")){
				sensorName6_on = getResources().getString(R.string.sensor6_on);  
			}if (sensorName7_on == null || sensorName7_on.equals("")){
				sensorName7_on = getResources().getString(R.string.sensor7_on);  
			}if (sensorName8_on == null || sensorName8_on.equals("")){
				sensorName8_on = getResources().getString(R.string.sensor8_on);  
			}
			
			// All eight puts share one commit, which writes synchronously; its boolean result is
			// ignored, and the toast shows either way.
			editor = myprefs.edit();
			editor.putString("sensor_name1_on", sensorName1_on);
			editor.putString("sensor_name2_on", sensorName2_on);
			editor.putString("sensor_name3_on", sensorName3_on);
			editor.putString("sensor_name4_on", sensorName4_on);
			editor.putString("sensor_name5_on", sensorName5_on);
			editor.putString("sensor_name6_on", sensorName6_on);
			editor.putString("sensor_name7_on", sensorName7_on);
			editor.putString("sensor_name8_on", sensorName8_on);
			editor.commit();

			
			//Toast message
			Toast.makeText(Set_sensor_name.this, R.string.save_sensor_name, Toast.LENGTH_LONG).show();
		}
	};



	// "CANCEL" BUTTON ACTION EVENT
	private View.OnClickListener buttonCancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Behaves the same as Restart: nothing in the fields is saved.
			finish();
			Intent i = new Intent(getApplicationContext(), TabMainActivity.class);
			startActivity(i);

		}
	};

	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Finishing on every pause means that another activity on top or the screen turning off
		// closes this screen.
		finish();
	}


}
