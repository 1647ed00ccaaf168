package de.welnenor;

import android.content.SharedPreferences;

import de.renvivex.hotelframework.HotelApp;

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
    // Mode 0 keeps the file private to this app. Both values are rewritten on every launch.
    SharedPreferences gravit = getSharedPreferences("GRAVITY", 0);
    SharedPreferences.Editor glayout = gravit.edit();
    glayout.putInt("GRAVITY_LAYOUT", 3);
    glayout.putInt("GRAVITY_TEXT", 15);
    glayout.commit();
  }

}
