package de.renvivex.hotelframework.view.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import de.renvivex.hotelframework.R;

/**
 * Shows Facebook like pages
 */
public class LikeActivity extends SherlockFragmentActivity {
	/**
	 * Constant for the Facebook id
	 */
	public final static String KEY_FB_ID = "fb_id";

	/**
	 * The basic url to load
	 */
	private final String url = "http://m.facebook.com/";

	/**
	 * The webview showing the like button
	 */
	private WebView mWebView;

	/**
	 * Creates the Activity and loads the resource
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like);

		String fbID = getIntent().getStringExtra(KEY_FB_ID);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The client keeps the id so onLoadResource can match resource urls against it.
		mWebView.setWebViewClient(new FacebookWebViewClient(fbID));
		mWebView.loadUrl(url + fbID);

		// Activity's have standard "Up navigation" behaviour
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onBackPressed() {
		// Back steps through the web history first and finishes the activity only when no history
		// is left.
		if (!mWebView.canGoBack()) {
			finish();
		} else {
			mWebView.goBack();
		}
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * WebViewClient for the displaying of the like button
	 */
	class FacebookWebViewClient extends WebViewClient {

		/**
		 * The Facebook id
		 */
		private final String mID;

		/**
		 * Creates the WebViewClient
		 * 
		 * @param id
		 *            The id to use
		 */
		public FacebookWebViewClient(String id) {
			super();
			this.mID = id;
		}

		/**
		 * Called when the webview loads a resource with a given url
		 * 
		 * @param view
		 *            The webview loading the resource
		 * @param url
		 *            The url of the resource
		 */
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			if (url.indexOf(mID) > -1) {
			}
		}

		/**
		 * Lets the webview handle every url itself
		 * 
		 * @param view
		 *            The currently used view
		 * @param url
		 *            The url to be loaded
		 * @return Always false, so the webview loads the url
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps every link inside this WebView instead of handing it to
			// another app.
			return false;
		}
	}
}
