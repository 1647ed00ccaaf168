/*
 * Abstract list fragment that loads a Facebook feed described by its "data" argument and shows the
 * resulting items, while subclasses choose the adapter through GetAdapter. Arguments are read on
 * attach. onCreateView then inflates the list layout, applies an optional background image and
 * starts LoadFacebookTask, which calls back onPreExecute and udpate on this fragment. udpate
 * copies the items into mData and installs the adapter. Item clicks then either open the item's
 * link or hand mData to FacebookDetailActivity, depending on the adapter type.
 */
package de.renvivex.hotelframework.view.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Facebook;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.tasks.LoadFacebookTask;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.view.activities.FacebookDetailActivity;
import de.renvivex.hotelframework.view.adapter.FacebookAdapter;
import de.renvivex.hotelframework.view.adapter.FacebookFatAdapter;

import java.util.List;

public abstract class BaseBook extends TitleFragment implements AsyncUpdateable<List<FacebookBaseItem>>, AdapterView.OnItemClickListener {

    protected String mTitle;
    protected ListView mListView;
    private Facebook mContent;
    private String mBackground;
    protected ProgressBar mProgressBar;
    /**
     * Array copy of the loaded items, passed whole to the detail activity on click; it stays null
     * until udpate receives data.
     */
    private FacebookBaseItem[] mData;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        readArguments();
    }

    private void readArguments() {
        Bundle argus = getArguments();
        if (argus != null) {
            if (argus.containsKey("data"))
                mContent = (Facebook) argus.getParcelable("data");
            if (argus.containsKey("background"))
                mBackground = argus.getString("background");
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frame_list_fragment, container, false);
        mListView = (ListView)v.findViewById(R.id.list);
        mProgressBar = (ProgressBar)v.findViewById(R.id.progress);
        if (mContent == null)
            readArguments();
        // An empty or missing background name leaves the layout's own background in place.
        if (mBackground != null && !mBackground.equals("")) {
            v.setBackgroundDrawable(new BitmapDrawable(ImageFactory.getImage(getActivity().getApplicationContext(), mBackground)));
        }
        // The task receives this fragment as its callback target and the application context.
        // mContent is passed as the single execute argument even when it is null.
        LoadFacebookTask lft = new LoadFacebookTask(this, getActivity().getApplicationContext());
        // From Honeycomb on, the serial executor is named explicitly so feed loads run one after
        // another; older releases use plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            lft.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, mContent);
        } else {
            lft.execute(mContent);
        }
        return v;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String value) {
        mTitle = value;
    }

    @Override
    public void onPreExecute() {
        // The list stays invisible until udpate installs an adapter, so during the load only the
        // progress bar is visible.
        mListView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void udpate(List<FacebookBaseItem> data) {
        // With null data the list stays hidden and the progress bar keeps showing. Once the
        // fragment has left its activity, nothing changes.
        if (data != null && getActivity() != null) {
            mData = new FacebookBaseItem[data.size()];
            for (int i = 0; i < mData.length; i++) {
                mData[i] = data.get(i);
            }
            FacebookAdapter adapter = GetAdapter(data);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(this);
            mListView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The adapter type picks the click behaviour: FacebookFatAdapter items open their link
        // through ACTION_VIEW, and any other adapter opens the in-app detail screen.
        if (adapter.getAdapter() instanceof FacebookFatAdapter) {
            FacebookBaseItem item = (FacebookBaseItem)((mListView.getAdapter()).getItem(position));
            if (item != null) {
                String brWeb = item.getLink();
                // Items without a link are ignored.
                if (brWeb != null && brWeb.length() > 0) {
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(brWeb));
                    getActivity().startActivity(i);
                }
            }
        } else {
            FacebookBaseItem item = (FacebookBaseItem)(adapter.getAdapter()).getItem(position);
            if (item != null) {
                Intent newFacebookDetail = new Intent(getActivity(), FacebookDetailActivity.class);
                // The detail screen gets every loaded item, the title, the current window width,
                // and the clicked position minus one as its start.
                newFacebookDetail.putExtra("data", mData);
                newFacebookDetail.putExtra("title", mTitle);
                newFacebookDetail.putExtra("width", this.getSherlockActivity().getWindow().getDecorView().getWidth());
                newFacebookDetail.putExtra("start", position - 1);
                startActivity(newFacebookDetail);
            }
        }
    }

    /**
     * Subclasses return the adapter for the loaded items; returning a FacebookFatAdapter switches
     * clicks to opening links.
     */
    protected abstract FacebookAdapter GetAdapter(List<FacebookBaseItem> data);
}
