/*
 * Book fragment whose list rows come from a FacebookFatAdapter built on the application context;
 * it also stores its own hash code under "HASH" whenever its state is saved.
 */
package de.renvivex.hotelframework.view.fragments;

import android.os.Bundle;

import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.view.adapter.FacebookAdapter;
import de.renvivex.hotelframework.view.adapter.FacebookFatAdapter;

import java.util.List;

public class FatBook extends BaseBook{
    @Override
    protected FacebookAdapter GetAdapter(List<FacebookBaseItem> data) {
        return new FacebookFatAdapter(data, getActivity().getApplicationContext()) ;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("HASH", hashCode());
        super.onSaveInstanceState(outState);
    }
}
