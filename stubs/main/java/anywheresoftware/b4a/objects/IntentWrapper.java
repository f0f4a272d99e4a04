// Stand-in for B4A's IntentWrapper.
package anywheresoftware.b4a.objects;

import android.content.Intent;

public class IntentWrapper {
	private Intent object;

	public void Initialize(String action, String uri) { object = new Intent(action, uri.isEmpty() ? null : android.net.Uri.parse(uri)); }
	public void setObject(Intent intent) { object = intent; }
	public Intent getObject() { return object; }
	public String getAction() { return object.getAction(); }
	public boolean HasExtra(String name) { return object.hasExtra(name); }
	public Object GetExtra(String name) { return object.getExtras().get(name); }
	public void PutExtra(String name, Object value) {
		if (value instanceof android.os.Parcelable)
			object.putExtra(name, (android.os.Parcelable) value);
		else
			object.putExtra(name, String.valueOf(value));
	}
}
