/*
 * Static access to a private SharedPreferences file named "settings". initialize must receive a
 * Context first. Until then, every getter returns its default (defVal, "", false or null) and
 * every setter does nothing. The route, location, map and favorite flags are stored as the strings
 * "true" or "false", while push and coordinates use native boolean and float entries. Each write
 * commits synchronously on the calling thread.
 */
package de.renvivex.hotelframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;

public class SettingsHelper {

    private static final String PREFS_NAME = "settings";
    private static Context mContext;

    public static final String KEY_FAV = "fav_";
    public static final String KEY_FAV_COUNT = "fav_count";    
    
    public static void initialize(Context context) {
        // A later call replaces the stored Context, and all following reads and writes use the new
        // one.
        mContext = context;
    }
    
    public static int getInt(String key, int defVal){
        int retValue = defVal;
        if (mContext != null){
            SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            retValue = settings.getInt(key, defVal);
        }         
        return retValue;
    }
    
    public static void putInt(String key, int val){
        if (mContext != null){
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt(key, val);
            // commit blocks until the value is persisted.
            editor.commit();
        }           
    }
    
    public static String getString(String key){
        String retValue = "";
        if (mContext != null){
            SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // A missing key and a stored empty string both come back as "", so callers cannot tell
            // them apart.
            retValue = settings.getString(key, "");
        }         
        return retValue;
    }
        
    public static void putString(String key, String value){
        if (mContext != null){
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.commit();
        }           
    }
        
    public static void remove(String key){
        if (mContext != null){
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.remove(key);
            editor.commit();
        }           
    }
        
    public static boolean containsKey(String key){
        boolean retValue = false;
        if (mContext != null){
            SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // contains reports whether a key exists regardless of its type, so this also finds the
            // float and boolean entries.
            retValue = settings.contains(key);
        }         
        return retValue;
    }
    
    public static void saveLocation(double latitude, double longitude) {
        
        if (mContext != null){
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            // The doubles are narrowed to float, so digits beyond about seven significant figures
            // are lost when reading back.
            editor.putFloat("Latitude", (float)latitude);
            editor.putFloat("Longitude", (float)longitude);
            editor.commit();
        }
    }
    
    public static boolean getPushEnabled() {

        boolean retValue = false;

        if (mContext != null){
        	
            SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            
            // The first call on a file without "push" stores true. Push therefore defaults to
            // enabled, and this getter writes as a side effect.
            if (settings.contains("push")){
                retValue = settings.getBoolean("push", false);    
            } else {
                retValue = true;
                setPushEnabled(retValue);
            }
        }
        return retValue;
    }    
    
    public static void setPushEnabled(boolean value) {
        if (mContext != null){
            SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean("push", value);
            editor.commit();
        }
    }
    
    public static PointF getLastLocation() {

        PointF retValue = null;

        if (mContext != null){
            SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (settings.contains("Longitude") && settings.contains("Latitude")){
                retValue = new PointF();
                // x holds longitude and y holds latitude. The NaN fallbacks cannot be returned
                // because both keys were checked just before.
                retValue.set(settings.getFloat("Longitude", Float.NaN), settings.getFloat("Latitude", Float.NaN));
                
            }
        }
        return retValue;
    }

    public static void putRouteEnabled(boolean b) {
        if (mContext != null){
            // putString repeats the Context check. The value stored is "true" or "false".
            putString("RouteEnabled", Boolean.toString(b));
        }		
    }    
    
    public static void putMyLocationEnabled(boolean b) {
        if (mContext != null){
            putString("MyLocationEnabled", Boolean.toString(b));
        }		
    }
    
    public static void putMapEnabled(boolean b) {
        if (mContext != null){
            putString("MapEnabled", Boolean.toString(b));
        }		
    }
    
    public static boolean isRouteEnabled(){
        // Boolean.valueOf matches "true" ignoring case and returns false for anything else. An
        // unset flag reads as "" and so as false.
        return mContext != null ? Boolean.valueOf(getString("RouteEnabled")) : false;
    }
    
    public static boolean isMyLocationEnabled(){
        return mContext != null ? Boolean.valueOf(getString("MyLocationEnabled")) : false;
    }
    
    public static boolean isMapEnabled(){
        return mContext != null ? Boolean.valueOf(getString("MapEnabled")) : false;
    }    

    public static void putFavoriteEnabled(boolean b) {
        if (mContext != null){
            putString("CanFavorite", Boolean.toString(b));
        }       
    }
    
    public static boolean isFavoriteEnabled(){
        // An unset "CanFavorite" reads as "" and so as false, like the other string flags.
        return mContext != null ? Boolean.valueOf(getString("CanFavorite")) : false;
    }
    
    public static void putFavoriteMainEnabled(boolean b) {
        if (mContext != null){
            putString("FavoriteMain", Boolean.toString(b));
        }       
    }
    
    public static boolean isFavoriteMainEnabled(){
        // Same parsing as the other flags: only a stored "true" in any case gives true.
        return mContext != null ? Boolean.valueOf(getString("FavoriteMain")) : false;
    }
}
