/*
 * Shows the app's preference screen, built from R.xml.setting_page, and offers static accessors
 * that read the connection IP and port from the default SharedPreferences, each with a built-in
 * fallback. The change-listener callback has an empty body.
 */
package arduino.smarthome.automation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Setting extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.setting_page);

	}

	

	/**
	 * Returns the string stored under setIP, or the built-in default if that key is absent.
	 */
	public static String getIP(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("setIP", "192.168.0.199");
	}

	/**
	 * The port comes back as a String, "80" when setPort was never stored.
	 */
	public static String getPort(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("setPort", "80");
	}
	


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}
	
}
