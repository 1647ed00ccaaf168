/*
 * Parses one input stream into the Model singleton in the background and reports how long that
 * took.
 */
package de.renvivex.hotelframework.tasks;

import de.renvivex.hotelframework.model.Model;

import java.io.InputStream;
import java.util.Date;

public class ParseXmlTask extends BaseAsyncTask<InputStream, Long> {

    public ParseXmlTask(AsyncUpdateable<Long> container)    {
        super(container);
    }

    @Override
    protected Long doInBackground(InputStream ... params) {
        Date start = new Date();
        if (params.length == 1)
            Model.getInstance().parseXml(params[0]);

        Date end = new Date();
        // Elapsed wall-clock milliseconds; with no stream or several, nothing is parsed and the
        // result is near zero.
        return (end.getTime()-start.getTime());
    }

}
