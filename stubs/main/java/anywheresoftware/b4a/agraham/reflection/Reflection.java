// Stand-in for the Reflection library.
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;

public class Reflection {
	public Object Target;

	public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
		Class<?>[] classes = new Class<?>[args == null ? 0 : args.length];
		for (int i = 0; i < classes.length; i++)
			classes[i] = types[i].equals("java.lang.int") ? int.class : Class.forName(types[i]);
		return Class.forName(className).getMethod(method, classes).invoke(null, args);
	}
	public Object RunMethod(String method) throws Exception { return Target.getClass().getMethod(method).invoke(Target); }
	public Object CreateObject(String className) throws Exception { return Class.forName(className).getConstructor().newInstance(); }
	public android.content.Context GetContext(BA ba) { return BA.applicationContext; }
}
