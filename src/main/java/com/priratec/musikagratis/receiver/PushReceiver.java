/*
 * Handles Parse push broadcasts: an incoming push becomes a sticky heads-up notification, and
 * tapping it sends a broadcast back to this receiver with an open, rate or link action chosen by
 * the payload's type field. Those action handlers read the JSON payload from the com.parse.Data
 * extra. They start either a view intent for a URI or the app's launcher activity, using a
 * TaskStackBuilder back stack on Jelly Bean and later. Each step returns quietly when the payload
 * is missing or not valid JSON.
 */
package com.priratec.musikagratis.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.mingle.headsUp.HeadsUp;
import com.mingle.headsUp.HeadsUpManager;
import com.parse.ParseAnalytics;
import com.priratec.musikagratis.R;
import com.priratec.musikagratis.util.Common;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PushReceiver extends BroadcastReceiver {

    /**
     * Extra key under which the push payload arrives as a JSON string.
     */
    public static final String KEY_PUSH_DATA = "com.parse.Data";

    public static final String ACTION_PUSH_RECEIVE = "com.parse.push.intent.RECEIVE";
    public static final String ACTION_PUSH_OPEN = "com.parse.push.intent.OPEN";
    public static final String ACTION_PUSH_RATE = "com.parse.push.intent.RATE";
    public static final String ACTION_PUSH_LINK = "com.parse.push.intent.LINK";
    public static final String ACTION_PUSH_DELETE = "com.parse.push.intent.DELETE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Timber.d("action -> %s", action);

        // A switch on a null String throws NullPointerException; unmatched actions, including
        // ACTION_PUSH_DELETE, fall through and do nothing.
        switch (action) {
            case ACTION_PUSH_RECEIVE:
                onPushReceive(context, intent);
                break;
            case ACTION_PUSH_OPEN:
                onPushOpen(context, intent);
                break;
            case ACTION_PUSH_RATE:
                onPushRate(context, intent);
                break;
            case ACTION_PUSH_LINK:
                onPushLink(context, intent);
                break;
        }
    }

    private void onPushReceive(Context context, Intent intent) {
        HeadsUp hud = getHeadsUp(context, intent);
        // A null result means the payload could not be parsed, so nothing is shown.
        if (hud != null) {

            Random randomGenerator = new Random();
            // A random id gives each push its own notification rather than replacing the last one;
            // only a repeated value would replace one.
            int notificationCode = randomGenerator.nextInt();

            HeadsUpManager manager = HeadsUpManager.getInstant(context.getApplicationContext());

            manager.notify(notificationCode, hud);
        }
    }

    /**
     * Records the open with Parse analytics, then behaves exactly like a link tap.
     */
    private void onPushOpen(Context context, Intent intent) {
        ParseAnalytics.trackAppOpenedInBackground(intent);
        onPushLink(context, intent);
    }

    private void onPushRate(Context context, Intent intent) {
        JSONObject data = getParseData(intent);
        if (data != null) {
            // optString with a null fallback returns null only when the key is absent.
            String uri = data.optString("uri", null);
            Class<? extends Activity> cls = getActivity(context);

            Intent activityIntent;
            if (uri != null) {
                Map<String, String> dimensions = new HashMap<>();
                dimensions.put("app", uri);
                ParseAnalytics.trackEventInBackground("rate", dimensions);
                activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + uri));
            } else {
                activityIntent = new Intent(context, cls);
            }
            // The original push extras, including the payload, are forwarded to the started
            // activity.
            activityIntent.putExtras(intent.getExtras());
            sendIntent(context, activityIntent, cls);
        }
    }

    /**
     * On Jelly Bean and later, the parent chain declared for cls is pushed before the target
     * intent, so Back leads into the app. Earlier versions start the intent alone in a new task,
     * clearing activities above an existing instance of the target.
     */
    private void sendIntent(Context context, Intent activityIntent, Class<? extends Activity> cls) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(cls);
            stackBuilder.addNextIntent(activityIntent);
            stackBuilder.startActivities();
        } else {
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(activityIntent);
        }
    }

    private void onPushLink(Context context, Intent intent) {
        JSONObject data = getParseData(intent);
        if (data != null) {
            String uri = data.optString("uri", null);
            Class<? extends Activity> cls = getActivity(context);
            Intent activityIntent;
            if (uri != null) {
                // The URI is opened with ACTION_VIEW, so the system picks the handler, such as a
                // browser for an http link.
                activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            } else {
                activityIntent = new Intent(context, cls);
            }
            activityIntent.putExtras(intent.getExtras());
            sendIntent(context, activityIntent, cls);
        }
    }

    /**
     * Finds the package's launcher activity and loads its class by name through reflection.
     * Returns null if there is no launch intent or the class cannot be loaded. Being protected, it
     * can be overridden in a subclass to pick another activity.
     */
    protected Class<? extends Activity> getActivity(Context context) {
        String packageName = context.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            return null;
        }
        String className = launchIntent.getComponent().getClassName();
        try {
            return (Class<? extends Activity>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Only JSONException is caught and logged here; the caller then gets null and skips its work.
     */
    private JSONObject getParseData(Intent intent) {
        try {
            return new JSONObject(intent.getStringExtra(KEY_PUSH_DATA));
        } catch (JSONException e) {
            Timber.e("Unexpected JSONException when receiving push data: %s", e);
        }
        return null;
    }

    private HeadsUp getHeadsUp(Context context, Intent intent) {
        JSONObject data = getParseData(intent);
        if (data == null) {
            return null;
        }

        // Title and message fall back to the app name when absent, and type defaults to 0, which
        // maps to the open action.
        String title = data.optString("title", context.getString(R.string.app_name));
        String desc = data.optString("message", context.getString(R.string.app_name));
        int notificationType = data.optInt("type", 0);

        Bundle extras = intent.getExtras();

        Random randomGenerator = new Random();
        int notificationCode = randomGenerator.nextInt();

        Intent pushIntent = new Intent();
        // Type 0 opens, 1 rates and 2 links; any other value leaves the action unset, so the tap
        // broadcast matches no case in onReceive and does nothing.
        if (notificationType == 0) {
            pushIntent.setAction(PushReceiver.ACTION_PUSH_OPEN);
        } else if (notificationType == 1) {
            pushIntent.setAction(PushReceiver.ACTION_PUSH_RATE);
        } else if (notificationType == 2) {
            pushIntent.setAction(PushReceiver.ACTION_PUSH_LINK);
        }
        pushIntent.putExtras(extras);
        // Setting the package limits delivery of the tap broadcast to components of this app.
        pushIntent.setPackage(context.getPackageName());
        // This random request code keeps PendingIntents from different pushes apart, so
        // FLAG_UPDATE_CURRENT does not overwrite an earlier push's extras; it is drawn separately
        // from the notification id used in onPushReceive.
        PendingIntent pContentIntent = PendingIntent.getBroadcast(context, notificationCode, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        HeadsUp.Builder hudBuilder = new HeadsUp.Builder(context);
        hudBuilder.setContentTitle(title)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setSmallIcon(Common.getNotificationIcon())
                .setContentIntent(pContentIntent)
                .setFullScreenIntent(pContentIntent, false)
                .setContentText(desc)
                .setSticky(true);

        return hudBuilder.buildHeadUp();
    }

}
