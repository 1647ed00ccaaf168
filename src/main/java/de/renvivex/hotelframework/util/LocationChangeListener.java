package de.renvivex.hotelframework.util;

import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Singleton LocationListener. It stores every fix through SettingsHelper and then passes it on to
 * all registered ChangeListeners.
 */
public class LocationChangeListener implements LocationListener
{

    /** Statische Instanz dieses Singleton. */
    private static LocationChangeListener mInstance;

    /** Die registrierten Empfänger von Standortänderungen. */
    private final LinkedList<ChangeListener> mListeners = new LinkedList<ChangeListener>();

    /**
     * Fixed by the first getInstance call, and later arguments are ignored. It may be null, which
     * the provider callbacks allow for.
     */
    private final ProviderChangedListener mProviderListener;

    /**
     * Der Konstruktor ist privat um das Erzeugen der Instanz zu sperren.
     * 
     * @param listener der Empfänger von Änderungen am Provider-Status.
     */
    private LocationChangeListener(final ProviderChangedListener listener)
    {
        mProviderListener = listener;
    }

    /**
     * Liefert die Instanz dieses Singleton und erzeugt sie beim ersten Aufruf. Bei späteren Aufrufen wird der
     * übergebene Listener nicht mehr berücksichtigt.
     * 
     * @param listener der Empfänger von Änderungen am Provider-Status.
     */
    public static LocationChangeListener getInstance(final ProviderChangedListener listener)
    {
        if (mInstance == null)
        {
            mInstance = new LocationChangeListener(listener);
        }
        return mInstance;
    }

    /**
     * Die Methode wird aufgerufen, wenn der Standort gewechselt hat.
     * 
     * @param location der neue Standort.
     */
    @Override
    public void onLocationChanged(final Location location)
    {
        // Saved as (latitude, longitude), but ChangeListener receives (longitude, latitude). Keep
        // both orders in mind when changing either side.
        SettingsHelper.saveLocation(location.getLatitude(), location.getLongitude());
        // Listeners must not register or unregister from inside locationChanged. The list is being
        // iterated, and LinkedList would throw ConcurrentModificationException.
        for (final ChangeListener listener : mListeners)
        {
            if (listener != null)
                listener.locationChanged(location.getLongitude(), location.getLatitude());
        }
    }

    /**
     * Die Methode wird aufgerufen, wenn der Provider ausgestellt wurde.
     * 
     * @param provider Name des provider, der die Deaktivierung verursacht hat.
     */
    @Override
    public void onProviderDisabled(final String provider)
    {
        if (mProviderListener != null)
            mProviderListener.statusChanged(provider, false);
    }

    /**
     * Die Methode wird aufgerufen, wenn der Provider eingestellt wird.
     * 
     * @param provider Name des provider, der die Aktivierung verursacht hat.
     */
    @Override
    public void onProviderEnabled(final String provider)
    {
        if (mProviderListener != null)
            mProviderListener.statusChanged(provider, true);
    }

    /**
     * Wird aufgerufen, wenn sich der Status des Providers bzw. der Verfügbarkeit geändert hat.
     * 
     * @param provider Der Provider, der diesen Rückruf auslöst.
     * @param status Status der Dienstleistung.
     * @param extras Ein Bundle mit zusätzlichen Informationen.
     */
    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras)
    {
    }

    /**
     * Liest die zuletzt gespeicherte Koordinate ein.
     * 
     * @return die zuletzt gespeicherte Koordinate.
     */
    public PointF getLastLocation()
    {
        return SettingsHelper.getLastLocation();
    }

    /**
     * Duplicates by equals are ignored. A null listener can be added once and is skipped during
     * dispatch.
     */
    public void registerListener(final ChangeListener listener)
    {
        if (!mListeners.contains(listener))
            mListeners.add(listener);
    }

    public boolean unregisterListener(final ChangeListener listener)
    {
        // Returns false when the listener was not registered.
        return mListeners.contains(listener) ? mListeners.remove(listener) : false;
    }

    public static interface ProviderChangedListener
    {
        public void statusChanged(final String provider, final boolean enabled);
    }

    public static interface ChangeListener
    {
        public void locationChanged(final double longitude, final double latitude);
    }
}
