// Stand-in for the compat notification action that the app was built against; not that library.
package b.f.a;

import android.app.PendingIntent;
import android.os.Bundle;

public class g {
    public Bundle a;
    public i[] b;
    public boolean d;
    public boolean e;
    public int f;
    public int g;
    public CharSequence h;
    public PendingIntent i;
}
