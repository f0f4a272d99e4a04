/*
 * Starts the app's process: onCreate creates the BA for this activity, registers its underscore
 * methods as subs, runs the process globals once and raises activity_create, which queues
 * pushservice's RegisterDevice sub through CallSubDelayed2 with False as its argument. The four
 * static strings hold the server URL, device password, app name and sender id that
 * _process_globals sets.
 */
package bribero.cal.app;

import anywheresoftware.b4a.BA;

public class main extends android.app.Activity {
	public static BA processBA;
	private static boolean processGlobalsRun;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		processBA = new BA(this, null, null, "bribero.cal.app", "bribero.cal.app.main");
		processBA.loadHtSubs(this.getClass());
		initializeProcessGlobals();
		processBA.raiseEvent(null, "activity_create");
	}
	public static void initializeProcessGlobals() {
		// The flag is static, so only the first onCreate in a process resets the globals; a later
		// launch keeps any values changed since then.
		if (processGlobalsRun == false) {
			processGlobalsRun = true;
			try {
				main._process_globals();
				pushservice._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

public static Class<?> getObject() {
		return main.class;
	}
public static String _serverurl = "";
public static String _devicepassword = "";
public static String _appname = "";
public static String _senderid = "";

public static String  _activity_create() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,bribero.cal.app.pushservice.getObject(),"RegisterDevice",anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _process_globals() throws Exception{
// placeholders for this machine's stand-ins
_serverurl = "http://127.0.0.1:8080/devices";
_devicepassword = "device-password";
_appname = "Sample app";
_senderid = "sender@example.com";
return "";
}
}
