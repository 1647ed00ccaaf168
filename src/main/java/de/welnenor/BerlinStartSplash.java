/*
 * Splash activity that gives the framework splash screen the main screen as its main class.
 */
package de.welnenor;

import de.renvivex.hotelframework.view.activities.SplashScreenActivity;

public class BerlinStartSplash extends SplashScreenActivity {
  @Override
  protected Class<?> getMainClass() {
    return BerlinMainScreen.class;
  }
}
