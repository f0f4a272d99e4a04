/*
 * Reports the device's build name and Android release; the BA arguments are not used.
 */
package bribero.cal.app;

import anywheresoftware.b4a.BA;

public class myclasses {
public static String getDeviceName(BA _ba) {
return android.os.Build.DEVICE;
}
public static String getOsVersion(BA _ba) {
return android.os.Build.VERSION.RELEASE;
}
}
