package de.renvivex.hotelframework.view.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.tasks.LoadFavoritesTask;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.view.activities.DetailActivity;
import de.renvivex.hotelframework.view.adapter.CategoryAdapter;

import java.util.List;

/**
 * List of saved favorites, reloaded on every resume. When there are no favorites, or the last one
 * is deleted, a "click me" layer is shown instead.
 */
public class FavoriteFragment extends TitleFragment implements AsyncUpdateable<List<Detail>>,
        AdapterView.OnItemClickListener, CategoryAdapter.DeleteCallback {
    private ListView mListView;
    private ProgressBar mProgress;
    private LoadFavoritesTask mTask;
    private View mLayer;
    private String mTitle;

    // ein sichtbarer "Click me" Layer wird neu angezeigt, danach werden die Favoriten geladen
    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // Only a layer that is already visible is toggled. A hidden layer stays hidden until the
        // load result decides.
        if (mLayer != null && mLayer.getVisibility() == View.VISIBLE) {
            mLayer.setVisibility(View.GONE);
            mLayer.setVisibility(View.VISIBLE);
        }
        // A new task is created on every resume, so returning to the fragment always reloads. From
        // API 11 on, the serial executor runs these loads one after another. Older versions use
        // plain execute().
        mTask = new LoadFavoritesTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            mTask.execute();
        }
    }

    // wird das View gestoppt, muss der Task beendet werden
    @Override
    public void onStop() {
        super.onStop();
        // cancel(true) may interrupt a running load. Clearing the field makes a second onStop do
        // nothing.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    // versetzt das View in den Delete Modus
    public void setDeleteMode(boolean deleteMode) {
        // Does nothing before the view exists or before the first load has set an adapter. The
        // cast holds because udpate always installs a CategoryAdapter.
        if (mListView != null) {
            ListAdapter adapter = mListView.getAdapter();
            if (adapter != null) {
                CategoryAdapter favoAdapter = (CategoryAdapter) adapter;
                favoAdapter.setInDeleteMode(deleteMode);
                // The rows must be redrawn to show or hide their delete controls.
                favoAdapter.notifyDataSetChanged();
            }
        }
    }

    // Lädt das View für den Favoritanbereich
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The click-me layer is added to the root, which is cast to RelativeLayout, so
        // frame_list_fragment must have a RelativeLayout as its root.
        View view = inflater.inflate(R.layout.frame_list_fragment, container, false);

        // Hintergrund Layer für die `Click me message`
        mLayer = getActivity().getLayoutInflater().inflate(R.layout.click_me_layer, mListView, false);
        ((TextView) mLayer.findViewById(R.id.textView1)).setText(R.string.click_me_fav);
        ((RelativeLayout) view).addView(mLayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));

        // lade das Lsitenelement
        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);

        //richte den Hingergrund ein
        Bundle args = getArguments();
        if(args!=null && args.containsKey("background")){
            String background = args.getString("background");
            // A null or empty name keeps the layout's own background.
            if (background != null && !background.equals("")) {
                view.setBackgroundDrawable(new BitmapDrawable(ImageFactory.getImage(
                        getActivity().getApplicationContext(), background)));
            }
        }
        return view;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title){
        mTitle=title;
    }

    /**
     * Vor Beginn wird die Liste ausgeblendet und Progresbar eingeblendet
     */
    @Override
    public void onPreExecute() {
        // The task starts in onResume, after onCreateView, so both views already exist here.
        mListView.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Hier werden die Daten gefüllt und die Liste aktiviert,
     * ohne Favoriten wird der "click me" Text angezeigt
     */
    @Override
    public void udpate(List<Detail> data) {
        // data must not be null. An empty list shows the click-me layer over the list.
        if (data.size() > 0)
            mLayer.setVisibility(View.GONE);
        else
            mLayer.setVisibility(View.VISIBLE);

        // This fragment is passed as DeleteCallback, so allItemsDeleted is called once the last
        // favorite is removed.
        mListView.setAdapter(new CategoryAdapter(getActivity(), data, this));
        mProgress.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * Handle Click, öffne die Detail Activity mit dem gewählten Eintrag
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item is ignored and no activity is started.
        Detail item = (Detail) parent.getAdapter().getItem(position);
        if (item != null) {
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("data", item);
            intent.putExtra("title", mTitle);
            getActivity().startActivity(intent);
        }
    }

    // der Hashcode dieser Instanz wird mit gespeichert
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("HASH", hashCode());
        super.onSaveInstanceState(outState);
    }



    /**
     * sobald der Delete Modus gedrückt wird und danach alle Items gelöscht wurden
     * wird dies signalisiert und hier das 'Click me' Hinweis angezeigt
     */
    @Override
    public void allItemsDeleted() {
        // mLayer is null until onCreateView has run.
        if (mLayer != null) {
            mLayer.setVisibility(View.VISIBLE);
        }

    }
}
