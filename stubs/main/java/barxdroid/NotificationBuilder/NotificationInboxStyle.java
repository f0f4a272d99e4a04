// Stand-in for NotificationBuilder's inbox style.
package barxdroid.NotificationBuilder;

import android.app.Notification;

public class NotificationInboxStyle {
	private Notification.InboxStyle style;

	public void Initialize(anywheresoftware.b4a.BA ba) { style = new Notification.InboxStyle(); }
	public void setBigContentTitle(String title) { style.setBigContentTitle(title); }
	public void setSummaryText(String text) { style.setSummaryText(text); }
	public void setAddLine(String line) { style.addLine(line); }
	public Object getObject() { return style; }
}
