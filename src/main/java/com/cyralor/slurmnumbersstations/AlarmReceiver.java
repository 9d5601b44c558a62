/*
 * Turns an alarm broadcast into a status-bar notification about a scheduled station. onReceive
 * reads the text file that MainActivity writes into the cache directory just before it sets the
 * alarm. It creates the notification channel on API 26 and later, then fills a platform
 * Notification.Builder from the defaults of a blank Notification plus that text, with separate
 * branches for each API level. The notification is posted under a fixed id, and if the screen is
 * off a short wake lock turns it on.
 */
package com.cyralor.slurmnumbersstations;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompatJellybean;

import app.schedule.AppConfig;
import app.storage.NotificationStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Channel id used both when creating the channel and when building on API 26 and later; being
     * a non-empty constant, it also makes the sound, lights and vibration reset near the end of
     * onReceive run on those versions.
     */
    private static final String PRIMARY_CHANNEL = "1";

    /**
     * Upper bound, in chars, for the title and text given to the builder; longer values keep their
     * first 5120 chars, so a 6000-char text loses its last 880.
     */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5120;

    /**
     * Both fields are set by each onReceive: the context at its start, the text once reading is
     * done, including the literal "null" fallback.
     */
    public Context context;
    public String notificationText;

    public AlarmReceiver(){}

    @Override
    public void onReceive(Context context, Intent intent) {

    	this.context = context;

		String notificationText = null;
		// MainActivity deletes and rewrites this same cache file each time the user asks for a
		// reminder, so the text shown is that of the last request.
		String inputString = AppConfig.cacheFileName;

		File file = new File(this.context.getCacheDir(), inputString);
		if (file.exists()){
			try {
				InputStream is = new FileInputStream(file);
				InputStreamReader inputStreamReader = new InputStreamReader(is);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();
	 
				try {
					// Each line is re-terminated with a newline, so a one-line file "Name Date
					// Mode" yields "Name Date Mode" plus a newline; an empty file yields an empty
					// string, not null, and so skips the fallback below.
					while ( (receiveString = bufferedReader.readLine()) != null){
						stringBuilder.append(receiveString + "\n");
				  	}
					notificationText = stringBuilder.toString();
				}
				// A read error leaves the text unset
				catch (IOException e) {}
				// Closing the reader closes the stream under it
				finally { bufferedReader.close(); }
			} 
			catch (Exception e) {}
			// Null here means opening or reading failed and the exception was swallowed; the
			// notification then shows the literal word "null", the same text used when the file is
			// missing.
			if (notificationText == null){notificationText = "null";}
		}
		else {notificationText = "null";}
		
		this.notificationText = notificationText;

		// Channels exist from API 26; creating one whose id already exists does not fail, so this
		// runs on every alarm and the channel description follows the newest text, untruncated.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Create the NotificationChannel
			CharSequence name = context.getResources().getString(R.string.app_name);
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel mChannel = new NotificationChannel(PRIMARY_CHANNEL, name, importance);
			mChannel.setDescription(notificationText);

			NotificationManager mNotificationManager = (NotificationManager)
					context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.createNotificationChannel(mChannel);

		}

		ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
		ArrayList<NotificationCompat.Action> invisibleActions = new ArrayList<>();
		// A blank Notification serves only as a bag of default values that the builder calls below
		// read back; fields never set here keep their zero or null defaults, so vibration, lights,
		// ticker and delete intent stay unset.
		Notification notificationHolder = new Notification();
		notificationHolder.when = System.currentTimeMillis();
		// The default stream only matters below API 21, where sound is set with a stream type.
		notificationHolder.audioStreamType = Notification.STREAM_DEFAULT;
		ArrayList<String> humanReadablePersons = new ArrayList<>();

        notificationHolder.icon = R.drawable.ic_stat_icon_notif_2;

		// decodeResource gives null when the resource can't be decoded as a bitmap; the builder
		// then gets no large icon.
		Bitmap largeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_launcher);

		// Shrink the large icon to the framework's large-icon size
		if (largeIcon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
			Resources resources = this.context.getResources();
			int maxWidth = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
			int maxHeight = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
			// Only shrinks, keeping the aspect ratio by taking the smaller of the two ratios;
			// Math.max(1, ...) keeps a zero-size side from dividing by zero. Example: a 192x96
			// icon against a 64x64 limit gives scale min(0.333, 0.667) = 0.333 and a 64x32 result,
			// with ceil absorbing rounding such as 63.999.
			if (largeIcon.getWidth() > maxWidth || largeIcon.getHeight() > maxHeight) {
				double scale = Math.min(
						(double) maxWidth / Math.max(1, largeIcon.getWidth()),
						(double) maxHeight / Math.max(1, largeIcon.getHeight()));
				largeIcon = Bitmap.createScaledBitmap(
						largeIcon,
						(int) Math.ceil(largeIcon.getWidth() * scale),
						(int) Math.ceil(largeIcon.getHeight() * scale),
						true);
			}
		}

		CharSequence contentTitle = this.context.getResources().getString(R.string.msg_notif_title);
		if (contentTitle != null && contentTitle.length() > MAX_CHARSEQUENCE_LENGTH) {
			contentTitle = contentTitle.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
		}

		int bkColor = this.context.getColor(R.color.colorNotification);

		// The flag is set on the holder so that the setAutoCancel call below reads it back as
		// true, which removes the notification when it is tapped.
		notificationHolder.flags |= Notification.FLAG_AUTO_CANCEL;

		CharSequence contentText = notificationText;
		if (contentText != null && contentText.length() > MAX_CHARSEQUENCE_LENGTH) {
			contentText = contentText.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
		}

        // A fixed id makes each new alarm replace the notification already shown instead of adding
        // a second one.
        int notifyId = 1;

		Intent app = new Intent(this.context, MainActivity.class);

		// Tapping opens MainActivity; with request code 0 and FLAG_UPDATE_CURRENT the same
		// PendingIntent is reused across alarms.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
                this.context,
                0,
                app,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
		
		final NotificationManager nm = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		
    	// Extras gathered for the API 20 and older build branches, which attach them to the
    	// builder or the built notification instead of using newer setters.
    	List<Bundle> actionExtrasList = new ArrayList<>();
    	Bundle publicExtras = new Bundle();

		Notification.Builder nb;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nb = new Notification.Builder(this.context, PRIMARY_CHANNEL)
	        	.setWhen(notificationHolder.when)
				.setSmallIcon(notificationHolder.icon, notificationHolder.iconLevel)
				.setContent(notificationHolder.contentView)
				.setTicker(notificationHolder.tickerText, null)
				.setVibrate(notificationHolder.vibrate)
				.setLights(notificationHolder.ledARGB, notificationHolder.ledOnMS, notificationHolder.ledOffMS)
				.setOngoing((notificationHolder.flags & Notification.FLAG_ONGOING_EVENT) != 0)
				.setOnlyAlertOnce((notificationHolder.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
				.setAutoCancel((notificationHolder.flags & Notification.FLAG_AUTO_CANCEL) != 0)
				.setDefaults(notificationHolder.defaults)
	        	
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setContentInfo(null)
				.setContentIntent(resultPendingIntent)
				.setDeleteIntent(notificationHolder.deleteIntent)
	        	.setFullScreenIntent(null, (notificationHolder.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
				.setLargeIcon(largeIcon)
				.setNumber(0)
				.setProgress(0, 0, false);
        }
        else 
        {
            nb = new Notification.Builder(this.context)
	        	.setWhen(notificationHolder.when)
				.setSmallIcon(notificationHolder.icon, notificationHolder.iconLevel)
				.setContent(notificationHolder.contentView)
				.setTicker(notificationHolder.tickerText, null)
				.setVibrate(notificationHolder.vibrate)
				.setLights(notificationHolder.ledARGB, notificationHolder.ledOnMS, notificationHolder.ledOffMS)
				.setOngoing((notificationHolder.flags & Notification.FLAG_ONGOING_EVENT) != 0)
				.setOnlyAlertOnce((notificationHolder.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
				.setAutoCancel((notificationHolder.flags & Notification.FLAG_AUTO_CANCEL) != 0)
				.setDefaults(notificationHolder.defaults)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setContentInfo(null)
				.setContentIntent(resultPendingIntent)
				.setDeleteIntent(notificationHolder.deleteIntent)
	        	.setFullScreenIntent(null, (notificationHolder.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
				.setLargeIcon(largeIcon)
				.setNumber(0)
				.setProgress(0, 0, false);
		}

		// Below API 21 sound is given with a stream type; from 21 it is set with audio attributes
		// further down, and both read the holder's sound.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			nb.setSound(notificationHolder.sound, notificationHolder.audioStreamType);
		}

		// PRIORITY_HIGH only ranks the notification before API 26; from 26 the channel importance
		// set above governs it.
		nb.setSubText(null)
			.setUsesChronometer(false)
			.setPriority(Notification.PRIORITY_HIGH);//=High notify

		// Add action buttons if necessary
		for (NotificationCompat.Action action : actions) 
		{
			// From API 20 each compat action becomes a platform Notification.Action; its flags go
			// into extras under the support-library keys and, where the API level has a setter,
			// natively too. Older versions write the action through NotificationCompatJellybean
			// and keep the returned extras for the build step.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
				Notification.Action.Builder actionBuilder =
						new Notification.Action.Builder(
								action.icon,
								action.title,
								action.actionIntent);
				if (action.getRemoteInputs() != null) {
					RemoteInput[] remoteInputs = new RemoteInput[action.getRemoteInputs().length];
					if (remoteInputs.length > 0) {
						androidx.core.app.RemoteInput remoteInput = action.getRemoteInputs()[0];
						// Any compat remote input aborts with a NullPointerException
						throw null;
					}
					for (RemoteInput remoteInput : remoteInputs) {
						actionBuilder.addRemoteInput(remoteInput);
					}
				}
				Bundle actionExtras;
				if (action.getExtras() != null) {
					actionExtras = new Bundle(action.getExtras());
				} else {
					actionExtras = new Bundle();
				}
				actionExtras.putBoolean("android.support.allowGeneratedReplies",
						action.getAllowGeneratedReplies());
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					actionBuilder.setAllowGeneratedReplies(action.getAllowGeneratedReplies());
				}
				actionExtras.putInt("android.support.action.semanticAction",
						action.getSemanticAction());
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					actionBuilder.setSemanticAction(action.getSemanticAction());
				}
				actionExtras.putBoolean("android.support.action.showsUserInterface",
						action.getShowsUserInterface());
				actionBuilder.addExtras(actionExtras);
				nb.addAction(actionBuilder.build());
			} else {
				actionExtrasList.add(NotificationCompatJellybean.writeActionAndGetExtras(nb, action));
			}

		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{
			nb.setShowWhen(true);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !humanReadablePersons.isEmpty()) {
				publicExtras.putStringArray("android.people", humanReadablePersons.toArray(new String[humanReadablePersons.size()]));
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			nb.setLocalOnly(false)
				.setGroup(null)
				.setGroupSummary(false)
				.setSortKey(null);
		}

		Bundle extras = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			nb.setCategory(null)
				.setColor(bkColor)
				.setVisibility(Notification.VISIBILITY_PRIVATE)
				.setPublicVersion(null)
				.setSound(notificationHolder.sound, notificationHolder.audioAttributes);
			for (String person : humanReadablePersons) {
				nb.addPerson(person);
			}
			if (invisibleActions.size() > 0) {
				extras = new Bundle();
				// extras was just created, so this lookup finds nothing and a new car bundle is
				// made; invisible actions go into it keyed by their index as a string, "0", "1"
				// and so on.
				Bundle carExtras = extras.getBundle("android.car.EXTENSIONS");
				if (carExtras == null) {
					carExtras = new Bundle();
				}
				Bundle invisibleActionsBundle = new Bundle();
				for (int index = 0; index < invisibleActions.size(); index++) {
					invisibleActionsBundle.putBundle(Integer.toString(index), NotificationCompatJellybean.getBundleForAction(invisibleActions.get(index)));
				}
				carExtras.putBundle("invisible_actions", invisibleActionsBundle);
				extras.putBundle("android.car.EXTENSIONS", carExtras);
				publicExtras.putBundle("android.car.EXTENSIONS", carExtras);
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			nb.setExtras(extras)
				.setRemoteInputHistory((CharSequence[])null);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nb.setBadgeIconType(Notification.BADGE_ICON_NONE)
				.setShortcutId(null)
				.setTimeoutAfter(0L)
				.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);

			// With a channel, sound, lights and vibration come from the channel, so the builder's
			// own values are cleared; PRIMARY_CHANNEL is a non-empty constant, so this runs on
			// every API 26+ device.
			if (!TextUtils.isEmpty(PRIMARY_CHANNEL)) {
				nb.setSound(null)
					.setDefaults(0)
	                .setLights(0, 0, 0)
	                .setVibrate(null);
			}
		}

		Notification n;
		
		// API 24 and later already have extras set on the builder; API 20 to 23 attach
		// publicExtras; API 19 adds the action-extras map first; older versions build first and
		// then merge into the built notification's extras.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            n = nb.build();
		}
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            n = nb.build();
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            nb.setExtras(publicExtras);
            n = nb.build();

        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SparseArray<Bundle> actionExtrasMap = NotificationCompatJellybean.buildActionExtrasMap(actionExtrasList);
            if (actionExtrasMap != null) {
                publicExtras.putSparseParcelableArray("android.support.actionExtras", actionExtrasMap);
            }
            nb.setExtras(publicExtras);
            n = nb.build();

        }
        else {
            n = nb.build();
            Bundle notificationCompatExtras = NotificationStorage.getExtras(n);
            // Keys already in the built notification's extras win: a key present in both is
            // dropped from the copy before putAll, so only new keys are added.
            Bundle mergeBundle = new Bundle(publicExtras);
            for (String key : publicExtras.keySet()) {
                if (notificationCompatExtras.containsKey(key)) {
                    mergeBundle.remove(key);
                }
            }
            notificationCompatExtras.putAll(mergeBundle);
            SparseArray<Bundle> actionExtrasMap = NotificationCompatJellybean.buildActionExtrasMap(actionExtrasList);
            if (actionExtrasMap != null) {
                NotificationStorage.getExtras(n)
                    .putSparseParcelableArray("android.support.actionExtras", actionExtrasMap);
            }
        }

        nm.notify(notifyId, n);

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // isInteractive() for API 20+
        boolean isInteractive;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isInteractive = powerManager.isInteractive();
        } else {
            isInteractive = powerManager.isScreenOn();
        }

        if(!isInteractive){
            // ACQUIRE_CAUSES_WAKEUP turns the screen on, dimmed, when the lock is taken; the 3000
            // ms timeout releases it by itself, so no release call is needed.
            PowerManager.WakeLock wl = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP
                , "SlurmNS:notificationLock");
                wl.acquire(1000*3);
        }

    }
}
