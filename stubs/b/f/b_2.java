// Stand-in for the compat dimension ids that the app was built against; not that library.
package b.f;

public final class b_2 {
    public static final int compat_notification_large_icon_max_width = android.R.dimen.notification_large_icon_width;
    public static final int compat_notification_large_icon_max_height = android.R.dimen.notification_large_icon_height;
}
