/*
 * Two helpers show a short toast, one from a string resource id and one from a CharSequence. Each
 * first tints the text white and the background dark grey, then returns the shown toast.
 */
package de.norlefen.android.merchant.guildmasters.framework.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.TextView;
import android.widget.Toast;

import de.norlefen.android.merchant.guildmasters.R;

public class DialogUtil {


	public static Toast showGeneralToast(Context context, int message) {
		Toast toast = Toast.makeText(context, message,Toast.LENGTH_SHORT);
		try {
		    TextView v = toast.getView().findViewById(android.R.id.message);
		    v.setTextColor(context.getResources().getColor(R.color.white));
		    toast.getView().getBackground().setColorFilter(context.getResources().getColor(R.color.darkestgrey), PorterDuff.Mode.SRC_IN);
		} catch (Exception ex) {}
		toast.show();
		return toast;
	}


	public static Toast showGeneralToastStr(Context context, CharSequence message) {
		Toast toast = Toast.makeText(context, message,Toast.LENGTH_SHORT);
		try {
		    TextView v = toast.getView().findViewById(android.R.id.message);
		    v.setTextColor(context.getResources().getColor(R.color.white));
		    toast.getView().getBackground().setColorFilter(context.getResources().getColor(R.color.darkestgrey), PorterDuff.Mode.SRC_IN);
		} catch (Exception ex) {}
		toast.show();
		return toast;
	}

	
	/**
	 * Welcome help pop up, currently without content
	 */
	public static void showWelcomePopup(Activity context) {
	}
}
