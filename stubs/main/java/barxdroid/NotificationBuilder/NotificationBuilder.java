// Stand-in for the NotificationBuilder library: posts a real android.app.Notification.
package barxdroid.NotificationBuilder;

import android.app.*;
import android.content.*;
import anywheresoftware.b4a.BA;

public class NotificationBuilder {
	private Context context;
	private Notification.Builder builder;
	private Object activity;
	private String tag;
	private boolean defaultSound;

	public void Initialize(BA ba) {
		builder = new Notification.Builder(context = BA.applicationContext);
		defaultSound = true;
	}
	private int drawable(String name) { return context.getResources().getIdentifier(name, "drawable", context.getPackageName()); }
	// a tap opens the activity with the tag
	private PendingIntent open(Object activity, String tag, int requestCode) {
		Intent intent = new Intent(context, (Class<?>) activity).putExtra("Notification_Tag", tag);
		return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	public void setSmallIcon(String icon) { builder.setSmallIcon(drawable(icon)); }
	public void setActivity(BA ba, Object activity) { this.activity = activity; }
	public void setTicker(String text) { builder.setTicker(text); }
	public void setContentTitle(String text) { builder.setContentTitle(text); }
	public void setContentText(String text) { builder.setContentText(text); }
	public void setContentInfo(String text) { builder.setContentInfo(text); }
	public void setSubText(String text) { builder.setSubText(text); }
	public void setOnGoingEvent(boolean ongoing) { builder.setOngoing(ongoing); }
	public void setAutoCancel(boolean autoCancel) { builder.setAutoCancel(autoCancel); }
	public void SetStyle(Object style) { builder.setStyle((Notification.Style) style); }
	public void setTag(String tag) { this.tag = tag; }
	public void setDefaultSound(boolean on) { defaultSound = on; }
	public void setCustomSound(String uri) { builder.setSound(android.net.Uri.parse(uri)); defaultSound = false; }
	public void AddAction(BA ba, String icon, String title, String tag, Object activity) { builder.addAction(drawable(icon), title, open(activity, tag, 1)); }
	public void Notify(BA ba, int id) {
		builder.setContentIntent(open(activity, tag, 0)).setDefaults(defaultSound ? Notification.DEFAULT_SOUND : 0);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
	}
}
