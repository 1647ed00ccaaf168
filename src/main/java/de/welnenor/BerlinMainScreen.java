package de.welnenor;

import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.renvivex.hotelframework.util.SettingsHelper;
import de.renvivex.hotelframework.view.activities.MainActivity;
import de.renvivex.pushpal.PushPal;

public class BerlinMainScreen extends MainActivity {

  // instance of the menu item so we can change it
  private MenuItem mPushItem;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // important setup for push pal: application key, GCM project number,
    // endpoint and target
    final PushPal.Settings settings = new PushPal.Settings(BerlinApp.PUSHPAL_APPLICATION_KEY, GCMIntentService.GCM_PROJECT_NUMBER);
    settings.setEndpoint(PushPal.Endpoint.UAT);
    settings.setDebug(false);
    settings.setTarget(PushPal.Target.LIVE);
    // PushPal is initialised only after every setting has been applied to the Settings object.
    PushPal.init(this, settings);
  }

  /*
   * adding the push pal menu item
   * (non-Javadoc)
   * @see
   * com.actionbarsherlock.app.SherlockActivity#onCreateOptionsMenu(com.actionbarsherlock
   * .view.Menu)
   */
  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    final boolean retValue = super.onCreateOptionsMenu(menu);

    // show the correct string at creation time
    if (SettingsHelper.getPushEnabled()) {
      // Item id 666 must match the check in onMenuItemSelected. The title names the action a tap
      // will perform, so an enabled state shows "deactivate".
      mPushItem = menu.add(Menu.NONE, 666, Menu.NONE, R.string.push_deactivate);
    } else {
      mPushItem = menu.add(Menu.NONE, 666, Menu.NONE, R.string.push_activate);
    }
    return retValue;
  }

  @Override
  public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
    // A handled push item reports true; other items keep the base class result.
    boolean retValue = true;

    // select correct string and set push preference
    if (item.getItemId() == 666) {
      // just toggle current status
      enablePush(!SettingsHelper.getPushEnabled());
    } else {
      retValue = super.onMenuItemSelected(featureId, item);
    }
    return retValue;
  }

  /**
   * This method is enabling or disabling the push service
   * 
   * @param pushEnabled whether push messages shall be received
   */
  private void enablePush(final boolean pushEnabled) {
    // enablePush uses mPushItem, so the options menu must already have been created. After the
    // toggle, the title flips to the opposite action.
    if (pushEnabled) {
      PushPal.resubscribeDevice(this);
      mPushItem.setTitle(R.string.push_deactivate);
    } else {
      PushPal.unsubscribeDevice(this);
      mPushItem.setTitle(R.string.push_activate);
    }

    // store preference
    SettingsHelper.setPushEnabled(pushEnabled);

  }
}
