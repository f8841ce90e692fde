/*
 * Locates an activity's views by the text they display or by id, so tests can press buttons by
 * their label and read labels back.
 */
package de.norlefen.android.merchant.guildmasters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Finds a screen's views as a player does, by the text they show, and reads and clicks them.
 */
public class Views {

    /**
     * Searches depth first, the view before its children, and stops at the first exact match; it
     * returns null when nothing matches, so click then throws NullPointerException.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        View found = null;
        for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
            found = withText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    public static void click(Activity screen, int textResId) {
        withText(screen.getWindow().getDecorView(), screen.getString(textResId)).performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
