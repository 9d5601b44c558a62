// Stand-in for the ads service's start-up entry, which is not rebuilt; it takes the app id and does nothing.
package c.b.b.a.e.a;

import android.content.Context;

public class QZ {

    private static final QZ instance = new QZ();

    public static QZ a() {
        return instance;
    }

    public void a(Context context, String appId, Object settings, Object listener) {
    }
}
