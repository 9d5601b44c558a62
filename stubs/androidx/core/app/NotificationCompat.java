// Stand-in for the compat notification action that the app was built against; not that library.
package androidx.core.app;

import android.app.PendingIntent;
import android.os.Bundle;

public class NotificationCompat {

    public static class Action {
        public int icon;
        public CharSequence title;
        public PendingIntent actionIntent;
        private Bundle extras;
        private RemoteInput[] remoteInputs;
        private boolean allowGeneratedReplies;
        private boolean showsUserInterface;
        private int semanticAction;

        public Bundle getExtras() {
            // Always null in this stub, as nothing sets it; in androidx an action's extras are
            // never null.
            return extras;
        }

        public RemoteInput[] getRemoteInputs() {
            return remoteInputs;
        }

        public boolean getAllowGeneratedReplies() {
            return allowGeneratedReplies;
        }

        public boolean getShowsUserInterface() {
            return showsUserInterface;
        }

        public int getSemanticAction() {
            return semanticAction;
        }
    }
}
