/*
 * Builds a list screen from the fragment's arguments. The Detaillist in "data" supplies the rows
 * through a DetaillistAdapter. An optional image name in "background" replaces the layout's
 * background, read through ImageFactory. The title arrives through setTitle, for example from
 * DummieActivity before the fragment is added. A tap turns the row's child into an intent through
 * ModelHelper and starts it.
 */
package de.renvivex.hotelframework.view.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Detaillist;
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.adapter.DetaillistAdapter;

/**
 * A {@link TitleFragment} listing the details of the {@link Detaillist} in "data". A tap opens the
 * screen of that detail; rows that are not clickable stay inert, as DetaillistAdapter.isEnabled says.
 */
public class DetailListFragment extends TitleFragment implements AdapterView.OnItemClickListener {

	/**
	 * Not part of the arguments or of the saved state, so after the fragment is recreated it stays
	 * null until setTitle is called again.
	 */
	private String mTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frame_list_fragment, container, false);
		Bundle arguments = getArguments();
		if (arguments != null) {
			Detaillist detaillist = arguments.getParcelable("data");
			// Without a Detaillist or without children, no adapter or click listener is set and
			// the list stays empty.
			if (detaillist != null && detaillist.getChilds() != null) {
				ListView listView = (ListView) view.findViewById(R.id.list);
				// The adapter gets the application context, not the activity, so it keeps no
				// reference to the activity.
				listView.setAdapter(new DetaillistAdapter(getActivity().getApplicationContext(), detaillist.getChilds()));
				listView.setOnItemClickListener(this);
			}
			String background = arguments.getString("background");
			// A null or empty name keeps the layout's own background.
			if (background != null && background.length() > 0) {
				view.setBackgroundDrawable(new BitmapDrawable(ImageFactory.getImage(getActivity().getApplicationContext(), background)));
			}
		}
		return view;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public void setTitle(String title) {
		mTitle = title;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast relies on DetaillistAdapter.getItem returning the IChild at that position.
		IChild item = (IChild) parent.getAdapter().getItem(position);
		Intent intent = new ModelHelper().getActivityIntentForChild(getActivity(), item);
		// A null intent makes the tap do nothing.
		if (intent != null) {
			// The detail's screen is opened with this fragment's title.
			intent.putExtra("title", mTitle);
			startActivity(intent);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("HASH", hashCode());
		super.onSaveInstanceState(outState);
	}
}
