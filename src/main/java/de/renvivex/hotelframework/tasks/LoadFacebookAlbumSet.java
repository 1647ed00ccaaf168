/*
 * Fetches Flickr photos for a Facebook model object in the background and hands the list to the
 * container. For the Album type it reads the photos of one photo set. Otherwise it reads the list
 * of photo sets and turns each into its cover picture, carrying a Flickr child that points at that
 * set. Both walks request 50 entries per page and recurse while more pages remain, and each parse
 * step prints and swallows its exceptions, so a failure yields a shorter or empty list rather than
 * an error.
 */
package de.renvivex.hotelframework.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Facebook;
import de.renvivex.hotelframework.model.Flickr;
import de.renvivex.hotelframework.model.FlickrPicture;
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.util.DownloadManager;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * lädt die angegebenen Alben
 */
public class LoadFacebookAlbumSet extends BaseAsyncTask<Void, List<NetPicture>> {

	private final ProgressBar mProgress;
	private final Facebook mData; 
	private final Context mContext;
	/**
	 * Receives the id of each picture whose fields were all parsed; parsePic appends to it.
	 */
	private final List<String> mPhotoIDs = new LinkedList<String>();
	
	public LoadFacebookAlbumSet(Context context, AsyncUpdateable<List<NetPicture>> container, Facebook data) {
		this(context,container, data, null);
	}	
	
	public LoadFacebookAlbumSet(Context context, AsyncUpdateable<List<NetPicture>> container, Facebook data, ProgressBar progress) {
		super(container);
		mData = data;
		mProgress = progress;
		mContext = context;
	}
	
	@Override
	protected List<NetPicture> doInBackground(Void... params) {
		var retValue = new LinkedList<NetPicture>();
		
		// Without data or an id, the container gets an empty list.
		if (mData != null && mData.getFacebookId() != null) {
			// wir haben hier 2 Möglichkeiten
			if (mData.getType() == Facebook.Type.Album) {
				retValue.addAll(parseAlbum(1));
			}
			else {
				retValue.addAll(parseAlbumSet(1));			
			}
		}
		
		
		
		return retValue;
	}
	
	/**
	 * Arguments are the farm number, server, photo id, secret and size suffix.
	 */
	private static final String flickr_image_request = "http://farm%1$d.staticflickr.com/%2$s/%3$s_%4$s_%5$s.jpg";  
	
	private static final String flickr_album_request = "http://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=%1$s&photoset_id=%2$s&privacy_filter=1&media=photos&page=%3$d&per_page=%4$d&format=json";
	@SuppressLint("DefaultLocale")
	private Collection<? extends NetPicture> parseAlbum(int page) {
		List<NetPicture> retValue = new LinkedList<NetPicture>();
		String requestURL;
		// The api_key slot is filled from the client id and the photoset_id slot from the client
		// secret.
		requestURL = String.format(flickr_album_request, mData.getClientId(), mData.getClientSecret(), page, PerPage);
		var response = getJSONRsponse(requestURL);
		if (response != null) {
			try {
				var albums = response.getJSONObject("photoset");
				int totalPages = albums.getInt("pages");
				var sets = albums.getJSONArray("photo");
				for (int i = 0; i < sets.length(); i++) {
					retValue.add(parsePic((JSONObject) sets.get(i)));
				}					
				// This page's photos are added before the next page is fetched, so the set keeps
				// its order: with 120 photos at 50 per page, page 1, then 2, then 3. Recursion
				// depth equals the page count.
				if (totalPages > page) {
					retValue.addAll(parseAlbum(page + 1));
				}
			}
			catch (Exception ex) {
				// The photos parsed before the exception stay in retValue, while the rest of this
				// page and all later pages are skipped.
				ex.printStackTrace();
			}
		}
		
		return retValue;
	}

	
	private static final String flickr_all_alben_perpage_request = "http://api.flickr.com/services/rest/?method=flickr.photosets.getList&api_key=%1$s&user_id=%2$s&page=%3$d&per_page=%4$d&format=json";
	@SuppressLint("DefaultLocale")
	private Collection<? extends NetPicture> parseAlbumSet(int page) {
		List<NetPicture> retValue = new LinkedList<NetPicture>();
		String requestURL;
		// In this request the client secret fills the user_id slot.
		requestURL = String.format(flickr_all_alben_perpage_request, mData.getClientId(), mData.getClientSecret(), page, PerPage);
		var response = getJSONRsponse(requestURL);
		if (response != null) {
			try {
				response = response.getJSONObject("photosets");
				int totalPages = response.getInt("pages");
				var sets = response.getJSONArray("photoset");
				for (int i = 0; i < sets.length(); i++) {
					retValue.add(parsePicWithChild((JSONObject) sets.get(i)));
				}					
				if (totalPages > page) {
					retValue.addAll(parseAlbumSet(page + 1));
				}
			}	
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return retValue;
		
		
	}
		
	/**
	 * Builds a set's cover picture from its "primary" photo id and attaches one Flickr child with
	 * the set id, the client secret as API key and the set title. If filling the child throws, the
	 * partly filled child is still attached, because it was created first.
	 */
	private FlickrPicture parsePicWithChild(JSONObject photo) {
		FlickrPicture pic = null;
		try {
			pic = parsePic(photo, "primary");
			if (pic != null) {
				Flickr child = null;
				try {
					child = new Flickr();
					child.setAlbumID(photo.getString("id"));
					child.setApiKey(mData.getClientSecret());
					child.setLabel(photo.getJSONObject("title").getString("_content"));
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			
				if (child != null)
					pic.setChilds(new IChild[]{child});
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}	
		return pic;
	}
	
	private FlickrPicture parsePic(JSONObject photo) {
		return parsePic(photo, "id");
	}
		
	/**
	 * The key names the field that holds the photo id: "id" for photos in a set, "primary" for a
	 * set's cover. Fields are set in order, so one that throws leaves the later ones unset, and
	 * the partly filled picture is still returned. The id reaches mPhotoIDs only when every field
	 * succeeded.
	 */
	private FlickrPicture parsePic(JSONObject photo, String id) {
		FlickrPicture pic = null;
		try {
			pic = new FlickrPicture();
			var picID = photo.getString(id);
			pic.setLabel(getPhotoTitle(photo));
			pic.setPublished(getCreationTime(photo));
			// The large image takes its size suffix from the flickr_image_size_praefix resource,
			// while the thumbnail uses "t"; the format supplies the underscore.
			pic.setImage(String.format(flickr_image_request, photo.getInt("farm"), photo.getString("server"), picID, photo.getString("secret"), mContext.getResources().getString(R.string.flickr_image_size_praefix)));
			pic.setThumbnail(String.format(flickr_image_request, photo.getInt("farm"), photo.getString("server"), picID, photo.getString("secret"), "t"));
			mPhotoIDs.add(picID);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return pic;
	}

	
	/**
	 * liefert das Erstellungsdatum des Photos zurück
	 */
	private Date getCreationTime(JSONObject photo) {
		Date retValue = null;
		try {
			// A missing key or an unparsable value leaves the date null.
			if (photo.has("date_update")) {
				String sTime = photo.optString("date_update");
				if (sTime != null) {
					long lTime = Long.parseLong(sTime);
					// Seconds to milliseconds: "1400000000" becomes 1400000000000.
					retValue = new Date(lTime * 1000);
				}							
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}		
		return retValue;
	}
	
	/**
	 * liefert den Titel des Photos zurück
	 */
	private String getPhotoTitle(JSONObject photo) {
		String retValue = null;
		try {
			// optJSONObject gives null when title is missing or not an object, so such photos get
			// a null label.
			var jsonTitle = photo.optJSONObject("title");
			if (jsonTitle != null && jsonTitle.has("_content")) {
				retValue = jsonTitle.getString("_content");
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return retValue;
	}
	
	/**
	 * lädt hiermit denn JSONObject für die angegebene Url
	 */
	private JSONObject getJSONRsponse(String requestURL) {
		JSONObject retValue = null;
		try {
			String response = DownloadManager.downloadString(requestURL);
			// The response is wrapped as a function call: dropping the last character and then the
			// jsonFlickrApi( prefix turns jsonFlickrApi({...}) into {...}.
			response = response.substring(0, response.length() - 1);
			
			response = response.replace("jsonFlickrApi(", "");
			retValue = new JSONObject(response);
			// Any stat other than ok yields null, as any exception does, and both callers treat
			// null as a page with nothing in it.
			if (!retValue.getString("stat").equals("ok")) {
				retValue = null;
			}			
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
		return retValue;
	}	
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The three-argument constructor passes null, so the bar is optional.
		if (mProgress != null) {
			mProgress.setVisibility(View.VISIBLE);
		}		
	}



	/**
	 * Entries requested per page in both walks: a set of 50 photos fits one request, while 51
	 * needs two.
	 */
	private static final int PerPage = 50;

}
