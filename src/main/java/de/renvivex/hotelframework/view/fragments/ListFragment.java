/*
 * Lists the children of a ListContainer passed under "data", with an optional background image
 * named under "background". A blank header view of list_header_size height sits above the items,
 * so every child is shifted down one list position. Clicking a child opens the activity that
 * ModelHelper chooses for it and passes on the title set through setTitle.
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
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.model.ListContainer;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.adapter.ChildAdapter;

/**
 * A {@link TitleFragment} which shows a list of {@link IChild}ren
 * 
 */
public class ListFragment extends TitleFragment implements AdapterView.OnItemClickListener {

    // the fragments title
    private String mTitle;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frame_list_fragment, container, false);

        final Bundle arguments = getArguments();
        // getArguments is used without a null check, so the fragment must be created with
        // arguments; without "data" the list stays empty and gets no click listener.
        if (arguments.containsKey("data")) {
            final ListContainer detaillists = (ListContainer) arguments.getParcelable("data");
            final ListView listView = (ListView) view.findViewById(R.id.list);
            View headerView = new View(getActivity());
            final float dim = getResources().getDimension(R.dimen.list_header_size);
            headerView.setMinimumHeight((int) dim);
            // The spacer header takes position 0, so the first child sits at position 1.
            listView.addHeaderView(headerView);
            listView.setAdapter(new ChildAdapter(getActivity().getApplicationContext(), detaillists.getChilds()));
            listView.setOnItemClickListener(this);
        }
        if (arguments.containsKey("background")) {
            view.setBackgroundDrawable(new BitmapDrawable(ImageFactory.getImage(getActivity().getApplicationContext(),
                                        arguments.getString("background"))));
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
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int pos, final long id) {
        // Position 0 is the header, so only positions above 0 can be children; the adapter from
        // the AdapterView includes the header, so getItem takes the raw position.
        if (pos > 0) { // does the click has a chance to be on one of the child
            // elements
            final IChild item = (IChild) adapterView.getAdapter().getItem(pos);
            if (item != null) {
                Intent intent = new ModelHelper().getActivityIntentForChild(getActivity(), item);
                // The fragment's title goes to the started activity as the "title" extra.
                intent.putExtra("title", mTitle);
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the fragment's identity hash under "HASH" alongside the framework's own state.
        outState.putInt("HASH", this.hashCode());
        super.onSaveInstanceState(outState);
    }
}
