/*
 * Forwards each received broadcast to the service class a subclass returns, holding a wake lock
 * while that service starts; the service must release it by calling completeWakefulIntent with the
 * same intent.
 */
package de.renvivex.pushpal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import de.renvivex.pushpal.debug.Logger;

public abstract class PushPalBroadcastReceiver extends WakefulBroadcastReceiver {
	private static final String TAG = PushPalBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context,
	                      Intent intent) {

		Logger.debug(TAG, "received intent: " + intent.getExtras());

		// intent explicitly set
		ComponentName comp = new ComponentName(context.getPackageName(), getServiceClass().getName());

		// Start the service, keeping the device awake while it is launching.
		startWakefulService(context, (intent.setComponent(comp)));
		// Reports the broadcast as handled to the sender of an ordered broadcast.
		setResultCode(Activity.RESULT_OK);
	}

	public abstract Class<?> getServiceClass();
}
