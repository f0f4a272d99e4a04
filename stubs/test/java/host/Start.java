// Host's part and start command: Android under Robolectric. Stand-ins below: C2dm, AppServer.
package host;

import static android.app.Notification.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import bribero.cal.app.main;
import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {
	public static final String SAMPLE = "<head>H</head><body1>1</body1><body2>2</body2><body3>3</body3><body4>4</body4><link>http://a.b/</link>";
	static final Map<String, ServiceController<?>> services = new HashMap<>();

	// main, as in a new process
	public static AppServer launch() throws Exception {
		services.values().forEach(ServiceController::destroy);
		services.clear();
		C2dm.install();
		Robolectric.buildActivity(main.class).setup();
		main._process_globals();
		var server = new AppServer();
		main._serverurl = server.url;
		return server;
	}
	// runs the app until it logs the text, 10 s at most
	public static boolean runUntil(String text) throws Exception {
		int from = ShadowLog.getLogs().size();
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			var intent = shadowOf(getApplication()).getNextStartedService();
			if (intent != null && intent.getComponent() == null)
				C2dm.handle(intent);
			else if (intent != null) {
				String name = intent.getComponent().getClassName();
				if (!services.containsKey(name))
					services.put(name, Robolectric.buildService((Class<Service>) Class.forName(name), intent).create());
				services.get(name).withIntent(intent).startCommand(0, 0);
			} else if (ShadowLog.getLogs().stream().skip(from).anyMatch(item -> item.msg.contains(text)))
				return true;
			else
				Thread.sleep(20);
		}
		return false;
	}
	public static String describe() {
		var n = shadowOf(getApplication().getSystemService(NotificationManager.class)).getNotification(1);
		var tap = shadowOf(n.contentIntent).getSavedIntent();
		var e = n.extras;
		return "title=" + e.get(EXTRA_TITLE) + ", text=" + e.get(EXTRA_TEXT) + ", sub=" + e.get(EXTRA_SUB_TEXT) + ", info="
				+ e.get(EXTRA_INFO_TEXT) + ", ticker=" + n.tickerText + ", big=" + e.get(EXTRA_TITLE_BIG) + ", summary="
				+ e.get(EXTRA_SUMMARY_TEXT) + ", lines=" + Arrays.toString(e.getCharSequenceArray(EXTRA_TEXT_LINES)) + ", action="
				+ n.actions[0].title + ", opens " + tap.getComponent().getShortClassName() + ", tag=" + tap.getStringExtra("Notification_Tag")
				+ ", sound=" + ((n.defaults & DEFAULT_SOUND) != 0 ? "default" : n.sound);
	}
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		var server = launch();
		runUntil("Registration completed");
		System.out.println("Server: " + server.devices);
		C2dm.push(System.getProperty("message", SAMPLE));
		runUntil("new message arrived");
		System.out.println("Notification 1: " + describe());
	}

	// Stand-in for Google's C2DM: answers REGISTER and UNREGISTER, pushes messages.
	public static class C2dm {
		static final String INTENT = "com.google.android.c2dm.intent.";
		static String app, sender;

		static void install() throws Exception {
			var service = new ComponentName("com.google.android.gsf", "C2dm");
			var filter = new IntentFilter(INTENT + "REGISTER");
			filter.addAction(INTENT + "UNREGISTER");
			shadowOf(getApplication().getPackageManager()).addServiceIfNotPresent(service);
			shadowOf(getApplication().getPackageManager()).addIntentFilterForService(service, filter);
		}

		/**
		 * This answers at once from the host's loop, with a registration id that is a name-based
		 * UUID of sender plus package: 36 characters and the same on every run. C2DM had its
		 * servers assign the id.
		 */
		static void handle(Intent request) {
			app = ((PendingIntent) request.getParcelableExtra("app")).getCreatorPackage();
			sender = request.getStringExtra("sender");
			android.util.Log.i("C2DM", request.getAction() + " sender=" + sender + " app=" + app);
			Intent answer = new Intent(INTENT + "REGISTRATION").setPackage(app);
			if (request.getAction().endsWith("UNREGISTER"))
				answer.putExtra("unregistered", app);
			else if (sender.isEmpty())
				answer.putExtra("error", "INVALID_SENDER");
			else
				answer.putExtra("registration_id", UUID.nameUUIDFromBytes((sender + app).getBytes()).toString());
			getApplication().sendBroadcast(answer);
		}
		public static void push(String data) {
			getApplication().sendBroadcast(new Intent(INTENT + "RECEIVE").setPackage(app).putExtra("data", data)
					.putExtra("from", sender).putExtra("collapse_key", "message"));
		}
	}

	// Stand-in for the app's server: keeps the registrations with the right device_password.
	public static class AppServer {
		public final Map<String, Map<String, String>> devices = new Hashtable<>();
		public final String url;
		public volatile String password = main._devicepassword;

		AppServer() throws Exception {
			var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				Map<String, String> form = new HashMap<>();
				for (String field : new String(exchange.getRequestBody().readAllBytes()).split("&"))
					form.put(field.split("=")[0], URLDecoder.decode(field.substring(field.indexOf('=') + 1), "UTF-8"));
				String name = form.get("name"), answer = "registered " + name;
				if (!password.equals(form.get("device_password")))
					answer = "wrong device password";
				else if (form.get("id").isEmpty())
					answer = devices.remove(name) == null ? "not registered" : "unregistered " + name;
				else
					devices.put(name, form);
				exchange.sendResponseHeaders(answer.startsWith("wrong") ? 403 : 200, 0);
				exchange.getResponseBody().write(answer.getBytes());
				exchange.close();
			});
			server.start();
			url = "http://127.0.0.1:" + server.getAddress().getPort() + "/devices";
		}
	}
}
