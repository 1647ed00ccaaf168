/*
 * Maps model objects of type IChild to navigation targets based on their content type.
 * getActivityIntentForChild builds an Intent that carries the child (or data derived from it)
 * under "data" and its label under "title". getFragmentForChild builds the matching Fragment and
 * puts the child in its arguments Bundle. getTitleFragmentForChild either builds a map fragment
 * directly or adds a title and background to the result of getFragmentForChild. getClassLoader
 * resolves a class name to its loader. The class has no fields, so calls share no state and may
 * come in any order.
 */
package de.renvivex.hotelframework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.renvivex.hotelframework.model.Contact;
import de.renvivex.hotelframework.model.ContentType;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.DetailExtension;
import de.renvivex.hotelframework.model.Detaillist;
import de.renvivex.hotelframework.model.Facebook;
import de.renvivex.hotelframework.model.Favorites;
import de.renvivex.hotelframework.model.Flickr;
import de.renvivex.hotelframework.model.Gallery;
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.model.ListContainer;
import de.renvivex.hotelframework.model.Location;
import de.renvivex.hotelframework.model.MapContainer;
import de.renvivex.hotelframework.model.Picture;
import de.renvivex.hotelframework.model.Rss;
import de.renvivex.hotelframework.model.RssItem;
import de.renvivex.hotelframework.model.Video;
import de.renvivex.hotelframework.model.YoutTubeVideo;
import de.renvivex.hotelframework.view.activities.ContactActivity;
import de.renvivex.hotelframework.view.activities.DetailActivity;
import de.renvivex.hotelframework.view.activities.DummieActivity;
import de.renvivex.hotelframework.view.activities.GalleryActivity;
import de.renvivex.hotelframework.view.activities.MainActivity;
import de.renvivex.hotelframework.view.activities.MapFragmentActivity;
import de.renvivex.hotelframework.view.fragments.ContactFragment;
import de.renvivex.hotelframework.view.fragments.DetailFragment;
import de.renvivex.hotelframework.view.fragments.DetailListFragment;
import de.renvivex.hotelframework.view.fragments.DummieMapFragment;
import de.renvivex.hotelframework.view.fragments.FacebookAlbumList;
import de.renvivex.hotelframework.view.fragments.FatBook;
import de.renvivex.hotelframework.view.fragments.FlickrGalleryFragment;
import de.renvivex.hotelframework.view.fragments.FlickrListFragment;
import de.renvivex.hotelframework.view.fragments.GalleryFragment;
import de.renvivex.hotelframework.view.fragments.ListFragment;
import de.renvivex.hotelframework.view.fragments.LocationFragment;
import de.renvivex.hotelframework.view.fragments.RssFragment;
import de.renvivex.hotelframework.view.fragments.SlimBook;
import de.renvivex.hotelframework.view.fragments.TitleFragment;
import de.renvivex.hotelframework.view.fragments.YouTubeFragment;

/**
 * Helper class for navigation.<br/>
 * <br/>
 * Returns {@link Intent} for a {@link ContentType} & {@link Fragment}.
 */
public class ModelHelper {

	/** Retrieves the class loader for a model class. */
	public ClassLoader getClassLoader(final String name) {
		// A null name throws NullPointerException at the first equals call. A name that
		// Class.forName cannot load ends with a printed stack trace and a null return.
		ClassLoader retValue = null;
		// Names are compared in fully qualified form. A bare "Location" matches none of these
		// branches and falls through to Class.forName.
		if (name.equals(Location.class.getName())) {
			retValue = Location.class.getClassLoader();
		} else if (name.equals(Contact.class.getName())) {
			retValue = Contact.class.getClassLoader();
		} else if (name.equals(Detail.class.getName())) {
			retValue = Detail.class.getClassLoader();
		} else if (name.equals(DetailExtension.class.getName())) {
			retValue = DetailExtension.class.getClassLoader();
		} else if (name.equals(Detaillist.class.getName())) {
			retValue = Detaillist.class.getClassLoader();
		} else if (name.equals(Facebook.class.getName())) {
			retValue = Facebook.class.getClassLoader();
		} else if (name.equals(Favorites.class.getName())) {
			retValue = Favorites.class.getClassLoader();
		} else if (name.equals(Flickr.class.getName())) {
			retValue = Flickr.class.getClassLoader();
		} else if (name.equals(Gallery.class.getName())) {
			retValue = Gallery.class.getClassLoader();
		} else if (name.equals(ListContainer.class.getName())) {
			retValue = ListContainer.class.getClassLoader();
		} else if (name.equals(MapContainer.class.getName())) {
			retValue = MapContainer.class.getClassLoader();
		} else if (name.equals(Picture.class.getName())) {
			retValue = Picture.class.getClassLoader();
		} else if (name.equals(Rss.class.getName())) {
			retValue = Rss.class.getClassLoader();
		} else if (name.equals(RssItem.class.getName())) {
			retValue = RssItem.class.getClassLoader();
		} else if (name.equals(Video.class.getName())) {
			retValue = Video.class.getClassLoader();
		} else if (name.equals(YoutTubeVideo.class.getName())) {
			retValue = YoutTubeVideo.class.getClassLoader();
		} else {
			try {
				// Catching Exception here covers ClassNotFoundException and also any failure while
				// the class is loaded or initialized.
				retValue = Class.forName(name).getClassLoader();
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}

		return retValue;
	}

	/** returns the Activity Intent for a {@link IChild} */
	public Intent getActivityIntentForChild(final Context context, final IChild child) {
		Intent retValue = null;
		// A null content type would throw NullPointerException from the switch itself.
		switch (child.getContentType()) {
		case Gallery:
			// Gallery, Flickr, Detaillist, the three Facebook types and Detail with children all
			// open DummieActivity. Only the "data" extra tells these cases apart.
			retValue = new Intent(context, DummieActivity.class);
			retValue.putExtra("data", child);
			break;
		case Picture:
			retValue = new Intent(context, GalleryActivity.class);
			retValue.putExtra("data", child);
			break;
		case YTVideo:
			// No "data" extra is added here. The cast requires every YTVideo child to be a
			// YoutTubeVideo, otherwise a ClassCastException is thrown.
			retValue = new Intent(Intent.ACTION_VIEW, Uri.parse(((YoutTubeVideo) child).getVideoUrl()));
			break;
		case Video:
			// A null return also skips the "title" step below, so callers have to handle Video
			// children getting no intent.
			retValue = null;
			break;
		case Contact:
			retValue = new Intent(context, ContactActivity.class);
			retValue.putExtra("data", child);
			break;
		case Facebook:
		case Facebook_Slim:
		case Facebook_Album:
			retValue = new Intent(context, DummieActivity.class);
			retValue.putExtra("data", child);
			break;
		case Flickr:
			retValue = new Intent(context, DummieActivity.class);
			retValue.putExtra("data", child);
			break;
		case Detaillist:
			retValue = new Intent(context, DummieActivity.class);
			retValue.putExtra("data", child);
			break;
		case Detail:
			// A Detail with one child passes that child itself. With three children, a new
			// Detaillist wrapping all three is passed instead. A Detail without children opens
			// DetailActivity with the Detail.
			if (child.hasChilds()) {
				retValue = new Intent(context, DummieActivity.class);
				if (child.getChilds().length == 1) {
					retValue.putExtra("data", child.getChilds()[0]);
				} else {
					final Detaillist dl = new Detaillist();
					dl.setChilds(child.getChilds());
					retValue.putExtra("data", dl);
				}
			} else {
				retValue = new Intent(context, DetailActivity.class);
				retValue.putExtra("data", child);
			}
			break;
		case Location:
			retValue = new Intent(context, MapFragmentActivity.class);
			// A single Location is wrapped in a one-element array, so MapFragmentActivity gets an
			// array under "data" here as well as in the Map case, which passes getChilds().
			retValue.putExtra("data", new Location[] { (Location) child });
			break;
		case Map:
			retValue = new Intent(context, MapFragmentActivity.class);
			retValue.putExtra("data", child.getChilds());
			break;
		// Types without a case, such as List or Rss, return null.
		default:
			break;
		}
		// The title is added after the switch so every branch that built an intent gets it in one
		// place.
		if (retValue != null) {
			retValue.putExtra("title", child.getLabel());
		}
		return retValue;
	}

	/** returns the TitleFragment {@link Fragment} for a {@link IChild} */
	public Fragment getTitleFragmentForChild(final Context context, final IChild child, final String title,
			final String back) {
		Fragment retValue = null;

		// Map and Location skip getFragmentForChild and get a DummieMapFragment whose arguments
		// hold only "data". The back value is not stored in this case.
		if (child.getContentType() == ContentType.Map || child.getContentType() == ContentType.Location) {
			final DummieMapFragment fragment = new DummieMapFragment();
			fragment.setTitle(title);
			final Bundle bundle = new Bundle();
			bundle.putParcelable("data", child);
			fragment.setArguments(bundle);
			retValue = fragment;
		} else {
			// If the built fragment is null or not a TitleFragment, the method returns null.
			final Fragment baseFragment = getFragmentForChild(context, child);
			if (baseFragment instanceof TitleFragment) {
				final TitleFragment fragment = (TitleFragment) baseFragment;
				retValue = fragment;
				fragment.setTitle(title);
				// getArguments is non-null here because getFragmentForChild sets a Bundle on every
				// fragment it returns.
				fragment.getArguments().putString("background", back);
			}
		}
		return retValue;
	}

	/** returns the {@link Fragment} for a {@link IChild} */
	public Fragment getFragmentForChild(final Context context, final IChild child) {
		Fragment retValue = null;
		// The Bundle is created first so that some branches can add "title" before "data" and
		// setArguments are applied after the switch.
		final Bundle bundle = new Bundle();
		switch (child.getContentType()) {
		case Gallery:
			retValue = new GalleryFragment();
			bundle.putString("title", child.getLabel());
			break;
		case Video:
			retValue = new YouTubeFragment();
			break;
		case Flickr:
			// The same Flickr child gives a list fragment when the context is MainActivity and a
			// gallery fragment for any other context.
			if (context instanceof MainActivity) {
				retValue = new FlickrListFragment();
			} else {
				retValue = new FlickrGalleryFragment();
			}
			// Only Gallery, Flickr, Map and Location put a "title" argument.
			bundle.putString("title", child.getLabel());
			break;
		case Map:
			retValue = new LocationFragment();
			bundle.putString("title", child.getLabel());
			break;
		case Location:
			retValue = new LocationFragment();
			bundle.putString("title", child.getLabel());
			break;

		case Contact:
			retValue = new ContactFragment();
			break;
		case Facebook:
			retValue = new FatBook();
			break;
		case Facebook_Slim:
			retValue = new SlimBook();
			break;
		case Facebook_Album:
			retValue = new FacebookAlbumList();
			break;
		case Detaillist:
			retValue = new DetailListFragment();
			break;
		case Detail:
			retValue = new DetailFragment();
			break;
		case List:
			retValue = new ListFragment();
			break;
		case Rss:
			retValue = new RssFragment();
			break;
		// Types with no case here, such as Picture or YTVideo, return null without arguments.
		default:
			break;
		}

		// "data" is added last so it goes into the same Bundle as any title set above.
		if (retValue != null) {
			bundle.putParcelable("data", child);
			retValue.setArguments(bundle);
		}
		return retValue;
	}
}
