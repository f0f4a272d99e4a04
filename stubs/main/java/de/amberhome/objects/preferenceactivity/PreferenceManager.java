// Stand-in for PreferenceActivity's PreferenceManager.
package de.amberhome.objects.preferenceactivity;

import anywheresoftware.b4a.BA;

public class PreferenceManager {
	public boolean GetBoolean(String key) { return android.preference.PreferenceManager.getDefaultSharedPreferences(BA.applicationContext).getBoolean(key, false); }
	public String GetString(String key) { return android.preference.PreferenceManager.getDefaultSharedPreferences(BA.applicationContext).getString(key, ""); }
}
