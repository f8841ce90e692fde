/*
 * Handles every click inside the app rating dialog and picks the action from the clicked view's
 * String tag. A star tag carries the score in its suffix. The handler then lights that many stars,
 * unhooks all five star listeners, swaps the question line for a thank-you line, and shows either
 * a link line (score 4 or more) or an OK line. The two link tags instead record their choice and
 * dismiss the dialog. Each of the three paths writes status, score and time to the "appRating"
 * shared prefs through saveRatingPrefs.
 */
package de.norlefen.android.merchant.guildmasters.framework.apprating;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.norlefen.android.merchant.guildmasters.R;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;

public class AppRatingClickListener implements View.OnClickListener {

    /**
     * The application
     */
    Application application;


    /**
     * The ratingDialog
     */
    AlertDialog alertDialog;


    /**
     * The dialogView containing all subviews
     */
    View dialogView;



    /**
     * All three references are kept for later clicks. dialogView must hold the star, line and text
     * ids looked up in onClick, and alertDialog is dismissed by the two link tags.
     */
    public AppRatingClickListener(Application application, AlertDialog alertDialog , View dialogView) {
        this.application    = application;
        this.alertDialog    = alertDialog;
        this.dialogView     = dialogView;
    }


    @Override
    public void onClick(View view) {

        // The tag must be a String or null, since any other tag type throws a ClassCastException
        // here. A null tag, or one matching none of the three prefixes, makes the click do
        // nothing.
        String tag = (String) view.getTag();

        if (tag != null) {

            if (tag.startsWith("rating_star_")) {

                // loads the current game state
                new GameStateHandler(application).getCurrentGameState();

                // replace strips the prefix, so "rating_star_4" yields 4. A non-numeric suffix
                // throws NumberFormatException before any view is changed.
                int score = Integer.parseInt(tag.replace("rating_star_",""));


                /** Show the rating stars on how many stars where selected */
                ImageView ivRatingStar1 = dialogView.findViewById(R.id.rating_star_1);
                ImageView ivRatingStar2 = dialogView.findViewById(R.id.rating_star_2);
                ImageView ivRatingStar3 = dialogView.findViewById(R.id.rating_star_3);
                ImageView ivRatingStar4 = dialogView.findViewById(R.id.rating_star_4);
                ImageView ivRatingStar5 = dialogView.findViewById(R.id.rating_star_5);

                // just deactivate to block further consecutive clicks
                ivRatingStar1.setOnClickListener(null);
                ivRatingStar2.setOnClickListener(null);
                ivRatingStar3.setOnClickListener(null);
                ivRatingStar4.setOnClickListener(null);
                ivRatingStar5.setOnClickListener(null);



                //show selected stars
                if (score >= 1) ivRatingStar1.setImageResource(R.drawable.rating_on);
                // Stars are lit cumulatively: score 3 lights stars 1 to 3, and stars above the
                // score keep their current image. Because the listeners were cleared above, only
                // the first star click per dialog reaches this point.
                if (score >= 2) ivRatingStar2.setImageResource(R.drawable.rating_on);
                if (score >= 3) ivRatingStar3.setImageResource(R.drawable.rating_on);
                if (score >= 4) ivRatingStar4.setImageResource(R.drawable.rating_on);
                if (score >= 5) ivRatingStar5.setImageResource(R.drawable.rating_on);


                //disable the first question view
                View ratingLine1 = dialogView.findViewById(R.id.rating_question_line);
                ratingLine1.setVisibility(View.GONE);
                View ratingToolTip = dialogView.findViewById(R.id.rating_help_tooltip_id);
                ratingToolTip.setVisibility(View.GONE);


                //now enable the next line
                View ratingLine2 = dialogView.findViewById(R.id.rating_thanks_for_rating_line);
                ratingLine2.setVisibility(View.VISIBLE);

                //check if it was a positive or negative rating, and build according stuff
                TextView tvThanksForRating = dialogView.findViewById(R.id.rating_thanks_for_rating_text);
                // Scores of 4 and 5 take the positive branch with the link line, and 1 to 3 take
                // the negative branch with the OK line. Each branch sets both lines, so exactly
                // one of them ends up visible.
                if (score>=4) {
                    tvThanksForRating.setText(R.string.rating_thanks_for_rating_positive);


                    View ratingLine3Link = dialogView.findViewById(R.id.rating_thanks_for_rating_link_line);
                    ratingLine3Link.setVisibility(View.VISIBLE);

                    View ratingLine3OK = dialogView.findViewById(R.id.rating_thanks_for_rating_ok_line);
                    ratingLine3OK.setVisibility(View.GONE);



                } else {
                    tvThanksForRating.setText(R.string.rating_thanks_for_rating_negative);

                    View ratingLine3Link = dialogView.findViewById(R.id.rating_thanks_for_rating_link_line);
                    ratingLine3Link.setVisibility(View.GONE);

                    View ratingLine3OK = dialogView.findViewById(R.id.rating_thanks_for_rating_ok_line);
                    ratingLine3OK.setVisibility(View.VISIBLE);


                }


                //save the user's rating to shared prefs (status 3 = rated)
                saveRatingPrefs(3,score,System.currentTimeMillis());
            }
            else if (tag.startsWith("link_dont_ask_again")) {
                // status 2 = don't ask again
                saveRatingPrefs(2,0,System.currentTimeMillis());
                // The save is queued before the dismiss, so the choice is stored even though the
                // dialog closes at once.
                alertDialog.dismiss();
            }
            else if (tag.startsWith("link_remind_later")) {
                // status 1 = remind later
                saveRatingPrefs(1,0,System.currentTimeMillis());
                alertDialog.dismiss();
            }
        }
    }


    /**
     * Stores the rating status, score and timestamp in the shared prefs
     *
     * @param ratingStatus
     * @param score
     * @param ratingTimeStmp
     */
    private void saveRatingPrefs(int ratingStatus,int score, long ratingTimeStmp) {
        // Every call overwrites all three keys in the private "appRating" file, so the link tags
        // reset lastRatedScore to 0. apply() updates the in-memory prefs at once and writes to
        // disk in the background.
        SharedPreferences appRatingPrefs     = application.getSharedPreferences("appRating", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor appRatingPrefsEditor = appRatingPrefs.edit();
        appRatingPrefsEditor.putInt("ratingStatus",ratingStatus);
        appRatingPrefsEditor.putInt("lastRatedScore",score);
        appRatingPrefsEditor.putLong("lastRatingTimestamp",ratingTimeStmp);
        appRatingPrefsEditor.apply();
    }

}
