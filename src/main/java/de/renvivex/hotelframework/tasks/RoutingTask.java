/*
 * Computes a route between two fixed points in the background and turns it into a blue map
 * polyline, showing a progress dialog from before the work until the result arrives.
 * RouteDrawHelper fetches a document for the two points and the integer argument, then extracts
 * the route's points from it.
 */
package de.renvivex.hotelframework.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.util.RouteDrawHelper;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class RoutingTask extends BaseAsyncTask<Integer, PolylineOptions>{

    private final LatLng mFrom;
    private final LatLng mTo;
    private final Context mContext;
    private ProgressDialog mDialog;

    public RoutingTask(Context context, LatLng from, LatLng to, AsyncUpdateable<PolylineOptions> caller) {
        super(caller);
        mFrom = from;
        mTo = to;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        mDialog = new ProgressDialog(mContext);
        // A touch outside the dialog does not dismiss it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(mContext.getResources().getString(R.string.routingMsg));
        mDialog.show();
    }


    @Override
    protected PolylineOptions doInBackground(Integer... params) {
        try {
            RouteDrawHelper drawer = new RouteDrawHelper();
            // Only the first integer argument is used; calling execute() without one throws, which
            // is caught and yields null.
            Document doc = drawer.getDocument(mFrom, mTo, params[0]);

            ArrayList<LatLng> directionPoint = drawer.getDirection(doc);

            // No points or any failure gives null rather than an empty polyline.
            if (directionPoint != null && directionPoint.size() > 0) {
                PolylineOptions rectLine = new PolylineOptions().width(5).color(Color.BLUE);
                for (int i = 0; i < directionPoint.size(); i++)
                    rectLine.add(directionPoint.get(i));

                return rectLine;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    @Override
    protected void onPostExecute(PolylineOptions res) {
        // The dialog is created in onPreExecute, which runs before this method, so it is set by
        // the time it is dismissed here.
        mDialog.dismiss();
        super.onPostExecute(res);
    }
}
