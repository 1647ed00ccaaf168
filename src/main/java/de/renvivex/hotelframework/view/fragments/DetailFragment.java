/*
 * Renders one Detail passed as the "data" argument: an HTML headline, a description and a header
 * image loaded through ImageFactory. When the detail carries an extension with a URL, the
 * description is followed by the reserve string as a tappable link that opens that URL. Otherwise
 * the description is rendered as HTML.
 */
package de.renvivex.hotelframework.view.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.DetailExtension;
import de.renvivex.hotelframework.util.ImageFactory;

public class DetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail, container, false);
        Bundle params = getArguments();
        if (params != null) {
            if (params.containsKey("data")) {
                Detail detail = (Detail) params.getParcelable("data");
                String header = detail.getLabel();
                SpannableString description = createDescription(detail);

                ((TextView) view.findViewById(R.id.headline)).setText(Html.fromHtml(header));
                ((TextView) view.findViewById(R.id.description)).setText(description);
                ((TextView) view.findViewById(R.id.description)).setMovementMethod(LinkMovementMethod.getInstance());
                ImageView image = (ImageView) view.findViewById(R.id.image);
                image.setImageBitmap(ImageFactory.getImage(getActivity().getApplicationContext(), detail.getHeaderImage()));
            }
        }
        return view;
    }

    private SpannableString createDescription(final Detail detail) {
        SpannableString description;
        final DetailExtension ex = detail.getExtension();
        if (ex != null && ex.getUrl() != null) {
            // The link starts after the description plus the two characters of "\r\n". For a
            // description "Pool" of length 4, linkStart is 6, and the span covers only the reserve
            // text.
            int linkStart = detail.getDescription().length() + 2;
            // In this branch the description is used as plain text and is not passed through
            // Html.fromHtml.
            description = new SpannableString(detail.getDescription() + "\r\n" + getString(R.string.reserve));

            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // The URL is read from the extension when the link is tapped and opened with
                    // ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ex.getUrl()));
                    startActivity(intent);
                }
            };

            description.setSpan(null, 0, linkStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            description.setSpan(clickableSpan, linkStart, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            description = new SpannableString(Html.fromHtml(detail.getDescription()));
        }
        return description;
    }
}
