/*
 * Reads the Settings.json asset in the background and stores location, routing, map and favorite
 * flags through SettingsHelper, then calls finished() on each listener passed to execute().
 * Missing keys get per-key defaults, while any exception during reading or parsing switches to
 * setDefaultSettings instead. The listeners travel through as the task result so onPostExecute can
 * notify them on the UI thread.
 */
package de.renvivex.hotelframework.tasks;

import android.content.Context;
import android.os.AsyncTask;

import de.renvivex.hotelframework.util.SettingsHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * loads the settings from a json file
 */
public class LoadSettingsTask
        extends AsyncTask<LoadSettingsTask.FinishListener, Void, LoadSettingsTask.FinishListener[]> {
    private final Context mContext;

    public interface FinishListener {
        public void finished();
    }

    public LoadSettingsTask(Context context)    {
        mContext = context;
    }

    @Override
    protected LoadSettingsTask.FinishListener[] doInBackground(LoadSettingsTask.FinishListener ... finishListeners) {
        InputStream input = null;
        BufferedReader reader = null;
        try   {
            input = mContext.getAssets().open("Settings.json");
            reader = new BufferedReader(new InputStreamReader(input));
            StringBuilder sb = new StringBuilder();

            String line;
            // Lines are joined without separators, which parsing tolerates because line breaks in
            // JSON are only whitespace between tokens.
            while  ((line = reader.readLine()) != null){
                sb.append(line);
            }

            JSONObject obj = new JSONObject(sb.toString());

            readMapSettings(obj);
            readFavoriteSettings(obj);
        } catch(Exception e)    {
            // The defaults overwrite every flag, including any that readMapSettings had already
            // stored before a later key failed.
            setDefaultSettings();
        }finally {
            //close the input stream and any wrapping streams
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //close the file reader to release the link to the file
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returned unchanged so onPostExecute receives the same listeners; execute() with no
        // arguments gives an empty array and no calls.
        return finishListeners;
    }

    private void readFavoriteSettings(JSONObject obj) throws JSONException {
        // Only the value 1 counts as true, so 0 or 2 give false; a non-numeric value throws
        // JSONException, which leads to the defaults.
        if (obj.has("CanFavorite"))
            SettingsHelper.putFavoriteEnabled(obj.getInt("CanFavorite") == 1);
        else
            SettingsHelper.putFavoriteEnabled(true);//default true

        if (obj.has("FavoriteMain"))
            SettingsHelper.putFavoriteMainEnabled(obj.getInt("FavoriteMain") == 1);
        else
            SettingsHelper.putFavoriteMainEnabled(false);//default false
    }

    private void readMapSettings(JSONObject obj) throws JSONException {
        boolean tempCanGetLoc = false;
        if (obj.has("SetMyLocation")) {
            tempCanGetLoc = obj.getInt("SetMyLocation") == 1;
            SettingsHelper.putMyLocationEnabled(tempCanGetLoc);

            // Routing depends on location, so {"SetMyLocation":0,"CanRoute":1} stores both as
            // false. Without SetMyLocation only the location flag is written and the route flag is
            // not touched here.
            if (obj.has("CanRoute")) {
                if (tempCanGetLoc)
                    SettingsHelper.putRouteEnabled(obj.getInt("CanRoute") == 1);
                else
                    SettingsHelper.putRouteEnabled(false); ///disable can not get position
            } else
                SettingsHelper.putRouteEnabled(false); //disable missing setting
        } else
            SettingsHelper.putMyLocationEnabled(false);//default false

        // can show map
        if (obj.has("MapInDetail"))
            SettingsHelper.putMapEnabled(obj.getInt("MapInDetail") == 1);
        else
            SettingsHelper.putMapEnabled(false);//default false
    }

    private void setDefaultSettings() {
        //default values
        SettingsHelper.putFavoriteEnabled(true);
        SettingsHelper.putMyLocationEnabled(false);
        SettingsHelper.putMapEnabled(false);
        SettingsHelper.putRouteEnabled(false);
        SettingsHelper.putFavoriteMainEnabled(false);
    }

    /**
     * On complete, call finished() of all listeners
     * @param finishListeners will notify it with their finished() call
     */
    @Override
    protected void onPostExecute(LoadSettingsTask.FinishListener[] finishListeners) {
        super.onPostExecute(finishListeners);
        // Runs on the UI thread after doInBackground and notifies the listeners in the order they
        // were passed.
        for (LoadSettingsTask.FinishListener fl : finishListeners)
            fl.finished();
    }
}
