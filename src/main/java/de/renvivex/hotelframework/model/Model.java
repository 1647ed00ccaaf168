/*
 * Holds the app's content model as a single lazily created instance built on ModelParser, and
 * answers queries against it. Favorites live in the settings store as an ordered list: a count
 * under KEY_FAV_COUNT and one detail id under KEY_FAV plus each index from 0 to count-1. All the
 * favorite methods read or rewrite that layout. Detail ids are paths into the tab tree, which
 * getDetailById walks. The feed methods download YouTube upload lists as JSON and RSS feeds as
 * XML, and turn any failure into an empty list.
 */
package de.renvivex.hotelframework.model;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import de.renvivex.hotelframework.util.DownloadManager;
import de.renvivex.hotelframework.util.SettingsHelper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Model extends ModelParser{
	private static Model instance;
	
	public static Model getInstance(){
		if (instance == null) instance = new Model();
		return instance;
	}
	
	private Model(){
		super();
	}
	
	public List<Tabitem> getTabItems() {
		return mTabItemList;
	}
	
	/**
	 * Appends at index count and raises the count, without checking for duplicates: with count 2,
	 * the id is stored under KEY_FAV + 2 and the count becomes 3.
	 */
	public void addFavorite(Detail detail) {
		int count = SettingsHelper.getInt(SettingsHelper.KEY_FAV_COUNT, 0);
		SettingsHelper.putString(SettingsHelper.KEY_FAV + count, detail.getId());
		SettingsHelper.putInt(SettingsHelper.KEY_FAV_COUNT, (count +1));
	}
	
	@SuppressLint("NewApi")
	public void removeFavorite(final Detail detail) {
	    AsyncTask<Void, Void, Void> removeTask = new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                int count = SettingsHelper.getInt(SettingsHelper.KEY_FAV_COUNT, 0);
                for(int i = 0; i < count; i++){
                    String id = SettingsHelper.getString(SettingsHelper.KEY_FAV + i);
                    if(id.equals(detail.getId())){
                        // Shifts every later id down one slot, then deletes the last slot. With
                        // ids a, b, c and b removed, slot 1 gets c, slot 2 is removed and the
                        // count becomes 2. Only the first match is removed.
                        for(int j = i; j < count - 1; j++){
                            SettingsHelper.putString(SettingsHelper.KEY_FAV + j, SettingsHelper.getString(SettingsHelper.KEY_FAV + (j+1)));
                        }
                        SettingsHelper.remove(SettingsHelper.KEY_FAV + (count - 1));
                        SettingsHelper.putInt(SettingsHelper.KEY_FAV_COUNT, count - 1);
                        break;
                    }
                }
                return null;
            }
	        
	    };
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            removeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);    
        } else {
            removeTask.execute(new Void[0]);
        } 
	}
	
	public boolean isInFavorites(Detail detail){
		int count = SettingsHelper.getInt(SettingsHelper.KEY_FAV_COUNT, 0);
		boolean retValue = false;
		for(int i = 0; i < count; i++){
			if(SettingsHelper.getString(SettingsHelper.KEY_FAV + i).equals(detail.getId())){
				retValue = true;
				break;
			}
		}
		return retValue;
	}
	
	/**
	 * An id that throws while resolving is logged and skipped; an id that resolves to a node other
	 * than a Detail adds null.
	 */
	public List<Detail> getFavorites(){
		List<Detail> details = new LinkedList<Detail>();
		int count = SettingsHelper.getInt(SettingsHelper.KEY_FAV_COUNT, 0);
		for(int i = 0; i < count; i++){
			try{
				details.add(getDetailById(SettingsHelper.getString(SettingsHelper.KEY_FAV + i)));
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
		return details;
	}
	
	
	public Detail getDetailById(String id){
		//Id Schema => TabIndex,<skipped>,ChildIndex,ChildIndex,...
		String[] indices = id.split(",");
		
		// Starts at the content of the tab given by the first index, then steps into the child at
		// each index from the third on. For 1,x,0,2 it takes tab 1's content, then its child 0,
		// then that node's child 2.
		IChild node = getTabItems().get(Integer.parseInt(indices[0])).getContent();
		
		for(int i = 2; i < indices.length; i++){
			node = node.getChilds()[Integer.parseInt(indices[i])];
		}
		
		// A node of any other content type gives null, which the cast passes through.
		if(node.getContentType() !=  ContentType.Detail){
			node = null;
		}
		return (Detail)node;
	}
	
	@SuppressLint("SimpleDateFormat")
	public List<YoutTubeVideo> getYoutTubeVideos(String username){
		try{
			String url = "http://gdata.youtube.com/feeds/users/" + username + "/uploads?alt=json&format=5";
			String json = DownloadManager.downloadString(url);
			List<YoutTubeVideo> videos = new LinkedList<YoutTubeVideo>();
			// A null or empty download gives an empty list, and so does a response without a feed
			// object.
			if(json != null && !json.isEmpty()){
				JSONObject root = new JSONObject(json);
				JSONObject feed = root.optJSONObject("feed");
				if(feed != null){
					JSONArray entrys = feed.getJSONArray("entry");
					for(int i = 0; i < entrys.length(); i++){
						YoutTubeVideo video = new YoutTubeVideo();
						
						JSONObject title = entrys.getJSONObject(i).optJSONObject("title");
						if(title != null){
							video.setName(title.optString("$t", ""));
						}
						
						JSONObject published = entrys.getJSONObject(i).optJSONObject("published");
						if(published != null){
							String sDate = published.optString("$t");
							if(sDate != null && sDate.length() > 0){
								// The trailing 'Z' marks UTC.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
								sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
								video.setPublished(sdf.parse(sDate));
							}
						}
						
						JSONObject mediaGroup = entrys.getJSONObject(i).optJSONObject("media$group");
						if(mediaGroup != null){
							JSONArray mediaContent = mediaGroup.optJSONArray("media$content");
							if(mediaContent != null){
								// Only the first media content URL and the first thumbnail URL are
								// used.
								video.setVideoUrl(mediaContent.getJSONObject(0).optString("url"));
							}
							
							JSONArray mediaThumbnail = mediaGroup.optJSONArray("media$thumbnail");
							if(mediaThumbnail != null){
								video.setThumbUrl(mediaThumbnail.getJSONObject(0).optString("url"));
							}
						}
						videos.add(video);
					}
				}
			}
	
			return videos;
		} catch (Exception ex){
			Log.e(ex.getClass().getName(), ex.getMessage(), ex);
			return new LinkedList<YoutTubeVideo>();
		}
	}
	
	public List<RssItem> getRssFeed(String url){
		try{
			InputStream xmlStream = DownloadManager.downloadStream(url);
			if(xmlStream != null){
				Document doc = getDomElement(xmlStream);
				if(doc != null){
					List<RssItem> items = new LinkedList<RssItem>();
					NodeList list = doc.getElementsByTagName("item");
					for(int i = 0; i < list.getLength(); i++){
						// Each item element is handed to parseRssItem from ModelParser.
						items.add(parseRssItem((Element)list.item(i)));
					}
					return items;
				}
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
		
		return new LinkedList<RssItem>();
	}

	public String getFacebookID(){
		for (Tabitem ti : mTabItemList) {
			// Returns the id of the first tab of either Facebook type, whose content is cast to
			// Facebook; null means there is no such tab.
			if (ti.getContentType()==ContentType.Facebook || ti.getContentType()==ContentType.Facebook_Slim) {
				return ((Facebook)ti.getContent()).getFacebookId();
			}
		}
		return null;
	}
}
