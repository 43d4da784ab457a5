/*
 * Covers the main screen: its two half-width tabs, the four menu screens, the exit dialog's
 * buttons, when the interstitial is shown using the InterstitialAd class here, the content that
 * createTabContent builds, and the dialogs and sound that both tabs offer.
 */
package arduino.smarthome.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.ads.AdListener;
import com.google.ads.InterstitialAd;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class TabMainActivityTest extends BoardTest {

	@Test
	public void startShowsTwoHalfWidthTabsWithControlInTheFirst() {
		TabMainActivity main = startMain();
		TabWidget tabs = main.getTabHost().getTabWidget();
		// Each tab is set to half the display width, for example 240 on a display 480 pixels wide.
		int half = main.getWindowManager().getDefaultDisplay().getWidth() / 2;

		assertEquals(2, tabs.getTabCount());
		assertEquals("All Control", ((TextView) tabs.getChildAt(0).findViewById(android.R.id.title)).getText().toString());
		assertEquals("Sensor", ((TextView) tabs.getChildAt(1).findViewById(android.R.id.title)).getText().toString());
		assertEquals(half, tabs.getChildAt(0).getLayoutParams().width);
		assertEquals(half, tabs.getChildAt(1).getLayoutParams().width);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ControlActivity);
		// The Control tab's window sits inside the host's content view, so the tab is actually
		// shown in the host.
		assertSame(control(main).getWindow().getDecorView().getParent(), main.getTabHost().getTabContentView());
	}

	/** picks the menu item and builds the screen that it starts */
	private static Activity open(TabMainActivity main, int item) throws Exception {
		// The cast selects the Activity shadow, which can click menu items and report started
		// intents.
		shadowOf((Activity) main).clickMenuItem(item);
		Intent started = shadowOf((Activity) main).getNextStartedActivity();
		Class<?> screen = Class.forName(started.getComponent().getClassName());
		// The screen is built from the very intent that the menu fired, so any extras it carries
		// reach the screen.
		return Robolectric.buildActivity(screen.asSubclass(Activity.class), started).setup().get();
	}

	@Test
	public void menuOpensSettings() throws Exception {
		assertTrue(open(startMain(), R.id.menuSettings) instanceof Setting);
	}

	@Test
	public void menuOpensTheHardwareDiagram() throws Exception {
		HardwareDiagram diagram = (HardwareDiagram) open(startMain(), R.id.menuDiagram);
		ImageView image = (ImageView) diagram.findViewById(R.id.imageDiagram);
		assertEquals(R.drawable.hardware_diagram, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void menuOpensAbout() throws Exception {
		about screen = (about) open(startMain(), R.id.menu_about);
		assertEquals(screen.getString(R.string.about_text),
				((TextView) screen.findViewById(R.id.textAbout)).getText().toString());
	}

	@Test
	public void exitDialogYesClosesTheAppAndNoOnlyTheDialog() throws Exception {
		TabMainActivity main = startMain();
		DialogActivity yes = (DialogActivity) open(main, R.id.menu_exit);
		yes.findViewById(R.id.button_yes).performClick();
		// Yes uses finishAffinity, which also marks the dialog itself as finishing.
		assertTrue(yes.isFinishing());

		DialogActivity no = (DialogActivity) open(main, R.id.menu_exit);
		no.findViewById(R.id.button_no).performClick();
		assertTrue(no.isFinishing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void interstitialIsRequestedAtStartAndShownOnTheSecondStop() {
		ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class).setup();
		// The field is private and is read by reflection; being ready already means it was loaded
		// during setup, since InterstitialAd here becomes ready as soon as it loads.
		InterstitialAd ad = ReflectionHelpers.getField(controller.get(), "interstitialAd");
		assertTrue(ad.isReady());
		int[] shown = { 0 };
		// A proxy listener counts onPresentScreen and passes every call on to the activity, which
		// must itself implement AdListener, so the app's own reactions still run.
		ad.setAdListener((AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(),
				new Class<?>[] { AdListener.class }, (proxy, method, args) -> {
					if (method.getName().equals("onPresentScreen"))
						shown[0]++;
					return method.invoke(controller.get(), args);
				}));

		// The first stop shows nothing and the second shows the ad once. The ad is ready again
		// afterwards, so the app loads another after showing one.
		controller.pause().stop();
		assertEquals(0, shown[0]);
		controller.restart().resume().pause().stop();
		assertEquals(1, shown[0]);
		assertTrue(ad.isReady());
	}

	@Test
	public void favoriteTabContentIsTheTwelveItemList() {
		TabMainActivity main = startMain();
		// Content is built per tag, and any tag gives the same list view, as the identity check on
		// "Other" shows; index 11 holds "text 12" with id 112.
		ListView list = (ListView) main.createTabContent("Favorite");
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("text 12", list.getAdapter().getItem(11));
		assertEquals(112, list.getAdapter().getItemId(11));
		assertEquals(list, main.createTabContent("Other"));
	}

	@Test
	public void bothTabsShowTheirDialogsAndPlayTheirSound() {
		TabMainActivity main = startMain();
		ControlActivity control = control(main);
		SensorActivity sensor = sensor(main);

		// Each dialog call must leave a dialog showing; the sounds are only played to show that
		// they do not throw.
		control.showAlertDialog(control, "Relay", "switched", true);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		sensor.showAlertDialog(sensor, "Sensor", "failed", false);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		control.showDialog();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		sensor.showDialog();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		control.playSound();
		sensor.playSound();
	}
}
