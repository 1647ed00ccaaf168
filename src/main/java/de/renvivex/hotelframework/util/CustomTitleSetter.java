/*
 * Replaces the action bar's built-in title with an inflated custom title view, placed according to
 * values read from the private "GRAVITY" preferences file. setCustomTitle reads all three settings
 * through the getter methods. Each getter falls back to a fixed default when its key is absent, so
 * the bar still gets a sensible layout if nothing was ever stored.
 */
package de.renvivex.hotelframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import de.renvivex.hotelframework.R;

public final class CustomTitleSetter
{
    public static final String GRAVITY_NAME = "GRAVITY";
    public static final String TEXT_VISIBILITY = "TEXT_VISIBILITY";
    public static final String GRAVITY_LAYOUT = "GRAVITY_LAYOUT";
    public static final String GRAVITY_TEXT = "GRAVITY_TEXT";

    /**
     * A null action bar does nothing. When the visibility setting is false, no custom view is
     * installed, and only the standard title text is cleared to an empty string.
     */
    public static void setCustomTitle(final Context context, final ActionBar actionbar)
    {
        if (actionbar != null)
        {
            if (getTextVisibility(context))
            {
                 final View v = LayoutInflater.from(context).inflate(R.layout.custom_title, null);
                 final TextView tv = (TextView) v.findViewById(R.id.customTitle);
                 
                 RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(
                     RelativeLayout.LayoutParams.WRAP_CONTENT,
                     RelativeLayout.LayoutParams.WRAP_CONTENT);
                 // The stored text value is passed to addRule as a RelativeLayout rule verb, not
                 // as a Gravity constant, so it must hold a value such as CENTER_IN_PARENT or
                 // ALIGN_PARENT_LEFT.
                 parm.addRule(getTextGravity(context));
                 tv.setLayoutParams(parm);
                 
                 // A missing or unreadable font asset is only logged, and the title then keeps the
                 // view's default typeface.
                 try
                 {
                     final Typeface font = Typeface.createFromAsset(context.getAssets(),"fonts/CustomTitleFont.ttf");
                     tv.setTypeface(font);
                 }
                 catch (final Exception ex)
                 {
                     ex.printStackTrace();
                 }

                 // Custom display must be switched on and the built-in title switched off;
                 // otherwise the bar would show the standard title next to the custom view.
                 actionbar.setDisplayShowCustomEnabled(true);
                 actionbar.setDisplayShowTitleEnabled(false);
                 actionbar.setCustomView(v,
                     new ActionBar.LayoutParams(
                         ActionBar.LayoutParams.MATCH_PARENT,
                         ActionBar.LayoutParams.MATCH_PARENT, getLayoutGravity(context)));
            }
            else
            {
                actionbar.setTitle("");
            }
        }
    }

    /**
     * Defaults to true, so the custom title is shown unless the preference was stored as false.
     */
    public static boolean getTextVisibility(final Context context)
    {
        boolean retValue = true;
        final SharedPreferences pref = context.getSharedPreferences(GRAVITY_NAME, Context.MODE_PRIVATE);
        if (pref.contains(TEXT_VISIBILITY))
        {
            retValue = pref.getBoolean(TEXT_VISIBILITY, true);
        }
        return retValue;
    }
    
    /**
     * Returns a Gravity value for the custom view's ActionBar layout params, Gravity.CENTER when
     * nothing is stored.
     */
    public static int getLayoutGravity(final Context context)
    {
        int retValue = Gravity.CENTER;
        final SharedPreferences pref = context.getSharedPreferences(GRAVITY_NAME, Context.MODE_PRIVATE);
        if (pref.contains(GRAVITY_LAYOUT))
        {
            retValue = pref.getInt(GRAVITY_LAYOUT, retValue);
        }
        return retValue;
    }

    /**
     * The default CENTER_IN_PARENT centres the text inside the inflated layout.
     */
    public static int getTextGravity(final Context context)
    {
        int retValue = RelativeLayout.CENTER_IN_PARENT;
        final SharedPreferences pref = context.getSharedPreferences(GRAVITY_NAME, Context.MODE_PRIVATE);
        if (pref.contains(GRAVITY_TEXT))
        {
            retValue = pref.getInt(GRAVITY_TEXT, retValue);
        }
        return retValue;
    }
}
