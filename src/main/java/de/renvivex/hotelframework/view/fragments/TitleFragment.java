/*
 * Base for SherlockFragments that carry a title through TitleInterface.
 */
package de.renvivex.hotelframework.view.fragments;

import com.actionbarsherlock.app.SherlockFragment;

public abstract class TitleFragment extends SherlockFragment implements TitleInterface{

}
