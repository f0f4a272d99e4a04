// Stand-in for B4A's ServiceHelper.
package anywheresoftware.b4a.objects;

public class ServiceHelper {
	public ServiceHelper(android.app.Service service) { }
	public static void init() { }
}
