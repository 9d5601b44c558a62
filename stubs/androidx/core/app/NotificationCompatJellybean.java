// Stand-in for the compat notification helpers that the app was built against; not that library.
package androidx.core.app;

import android.app.Notification;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;

public class NotificationCompatJellybean {

    /** Adds the action to the builder and gives its extras. */
    public static Bundle writeActionAndGetExtras(Notification.Builder builder, NotificationCompat.Action action) {
        builder.addAction(action.icon, action.title, action.actionIntent);
        return action.getExtras() != null ? new Bundle(action.getExtras()) : new Bundle();
    }

    /** The action as a bundle. */
    public static Bundle getBundleForAction(NotificationCompat.Action action) {
        Bundle bundle = new Bundle();
        bundle.putInt("icon", action.icon);
        bundle.putCharSequence("title", action.title);
        bundle.putParcelable("actionIntent", action.actionIntent);
        bundle.putBundle("extras", action.getExtras());
        return bundle;
    }

    /** The bundles by their index, null when there are none. */
    public static SparseArray<Bundle> buildActionExtrasMap(List<Bundle> bundles) {
        if (bundles.isEmpty()) {
            return null;
        }
        SparseArray<Bundle> array = new SparseArray<>();
        for (int index = 0; index < bundles.size(); index++) {
            // Null bundles are put too; androidx skips them and gives null when all are null.
            array.put(index, bundles.get(index));
        }
        return array;
    }
}
