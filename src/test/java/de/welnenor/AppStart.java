/*
 * Starts the app through Screens.startApp and reads the main screen's custom action bar title and
 * its view pager's adapter. It prints one line per tab, with the tab's 1-based number and its page
 * title. It asserts nothing.
 */
package de.welnenor;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import de.renvivex.hotelframework.R;

/**
 * The start command (see README): runs the app in Robolectric from its manifest, BerlinApp, then
 * BerlinStartSplash, then BerlinMainScreen, and prints the main screen's title and tab headlines.
 * Its name keeps it out of the test run.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        BerlinMainScreen main = Screens.startApp();
        TextView title = (TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.customTitle);
        System.out.println("Main screen: " + title.getText());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("  tab " + (i + 1) + ": " + pager.getAdapter().getPageTitle(i));
        }
    }
}
