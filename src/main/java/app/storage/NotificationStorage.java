/*
 * Static helpers that write a text file in the cache dir, replacing any earlier content, and read
 * a notification's extras bundle.
 */
package app.storage;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class NotificationStorage {

    // Writes the text to the named file in the cache dir
    public static void writeCacheFile(Context context, String name, String text) {
        try (FileWriter writer = new FileWriter(new File(context.getCacheDir(), name))) {
            writer.write(text);
        } catch (IOException e) {
            // An IOException is only printed; callers return normally either way.
            e.printStackTrace();
        }
    }

    public static Bundle getExtras(Notification notification) {
        return notification.extras;
    }
}
