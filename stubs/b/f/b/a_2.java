// Stand-in for the compat context helper that the app was built against; not that library.
package b.f.b;

import android.content.Context;

public class a_2 {
    /** The colour of a colour resource. */
    public static int a(Context context, int id) {
        return context.getColor(id);
    }
}
