/*
 * Fetches Flickr content in the background and turns it into a list of NetPicture objects: either
 * every photo of one album, or one cover picture per album of a user. doInBackground picks the
 * branch, and the parse methods page through the Flickr REST API 50 items at a time. Every
 * response passes through getJSONRsponse, and parsePic builds image and thumbnail URLs from the
 * farm, server, id and secret fields of each entry.
 */
package de.renvivex.hotelframework.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ProgressBar;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * loads the pictures of a flickr album, or the albums of a flickr user
 */
public class LoadFlickrSet
        extends
        BaseAsyncTask<Void, List<NetPicture>> {

    /**
     * Error listener for task
     */
    public interface ErrorListener {
        /**
         * Called from the background thread with the code and message of a Flickr response whose
         * stat is "fail".
         */
        void receiveError(int errCode, String message);
    }

    private final Flickr mData;
    private final Context mContext;
    private final ProgressBar mProgress;
    private final ErrorListener mErrorListener;

    /**
     * Format arguments are farm number, server, photo id, secret and a size suffix; parsePic
     * passes "_m" for the image and "_t" for the thumbnail.
     */
    private final static String flickr_image_request = "https://farm%1$d.staticflickr.com/%2$s/%3$s_%4$s%5$s.jpg";
    /**
     * This URL and the next share one placeholder order: API key, album or user ID, page number
     * starting at 1, and page size; format=json makes Flickr wrap the body as JSONP, which
     * getJSONRsponse removes.
     */
    private final static String flickr_album_request = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=%1$s&photoset_id=%2$s&privacy_filter=1&media=photos&page=%3$d&per_page=%4$d&format=json";
    private final static String flickr_all_alben_perpage_request = "https://api.flickr.com/services/rest/?method=flickr.photosets.getList&api_key=%1$s&user_id=%2$s&page=%3$d&per_page=%4$d&format=json";

    /**
     * Items requested per page; an album of 120 photos takes pages 1, 2 and 3, with 50, 50 and 20
     * items.
     */
    private static final int PerPage = 50;


    public LoadFlickrSet(Context context, AsyncUpdateable<List<NetPicture>> container, Flickr data, ProgressBar progress, ErrorListener el) {
        super(container);
        mData = data;
        mProgress = progress;
        mContext = context;
        mErrorListener = el;
    }


    @Override
    protected List<NetPicture> doInBackground(Void... params) {
        List<NetPicture> retValue = new LinkedList<NetPicture>();
        // A null source or a missing API key returns the empty list; an album ID that is null or
        // empty makes the task list the user's albums instead of one album's photos.
        if ((mData != null) && (mData.getApiKey() != null)) {
            if ((mData.getAlbumID() != null) && (mData.getAlbumID().length() > 0))
                retValue.addAll(parseAlbum(1));
            else
                retValue.addAll(parseAlbumSet(1));
        }
        return retValue;
    }

    @SuppressLint("DefaultLocale")
    private Collection<? extends NetPicture> parseAlbum(int page) {
        List<NetPicture> retValue = new LinkedList<NetPicture>();
        String requestURL = String.format(flickr_album_request, mData.getApiKey(), mData.getAlbumID(), page, PerPage);
        // A null response, from a network, parse or API failure, gives an empty list for this page
        // and stops the paging.
        JSONObject response = getJSONRsponse(requestURL);

        if (response != null) {
            try {
                response = response.getJSONObject("photoset");

                // Flickr reports the page count in "pages", and recursion continues while it
                // exceeds the current page, so pages=3 leads to calls for pages 1, 2 and 3.
                int totalPages = response.getInt("pages");

                JSONArray sets = response.getJSONArray("photo");
                for (int i = 0; i < sets.length(); i++)
                    retValue.add(parsePic((JSONObject) sets.get(i)));

                // This page's photos come before the next page's, so the set keeps its order.
                // Each page adds one level of recursion.
                if (totalPages > page) {
                    retValue.addAll(parseAlbum(page + 1));
                }

            } catch (Exception ex) {
                // An error partway through a page keeps the photos already added from it but
                // fetches no later pages.
                ex.printStackTrace();
            }
        }
        return retValue;
    }

    @SuppressLint("DefaultLocale")
    private Collection<? extends NetPicture> parseAlbumSet(int page) {
        List<NetPicture> retValue = new LinkedList<NetPicture>();
        // Pages through the user's albums the same way parseAlbum pages through photos; each album
        // entry becomes one picture that carries its album as a child.
        String requestURL = String.format(flickr_all_alben_perpage_request, mData.getApiKey(), mData.getUserID(), page, PerPage);
        JSONObject response = getJSONRsponse(requestURL);

        if (response != null) {
            try {

                response = response.getJSONObject("photosets");

                int totalPages = response.getInt("pages");

                JSONArray sets = response.getJSONArray("photoset");
                for (int i = 0; i < sets.length(); i++)
                    retValue.add(parsePicWithChild((JSONObject) sets.get(i)));

                if (totalPages > page) {
                    retValue.addAll(parseAlbumSet(page + 1));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return retValue;
    }

    private FlickrPicture parsePicWithChild(JSONObject photo) {
        FlickrPicture pic = null;
        try {
            // An album entry names its cover photo in "primary", so that field supplies the
            // picture id for the URLs, while farm, server and secret come from the album entry
            // itself.
            pic = parsePic(photo, "primary");
            if (pic != null) {
                Flickr child = null;
                try {
                    // The child source holds this album's ID and the same API key, so a task run
                    // on it takes the album branch of doInBackground.
                    child = new Flickr();
                    child.setAlbumID(photo.getString("id"));
                    child.setApiKey(mData.getApiKey());
                    child.setLabel(photo.getJSONObject("title").getString("_content"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (child != null)
                    pic.setChilds(new IChild[]{child});
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pic;
    }

    private FlickrPicture parsePic(JSONObject photo) {
        return parsePic(photo, "id");
    }

    private FlickrPicture parsePic(JSONObject photo, String id) {
        FlickrPicture pic = null;
        try {
            // The picture is created before any field is read, so a missing or mistyped field logs
            // the exception and still returns a partly filled picture rather than null.
            pic = new FlickrPicture();
            String picID = photo.getString(id);
            pic.setLabel(getPhotoTitle(photo));
            pic.setPublished(getCreationTime(photo));
            pic.setImage(String.format(flickr_image_request, photo.getInt("farm"), photo.getString("server"), picID, photo.getString("secret"), "_m"));
            pic.setThumbnail(String.format(flickr_image_request, photo.getInt("farm"), photo.getString("server"), picID, photo.getString("secret"), "_t"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pic;
    }

    private Date getCreationTime(JSONObject photo) {
        Date retValue = null;
        try {
            if (photo.has("date_update")) {
                String sTime = photo.optString("date_update");
                if (sTime != null) {
                    long lTime = Long.parseLong(sTime);
                    // date_update holds seconds and Date wants milliseconds, so 60 becomes 60000;
                    // a missing field or non-numeric text leaves the date null.
                    retValue = new Date(lTime * 1000);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retValue;
    }

    private String getPhotoTitle(JSONObject photo) {
        String retValue = null;
        try {
            // The title is an object whose text sits under "_content"; without it the label stays
            // null.
            JSONObject jsonTitle = photo.optJSONObject("title");
            if ((jsonTitle != null) && (jsonTitle.has("_content")))
                retValue = jsonTitle.getString("_content");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retValue;
    }

    private JSONObject getJSONRsponse(final String requestURL) {
        JSONObject retValue = null;
        try {
            String response = DownloadManager.downloadString(requestURL);
            // strip the JSONP wrapper "jsonFlickrApi(...)"
            response = response.substring(0, response.length() - 1).replace("jsonFlickrApi(", "");

            // substring has cut the closing parenthesis and replace has removed the prefix, so
            // jsonFlickrApi({"stat":"ok"}) has become {"stat":"ok"}.
            retValue = new JSONObject(response);

            String s = retValue.getString("stat");

            // Any stat other than "ok" yields null, so callers add nothing; only "fail", with a
            // listener set, reports code and message. Download and parse errors are logged and
            // also give null.
            if (!s.equals("ok")) {
                if (s.equals("fail") && mErrorListener != null)
                    try {
                        mErrorListener.receiveError(retValue.getInt("code"), retValue.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                retValue = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPreExecute runs on the UI thread, so the view can be changed here; a null bar is
        // skipped.
        if (mProgress != null)
            mProgress.setVisibility(ProgressBar.VISIBLE);
    }

}
