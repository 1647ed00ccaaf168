package de.welnenor;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.RelativeLayout;

import de.renvivex.hotelframework.HotelApp;
import de.renvivex.hotelframework.util.CustomTitleSetter;

/**
 * This is the main application class of the Hotel App. It serves mainly as an
 * application context related helper to access content like global values etc.
 */
public class BerlinApp extends HotelApp {

  /**
   * Publisher Application Key.
   */
  public static final String PUSHPAL_APPLICATION_KEY = "YOUR_PUSHPAL_APPLICATION_KEY";

  public BerlinApp() {
    super();
  }

  @Override
  public void onCreate() {
    // Set global gravity
    setGravity();
    // The gravity values are stored before super.onCreate, so they are already in place while the
    // base class starts up.
    super.onCreate();
  }

  /**
   * This method stores the global layout and text gravity in the preferences.
   */
  public void setGravity() {
    // MODE_PRIVATE keeps the file private to this app. Both values are rewritten on every launch.
    SharedPreferences gravity = getSharedPreferences(CustomTitleSetter.GRAVITY_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = gravity.edit();
    editor.putInt(CustomTitleSetter.GRAVITY_LAYOUT, Gravity.LEFT);
    editor.putInt(CustomTitleSetter.GRAVITY_TEXT, RelativeLayout.CENTER_VERTICAL);
    editor.commit();
  }

}
