/*
 * Variant of BaseBook that differs only in the adapter it builds for its items. GetAdapter wraps
 * the list in a FacebookSlimAdapter created with the application context. When its state is saved,
 * it also stores its identity hash under "HASH".
 */
package de.renvivex.hotelframework.view.fragments;

import android.os.Bundle;

import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.view.adapter.FacebookAdapter;
import de.renvivex.hotelframework.view.adapter.FacebookSlimAdapter;

import java.util.List;

/**
 * A variant of the {@link BaseBook} which shows its items with a {@link FacebookSlimAdapter}.
 * 
 * 
 */
public class SlimBook extends BaseBook {

    @Override
    protected FacebookAdapter GetAdapter(final List<FacebookBaseItem> data) {
        return new FacebookSlimAdapter(data, getActivity().getApplicationContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("HASH", this.hashCode());
        super.onSaveInstanceState(outState);
    }
}
