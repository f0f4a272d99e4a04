// Stand-in for B4A's BA: calls a module's subs by name.
package anywheresoftware.b4a;

import java.lang.reflect.Method;
import java.util.*;

public class BA {
	public static android.content.Context applicationContext;
	// modules by name; calls waiting for a service
	public static final HashMap<String, BA> modules = new HashMap<>();
	public static final HashMap<String, ArrayList<Runnable>> waiting = new HashMap<>();
	public final HashMap<String, Method> htSubs = new HashMap<>();
	public Object service;
	public Exception lastException;
	private final String className;

	public BA(android.content.Context context, Object layout, Object processBA, String packageName, String className) {
		applicationContext = context.getApplicationContext();
		modules.put(this.className = className, this);
	}
	public void loadHtSubs(Class<?> module) {
		for (Method m : module.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(), m);
	}
	public Object raiseEvent(Object sender, String event, Object... params) { return raiseEvent2(sender, false, event, false, params); }
	/**
	 * This stub ignores allowDuringPause and throwErrorIfMissingSub, so a missing sub always gives
	 * null; in B4A that flag makes a missing sub an error.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		Method m = htSubs.get(event.toLowerCase());
		try {
			return m == null ? null : m.invoke(null, params);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (event.equals("service_start") && waiting.containsKey(className))
				waiting.remove(className).forEach(Runnable::run);
		}
	}
	public void setActivityPaused(boolean paused) { }
	public void setLastException(Exception e) { lastException = e; }
	public static boolean isShellModeRuntimeCheck(BA ba) { return false; }
	public static void LogInfo(String text) { android.util.Log.i("B4A", text); }
	public static String ObjectToString(Object o) { return String.valueOf(o); }
	public static String NumberToString(int value) { return String.valueOf(value); }
	public static int switchObjectToInt(Object test, Object... options) { return Arrays.asList(options).indexOf(test); }
}
