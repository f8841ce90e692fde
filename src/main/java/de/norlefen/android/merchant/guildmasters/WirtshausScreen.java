/*
 * Shows the activity_wirtshaus_screen layout with the shared status bar drawn over it; the screen
 * keeps no state and handles no input.
 */
package de.norlefen.android.merchant.guildmasters;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.norlefen.android.merchant.guildmasters.uiutils.StatusbarUtil;

public class WirtshausScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wirtshaus_screen);
        
        StatusbarUtil.drawStatusbar(this);
    }

}
