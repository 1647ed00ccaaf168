/*
 * Fetches the RssItem list for one string argument from the Model singleton in a background task.
 */
package de.renvivex.hotelframework.tasks;

import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.model.RssItem;

import java.util.LinkedList;
import java.util.List;

public class LoadRssTask extends BaseAsyncTask<String, List<RssItem>> {

    public LoadRssTask(AsyncUpdateable<List<RssItem>> container)    {
        super(container);
    }

    @Override
    protected List<RssItem> doInBackground(String ... params) {
        // Any argument count other than one returns an empty list.
        return params.length == 1 ? Model.getInstance().getRssFeed(params[0]) : new LinkedList<RssItem>();
    }

}
