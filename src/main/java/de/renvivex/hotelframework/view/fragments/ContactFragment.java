/*
 * Shows a contact card from the Contact passed as the "data" argument, with one TextView per
 * field. Each field is written to its view when it is non-empty, and the view is hidden otherwise,
 * so the card shows only what the contact provides. Street lines are joined with line breaks, and
 * zip, city, state and country are combined by generadeAdressString. The title is only held for
 * the hosting code through getTitle and setTitle.
 */
package de.renvivex.hotelframework.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Contact;

public class ContactFragment extends TitleFragment {

    /**
     * Root of the inflated contact layout, kept after onCreateView returns it.
     */
    View mRoot;
    private String mTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.contact_fragment, container, false);

        // Without arguments, or without a "data" key, the layout is returned unchanged with every
        // field visible as inflated.
        Bundle params = getArguments();
        if (params != null) {
            if (params.containsKey("data")) {
                Contact contact = (Contact) params.getParcelable("data");


                // GONE rather than INVISIBLE takes an empty field out of the layout, so the fields
                // below move up instead of leaving a gap.
                String temp = contact.getName();
                if (temp != null && temp.length() > 0)
                    ((TextView)mRoot.findViewById(R.id.tvName)).setText(temp);
                else
                    ((TextView)mRoot.findViewById(R.id.tvName)).setVisibility(View.GONE);

                // Street lines are joined with a newline after each, then the last newline is cut:
                // {"Main St 1", "Floor 2"} gives "Main St 1\nFloor 2", and an empty array gives
                // "", which hides the street view.
                temp = "";
                String[] streets = contact.getStreet();
                for (String street : streets) {
                    temp += street + "\n";
                }
                // The length check keeps substring from running on an empty string, where an end
                // index of -1 would throw.
                if (temp.length() > 0)
                    temp = temp.substring(0, temp.length() - 1);

                if (temp != null && temp.length() > 0)
                    ((TextView)mRoot.findViewById(R.id.tvStreet)).setText(temp);
                else
                    ((TextView)mRoot.findViewById(R.id.tvStreet)).setVisibility(View.GONE);

                temp = generadeAdressString(contact);
                if (temp != null && temp.length() > 0)
                    ((TextView)mRoot.findViewById(R.id.tvAdress)).setText(temp);
                else
                    ((TextView)mRoot.findViewById(R.id.tvAdress)).setVisibility(View.GONE);

                temp = contact.getWebsite();
                if (temp != null && temp.length() > 0)
                    ((TextView)mRoot.findViewById(R.id.tvWebsite)).setText(temp);
                else
                    ((TextView)mRoot.findViewById(R.id.tvWebsite)).setVisibility(View.GONE);

                temp = contact.getPhone();
                if (temp != null && temp.length() > 0)
                    ((TextView)mRoot.findViewById(R.id.tvPhone)).setText(temp);
                else
                    ((TextView)mRoot.findViewById(R.id.tvPhone)).setVisibility(View.GONE);

                temp = contact.getFax();
                if (temp != null && temp.length() > 0)
                    ((TextView)mRoot.findViewById(R.id.tvFax)).setText(temp);
                else
                    ((TextView)mRoot.findViewById(R.id.tvFax)).setVisibility(View.GONE);

                temp = contact.getMail();
                if (temp != null && temp.length() > 0)
                    ((TextView)mRoot.findViewById(R.id.tvMail)).setText(temp);
                else
                    ((TextView)mRoot.findViewById(R.id.tvMail)).setVisibility(View.GONE);

                temp = contact.getFacebook();
                if (temp != null && temp.length() > 0)
                    ((TextView)mRoot.findViewById(R.id.tvFacebook)).setText(temp);
                else
                    ((TextView)mRoot.findViewById(R.id.tvFacebook)).setVisibility(View.GONE);

                temp = contact.getTwitter();
                if (temp != null && temp.length() > 0)
                    ((TextView)mRoot.findViewById(R.id.tvTwitter)).setText(temp);
                else
                    ((TextView)mRoot.findViewById(R.id.tvTwitter)).setVisibility(View.GONE);
            }
        }

        return mRoot;
    }

    /**
     * Builds "zip city[, state][, country]". State and country are added only when non-empty, e.g.
     * "10115 Berlin, Germany".
     */
    private String generadeAdressString(Contact c) {
        StringBuilder retValue = new StringBuilder();
        retValue.append(c.getZipcode());
        retValue.append(' ');
        retValue.append(c.getCity());
        if (c.getState() != null && c.getState().length() > 0) {
            retValue.append(", ");
            retValue.append(c.getState());
        }
        if (c.getCountry() != null && c.getCountry().length() > 0) {
            retValue.append(", ");
            retValue.append(c.getCountry());
        }
        return retValue.toString();
    }

    @Override
    public String getTitle() {
        // Nothing in this fragment sets the title from its arguments; it holds only what setTitle
        // stored.
        return mTitle;
    }

    @Override
    public void setTitle(String value) {
        mTitle = value;
    }
}
