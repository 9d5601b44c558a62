// Stand-in for the compat notification helpers that the app was built against; not that library.
package b.f.a;

import android.app.Notification;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;

public class h {

    /** Adds the action to the builder and gives its extras. */
    public static Bundle a(Notification.Builder builder, g action) {
        builder.addAction(action.g, action.h, action.i);
        return action.a != null ? new Bundle(action.a) : new Bundle();
    }

    /** The action as a bundle. */
    public static Bundle a(g action) {
        Bundle bundle = new Bundle();
        bundle.putInt("icon", action.g);
        bundle.putCharSequence("title", action.h);
        bundle.putParcelable("actionIntent", action.i);
        bundle.putBundle("extras", action.a);
        return bundle;
    }

    /** The bundles by their index, null when there are none. */
    public static SparseArray<Bundle> a(List<Bundle> bundles) {
        if (bundles.isEmpty()) {
            return null;
        }
        SparseArray<Bundle> array = new SparseArray<>();
        for (int index = 0; index < bundles.size(); index++) {
            array.put(index, bundles.get(index));
        }
        return array;
    }
}
