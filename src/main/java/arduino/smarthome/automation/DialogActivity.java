/*
 * Confirms leaving the app; the main screen's menu and the All Control tab's disconnect button
 * start it, and its two buttons choose between ending the whole task and going back.
 */
package arduino.smarthome.automation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The exit dialog: Yes closes every screen of the application, No closes only this dialog.
 */
public class DialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exit);

		findViewById(R.id.button_yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finishes this screen and all below it in the task, so the whole app closes
				finishAffinity();
			}
		});

		findViewById(R.id.button_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the dialog ends, so the screen that started it is shown again unchanged.
				finish();
			}
		});
	}
}
