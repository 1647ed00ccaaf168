/*
 * Builds a thumbnail grid from a Gallery taken from the "data" argument at attach time, collecting
 * each child Picture's thumbnail string for a ThumbnailAdapter. A click starts GalleryActivity
 * with the full images of all children and the clicked index. Grid positions and gallery positions
 * line up because both arrays follow the order of getChilds. Optional "title" and "background"
 * arguments set the title and the grid's background.
 */
package de.renvivex.hotelframework.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Gallery;
import de.renvivex.hotelframework.model.Picture;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.view.activities.GalleryActivity;
import de.renvivex.hotelframework.view.adapter.ThumbnailAdapter;

/**
 * Zeigt die Vorschaubilder einer Gallery an und öffnet beim Klick
 * die GalleryActivity
 */
public class GalleryFragment extends TitleFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Must be set before onCreateView and onItemClick, which read its children without a null
	 * check.
	 */
	private Gallery mGallery;
	private String mTitle;
    private String background;

	@Override
	public void onAttach(Activity activity) {
		// Arguments are read before the superclass attach, so mGallery is ready when onCreateView
		// builds the grid.
		readArguments();
		super.onAttach(activity);
	}

	private void readArguments() {
		Bundle argus = getArguments();
		if (argus != null) {
			if (argus.containsKey("data")) {
				mGallery = argus.getParcelable("data");
			}
			// An explicit "title" argument wins over the gallery's label; setTitle can still
			// replace it later.
			if (argus.containsKey("title")) {
				mTitle = argus.getString("title");
			} else if (mGallery != null) {
				mTitle = mGallery.getLabel();
			}
            if(argus.containsKey("background")){
                background = argus.getString("background");
            }
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GridView root = (GridView) inflater.inflate(
				R.layout.thumbnail_gallery, container, false);
		// Every child is cast to Picture, and thumbs[i] matches child i, so grid position equals
		// child index.
		String[] thumbs = new String[mGallery.getChilds().length];
		for (int i = 0; i < thumbs.length; i++) {
			thumbs[i] = ((Picture) mGallery.getChilds()[i]).getThumbnail();
		}
		root.setAdapter(new ThumbnailAdapter(getActivity()
				.getApplicationContext(), thumbs));
		root.setOnItemClickListener(this);
        // Only a non-empty background name replaces the grid's own background.
        if (background != null && !background.equals("")) {
            Bitmap bitmap = ImageFactory.getImage(
                    getActivity().getApplicationContext(), background);
            root.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
		return root;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), GalleryActivity.class);
		// Full-size images are collected in the same child order as the thumbnails, so "start" set
		// to position points at the clicked picture; clicking the third thumbnail passes start 2.
		String[] pics = new String[mGallery.getChilds().length];
		for (int i = 0; i < pics.length; i++) {
			pics[i] = ((Picture) mGallery.getChilds()[i]).getImage();
		}
		intent.putExtra("data", pics);
		intent.putExtra("title", mGallery.getLabel());
		intent.putExtra("start", position);
		startActivity(intent);
	}

	@Override
	public void setTitle(String title){
		mTitle=title;
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("HASH", hashCode());
        super.onSaveInstanceState(outState);
    }
}
