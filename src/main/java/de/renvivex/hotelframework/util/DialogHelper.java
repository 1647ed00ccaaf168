package de.renvivex.hotelframework.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.renvivex.hotelframework.R;

/**
 * Builds the app's dialogs. They are returned unshown; the caller calls show().
 */
public class DialogHelper {

	/**
	 * A null listener just closes the dialog when its button is pressed.
	 */
	public static AlertDialog createYesNoDialog(Context context, String title, String message,
			DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.yes, yes)
				.setNegativeButton(R.string.no, no)
				.create();
	}
}
