/*
 * Exercises the push flow under Robolectric with host.Start's helpers: every test first launches
 * main and waits until the C2DM request and the server's reply are logged. It then checks what the
 * server stored, unregistration, logged errors and the notification built from pushed messages.
 */
package bribero.cal.app;

import static host.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

import host.Start.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	AppServer server;

	@Before
	public void mainStartRegistersTheDevice() throws Exception {
		server = launch();
		assertTrue(runUntil("REGISTER sender=sender@example.com app=bribero.cal.app"));
		assertTrue(runUntil("Registration completed successfully."));
	}
	@Test
	public void serverKeepsTheDeviceUntilUnregistration() throws Exception {
		var device = server.devices.get(android.os.Build.DEVICE);
		// The stored form keeps the app name and the registration id, a 36-character UUID string
		// from the C2dm handler.
		assertEquals("Sample app 36", device.get("app") + " " + device.get("id").length());
		pushservice._registerdevice(true);
		assertTrue(runUntil("Unregistration completed successfully."));
		assertTrue(server.devices.isEmpty());
	}
	@Test
	public void c2dmErrorAndServerRefusalAreLogged() throws Exception {
		main._senderid = "";
		pushservice._registerdevice(false);
		assertTrue(runUntil("Error: INVALID_SENDER"));
		// A changed password makes the server answer 403 with this text, which the app logs.
		server.password = "another";
		pushservice._registerdevice(true);
		assertTrue(runUntil("wrong device password"));
	}
	static String notify(String data) throws Exception {
		C2dm.push(data);
		runUntil("new message arrived");
		return describe();
	}
	@Test
	public void pushedMessageIsShownAsTheNotification() throws Exception {
		// SAMPLE's head, body1, body2, body3, body4 and link become the title, text, sub text, big
		// title, first inbox line and tap tag.
		assertEquals("title=H, text=1, sub=2, info=ArabicCovers, ticker=ArabicCovers, big=3, summary=Sample app, lines=[4, , , , ], "
				+ "action=Check it out, opens .main, tag=http://a.b/, sound=null",
				notify(SAMPLE));
		assertTrue(notify("").endsWith("tag=nothing, sound=null"));
		var settings = getApplication().getSharedPreferences("bribero.cal.app_preferences", 0).edit();
		// With audio true the default sound is used, and once RingTone holds a URI that URI
		// becomes the sound instead.
		settings.putBoolean("audio", true).commit();
		assertTrue(notify("").endsWith("sound=default"));
		settings.putString("RingTone", "content://a").commit();
		assertTrue(notify("").endsWith("sound=content://a"));
	}
}
