/*
 * Displays the about text from its layout when the main menu opens it, with no other logic.
 */
package arduino.smarthome.automation;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows what the application does.
 */
public class about extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
