package de.renvivex.pushpal;

import android.app.IntentService;
import android.content.Intent;

import de.renvivex.pushpal.util.PreferencesHelper;
import de.renvivex.pushpal.web.BackendProvider;

/**
 * This {@link android.app.IntentService} implements the default {@link #onHandleIntent(android.content.Intent)}
 * method, from which the {@link de.renvivex.pushpal.web.BackendProvider#confirmPush(android.content.Context, String, de.renvivex.pushpal.PushPal.Endpoint) confirmPush} method is invoked.<br/><br/>
 * If a custom {@link android.app.IntentService} is needed, extend this class and be sure to call:<br/>
 *      <code>super.onHandleIntent(intent);</code>
 * <br/> from within your {@link #onHandleIntent(android.content.Intent)}.
 */
public abstract class PushPalIntentService extends IntentService {

	/**
	 * Payload field names. Keys must match the backend payload exactly.
	 */
	public static final String EXTRA_DEEP_LINK = "Link";
	public static final String EXTRA_JOB_ID = "JobId";
	public static final String EXTRA_TITLE = "Headline";
	public static final String EXTRA_TEXT = "Text";

	private static final String TAG = PushPalIntentService.class.getSimpleName();

	public PushPalIntentService() {
		// IntentService uses this name for its worker thread.
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Confirms every received intent, passing null when JobId is absent. The endpoint comes
		// from preferences, so this works without init in this process. It does not release the
		// wake lock.
		BackendProvider.confirmPush(getApplicationContext(), intent.getExtras().getString(EXTRA_JOB_ID), PreferencesHelper.getEndpoint(getApplicationContext()));
	}
}
