// Stand-in for NotificationBuilder's big text style.
package barxdroid.NotificationBuilder;

public class NotificationBigTextStyle {
}
