/*
 * Loads a page's posts from the Facebook Graph API and turns them into typed feed items, keeping
 * the raw JSON response in an external cache file for one hour. getFacebookStatus drives the flow:
 * it stores the page settings and creates the SDK client in fields that the later request helpers
 * rely on, then either reads the cache or fetches a fresh feed and writes it back. ParseJSONString
 * maps each post to a photo, story, video or plain status item, and event stories cost one extra
 * request for the cover image. Network and file errors are logged and become null or empty
 * results.
 */
package de.renvivex.hotelframework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;

import de.renvivex.hotelframework.model.Facebook;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.model.facebook.FacebookError;
import de.renvivex.hotelframework.model.facebook.FacebookPhotoItem;
import de.renvivex.hotelframework.model.facebook.FacebookStatusItem;
import de.renvivex.hotelframework.model.facebook.FacebookStoryItem;
import de.renvivex.hotelframework.model.facebook.FacebookVideoItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager
{
    /**
     * Parses the created_time and updated_time strings, with the trailing zone read by the zzz
     * pattern; the field is static, so all instances share one formatter.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sszzz");
	/**
	 * The cache paths are fixed at construction: a "facebook" folder under the app's external
	 * cache directory, holding a single feed.json.
	 */
	private final String mCacheDir;
	private final String mCacheFile;
    /**
     * The SDK client is created anew on each getFacebookStatus call, and GetEvent and
     * GetFacebookStatus use it, so they only work after that call.
     */
    private com.facebook.android.Facebook mFacebook;
	/**
	 * Page settings from the last getFacebookStatus call, needed again by getEventCover to request
	 * a token.
	 */
	private Facebook mFBData;

	public FacebookManager(final Context context)
	{
		mCacheDir = context.getExternalCacheDir() + File.separator + "facebook";
		mCacheFile = mCacheDir + File.separator + "feed.json";
	}
	
	/**
	 * Returns null when no token was obtained and the cache is stale, when the fetch returned
	 * nothing, or when parsing produced no items. A cache hit returns whatever the cached JSON
	 * parses to, which may be an empty list. Call this before any other instance method, because
	 * it sets mFBData and mFacebook.
	 */
	public List<FacebookBaseItem> getFacebookStatus(final Facebook facebook)
	{
		mFBData = facebook;
        // The token is requested over the network before the cache check, so even a cache hit
        // makes one request.
        String token = getAccessToken(mFBData);
		mFacebook = new com.facebook.android.Facebook(mFBData.getClientId());
		List<FacebookBaseItem> list = null;
		if (checkForCache())
		{
			list = ParseJSONString(readCache());
		}
		else
		{
		    if (token != null)
		    {
    			final String fbJSON = GetFacebookStatus(mFBData, token);
    			list = new LinkedList<FacebookBaseItem>();		
    			if (fbJSON != null && fbJSON.length() > 0)
    			{
    				list.addAll(ParseJSONString(fbJSON));
    				// An error response parses to a single FacebookError item, so it also counts
    				// as non-empty here and is written to the cache.
    				if (list.size() > 0)
    				{
    					writeCache(fbJSON);
    				}
    				else
    				{
    					list = null;
    				}
    			}
    			else
    			{
    				list = null;
    			}
		    }
		}

		return list;
	}

	/**
	 * Requests an app access token with the client-credentials grant and returns the text after
	 * the first "=" of the first response line; for example, "access_token=ABC" yields "ABC". Any
	 * failure, including an empty response, is logged and gives null.
	 */
	public static String getAccessToken(Facebook fb)
	{
        String retValue = null;
		try
		{
            final String urlString = String.format("https://graph.facebook.com/oauth/access_token?grant_type=client_credentials&client_id=%1$s&client_secret=%2$s",
                    fb.getClientId(), fb.getClientSecret());
			final URL url = new URL(urlString);
			final URLConnection con = url.openConnection();
			final BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            retValue = reader.readLine();
            reader.close();
            retValue = retValue.substring(retValue.indexOf("=") + 1);
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}
	    return retValue;
	}
	
	/**
	 * Joins all lines of the cache file into one string without line breaks, which JSON tolerates
	 * between tokens. Returns null if the file is missing or unreadable.
	 */
	private String readCache()
	{
		try
		{
		    final File file = new File(mCacheFile);
			if (file.exists() && file.isFile())
			{
			    final BufferedReader in = new BufferedReader(new FileReader(file));
			    final StringBuilder sb = new StringBuilder();
			    String line;
			    while ((line = in.readLine()) != null)
					sb.append(line);

			    in.close();
			    return sb.toString();
			}
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Replaces any existing cache file with the given JSON. mkdir creates only the last folder, so
	 * the external cache directory itself must already exist; failures are only logged.
	 */
	private void writeCache(final String json)
	{
		try
		{
		    final File dir = new File(mCacheDir);
			if (!dir.exists())
				dir.mkdir();

		    final File cacheFile = new File(mCacheFile);
			if (cacheFile.exists())
			    cacheFile.delete();

			if (cacheFile.createNewFile())
			{
				final BufferedWriter out = new BufferedWriter(new FileWriter(cacheFile));
				out.write(json);
				out.flush();
				out.close();
			}
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Reports whether the cache file was modified within the last hour, and creates the cache
	 * folder as a side effect. A stale file is deleted: a file written 61 minutes ago is removed
	 * and false is returned, while one written 59 minutes ago is used.
	 */
	private boolean checkForCache()
	{
		boolean cacheValid = false;
        final File exDir = new File(mCacheDir);
		if (!exDir.exists())
			exDir.mkdir();

        final File file = new File(mCacheFile);
		if (file.exists())
		{
            final long lastValid = System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS;
            final long fileTime = file.lastModified();
			if (fileTime >= lastValid)
				cacheValid = true;
			else
				file.delete();
		}
		return cacheValid;
	}

	/**
	 * Builds items from the "data" array of a feed response, or a single FacebookError from an
	 * "error" object. Any exception, such as one from a null or malformed string, is logged and
	 * leaves an empty list.
	 */
	private List<FacebookBaseItem> ParseJSONString(final String fbJSON)
	{
	    final LinkedList<FacebookBaseItem> retValue = new LinkedList<FacebookBaseItem>();
		try {
		
            final JSONObject jsonobj = new JSONObject(fbJSON);
			if (jsonobj.has("data")) {
			
                final JSONArray jsonArray = jsonobj.getJSONArray("data");
                final int lenght = jsonArray.length();
				for (int i = 0; i < lenght; i++)
				{
					// Each post is parsed in its own try block, so one malformed post is skipped
					// without losing the rest.
					try
					{
                        final JSONObject post = jsonArray.getJSONObject(i);
						// Posts without status_type are ignored entirely.
						if (post.has("status_type"))
						{
						    String link = getLink(post);
							if (link == null) {
                                final String id = getID(post);
                                if (id != null) {
                                    link = "https://www.facebook.com/" + id;
								}
							}

                            final String message = getMessage(post);
                            final Date creation = getTime(post);
                            final String type = post.getString("status_type");
							// A post is kept only if it has a non-empty link or message, and any
							// status_type other than the three named ones becomes a plain status
							// item.
							if ((link != null && link.length() != 0) || (message != null && message.length() != 0)) {
							
								FacebookBaseItem item = null;
								if (type.equals("added_photos"))
								{
									final String picture = getPicture(post);
									item = new FacebookPhotoItem(link, message,  picture, creation);
								}
								else if (type.equals("shared_story"))
								{
                                    String picture;
									// Links to events go through getEventCover, which makes a
									// further token request plus a Graph request, instead of using
									// the post's own picture.
									if (link.contains("events")) {
                                        picture = getEventCover(link);
									} else {
                                        picture = getPicture(post);
									}

                                    final String name = getName(post);
									item = new FacebookStoryItem(link, message, picture, creation, name);
								}
								else if (type.equals("added_video"))
								{
                                    final String picture = getPicture(post);
                                    final String src = getSource(post);
									item = new FacebookVideoItem(link, message, picture, creation, src);
								}
								else
								{
									item = new FacebookStatusItem(link, message, creation);
								}
								retValue.add(item);
							}
						}
					}
					catch (final Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else if (jsonobj.has("error"))
			{
				retValue.add(getError(jsonobj));
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Takes the event id as the last path segment after dropping the link's final character, then
	 * asks the Graph API for its cover and returns cover.source. Returns null when the link is not
	 * an event link, the request gives nothing, or no cover exists; optString yields an empty
	 * string if the cover lacks a source.
	 */
	private String getEventCover(final String link)
	{
		try
		{
			if (link != null && link.length() > 0 && link.contains("events"))
			{
			    final String trimmedLink = link.substring(0, link.length() - 1);
			    final String eventId = trimmedLink.substring(trimmedLink.lastIndexOf("/") + 1, trimmedLink.length());
			    final String token = getAccessToken(mFBData);
			    final String fbJSON = GetEvent(mFBData, token, eventId);
				if (fbJSON != null && fbJSON.length() > 0)
				{
                    final JSONObject cover = new JSONObject(fbJSON).optJSONObject("cover");
					if (cover != null)
						return cover.optString("source");
				}
			}
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Converts the "error" object to a FacebookError, using placeholder texts and -1 codes for
	 * missing fields and the current time as its date. Returns null if the object cannot be read.
	 */
	private FacebookError getError(final JSONObject jsonobj)
	{
		FacebookError retValue = null;
		try
		{
            final JSONObject errorObj = jsonobj.getJSONObject("error");
            final String msg;
            if (errorObj.has("message"))
				msg = errorObj.getString("message");
			else
				msg = "No Error Message";

            final String type;
            if (errorObj.has("type"))
				type = errorObj.getString("type");
			else
				type = "No Error Type";

            final int code;
            if (errorObj.has("code")) {
				code = errorObj.getInt("code");
			}
			else
			{
				code = -1;
			}

            final int subCode;
            if (errorObj.has("error_subcode"))
            {
                subCode = errorObj.getInt("error_subcode");
            }
            else
            {
                subCode = -1;
            }

			retValue = new FacebookError("", msg,new Date(), type, code, subCode);
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}
		return retValue;
	}

	private String getSource(final JSONObject post)
	{
		String retValue = null;
		try
		{
			if (post.has("source"))
					retValue = post.getString("source");
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}
		return retValue;
	}

    private String getID(final JSONObject post)
	{
		String retValue = null;
		try
		{
			if (post.has("id"))
					retValue = post.getString("id");
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}
		return retValue;
	}

    private String getName(final JSONObject post)
	{
		String retValue = null;
		try
		{
			if (post.has("name"))
					retValue = post.getString("name");
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}
		return retValue;
	}

	private String getPicture(final JSONObject post)
	{
		String retValue = null;
		try
		{
			if (post.has("picture"))
					retValue = post.getString("picture");
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}
		return retValue;
	}

    /**
     * created_time takes precedence over updated_time, and a post with neither gets the current
     * time; an unparsable date yields null.
     */
    private Date getTime(final JSONObject post)
	{
        Date retValue = null;
		try
		{
			if (post.has("created_time"))
					retValue = mDateFormat.parse(post.getString("created_time"));
			else if (post.has("updated_time"))
				retValue = mDateFormat.parse(post.getString("updated_time"));
			else
				retValue = new Date();
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}
	return retValue;
	}

	/**
	 * message takes precedence over caption, and null is returned if neither exists.
	 */
	private String getMessage(final JSONObject post)
	{
		String retValue = null;
		try
		{
			if (post.has("message"))
			{
				retValue = post.getString("message");
			}
			else if (post.has("caption"))
			{
				retValue = post.getString("caption");
			}

		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Uses the post's "link" field; otherwise it scans "actions" and takes the link of the last
	 * entry named "Comment". A post with neither gives null, because getJSONArray throws when
	 * "actions" is absent and the exception is caught here.
	 */
	private String getLink(final JSONObject post)
	{
		String retValue = null;
		try
		{
			if (post.has("link"))
			{
				retValue = post.getString("link");
			}
			else
			{
                final JSONArray actionArray = post.getJSONArray("actions");
				if (actionArray != null && actionArray.length() > 0)
				{
					for (int i = 0;i< actionArray.length(); i++)
					{
                        final JSONObject element = actionArray.getJSONObject(i);
						if (element.has("name"))
							if (element.getString("name").equals("Comment"))
								retValue = element.getString("link");
					}
				}
			}
		}
		catch (final JSONException ex)
		{
			ex.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Requests only the cover field of the given event through the SDK client, returning the raw
	 * JSON, or null on a URL or I/O error.
	 */
	private String GetEvent(final Facebook facebook, final String token, final String eventID)
	{
		final Bundle bundle = new Bundle();
		bundle.putString("access_token", token);
		bundle.putString("fields", "cover");
		try
		{
			return mFacebook.request(eventID, bundle);
		}
		catch (final MalformedURLException ex)
		{
			ex.printStackTrace();
		}
		catch (final IOException ex)
		{
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Requests the "<page id>/posts" edge with the token and returns the raw JSON, or null on a
	 * URL or I/O error.
	 */
	private String GetFacebookStatus(final Facebook facebook, final String token)
	{
		final Bundle bundle = new Bundle();
		bundle.putString("access_token", token);  
		try
		{
			return mFacebook.request(facebook.getFacebookId() + "/posts", bundle);
		}
		catch (final MalformedURLException ex)
		{
			ex.printStackTrace();
		}
		catch (final IOException ex)
		{
			ex.printStackTrace();
		}

		return null;
	}
}
