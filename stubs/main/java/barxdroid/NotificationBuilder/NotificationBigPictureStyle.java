// Stand-in for NotificationBuilder's big picture style.
package barxdroid.NotificationBuilder;

public class NotificationBigPictureStyle {
}
