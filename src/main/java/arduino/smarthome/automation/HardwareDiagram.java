/*
 * Displays the wiring image from its layout when the main screen's Diagram menu item opens it,
 * with no other behavior.
 */
package arduino.smarthome.automation;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the diagram of the board's wiring.
 */
public class HardwareDiagram extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hardware_diagram);
	}
}
