// Stand-in for the compat activity base that the app was built against; not that library.
package b.b.a;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class m extends Activity {

    /** The action bar handle that the screens colour and title. */
    public Bar s() {
        return new Bar();
    }

    public class Bar {
        public void a(Drawable background) {
            getActionBar().setBackgroundDrawable(background);
        }

        public void a(CharSequence title) {
            getActionBar().setTitle(title);
        }
    }
}
