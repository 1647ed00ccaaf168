/*
 * Fetches the YoutTubeVideo list for one string argument from the Model singleton in a background
 * task.
 */
package de.renvivex.hotelframework.tasks;

import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.model.YoutTubeVideo;

import java.util.LinkedList;
import java.util.List;

public class LoadVideoTask extends BaseAsyncTask<String, List<YoutTubeVideo>> {

    public LoadVideoTask(AsyncUpdateable<List<YoutTubeVideo>> container)    {
        super(container);
    }

    @Override
    protected List<YoutTubeVideo> doInBackground(String... params) {
        // Exactly one argument is required; none or several return an empty list without calling
        // the Model.
        return params.length == 1 ?Model.getInstance().getYoutTubeVideos(params[0]) : new LinkedList<YoutTubeVideo>();
    }

}
