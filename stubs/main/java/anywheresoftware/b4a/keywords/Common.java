// Stand-in for B4A's Common keywords.
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import anywheresoftware.b4a.BA;
import java.util.ArrayList;

public class Common {
	public static final Object Null = null;
	public static final boolean True = true, False = false;

	public static void Log(String message) { android.util.Log.i("B4A", String.valueOf(message)); }
	public static Exception LastException(BA ba) { return ba.lastException; }
	// an implicit intent goes to its service's package
	public static void StartService(BA ba, Object service) {
		Intent intent = service instanceof Intent ? (Intent) service : new Intent(BA.applicationContext, (Class<?>) service);
		android.content.pm.ResolveInfo info = BA.applicationContext.getPackageManager().resolveService(intent, 0);
		if (intent.getComponent() == null && info != null)
			intent.setPackage(info.serviceInfo.packageName);
		BA.applicationContext.startService(intent);
	}
	// calls the sub from the main thread's queue once the service runs
	public static void CallSubDelayed2(BA ba, Object component, String sub, Object argument) {
		String name = ((Class<?>) component).getName();
		new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
			Runnable call = () -> BA.modules.get(name).raiseEvent(null, sub, argument);
			if (BA.modules.containsKey(name) && BA.modules.get(name).service != null)
				call.run();
			else {
				BA.waiting.computeIfAbsent(name, k -> new ArrayList<>()).add(call);
				StartService(ba, component);
			}
		});
	}
}
