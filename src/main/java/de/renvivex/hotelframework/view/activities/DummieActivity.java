/*
 * Shows one model child on a screen of its own. onCreate reads the IChild and the title from the
 * intent and sets the action bar title with an Up arrow. It asks ModelHelper for the child's
 * fragment and puts that fragment into android.R.id.content, handing it the title first when it
 * implements TitleInterface. Up finishes the activity, so it returns to whichever screen started
 * it.
 */
package de.renvivex.hotelframework.view.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.fragments.TitleInterface;

/**
 * Hosts the fragment that ModelHelper.getFragmentForChild gives for the IChild in the "data" extra,
 * titled by the "title" extra. Without data or a fragment for it, the activity finishes.
 */
public class DummieActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IChild child = getIntent().getParcelableExtra("data");
		String title = getIntent().getStringExtra("title");
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// A missing child short-circuits here, so ModelHelper is never asked for a fragment for
		// null.
		Fragment fragment = child != null ? new ModelHelper().getFragmentForChild(this, child) : null;
		if (fragment == null) {
			finish();
		} else if (savedInstanceState == null) {
			if (fragment instanceof TitleInterface) {
				((TitleInterface) fragment).setTitle(title);
			}
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
