/*
 * Lists one row per ProductGroups value, showing the guild's trader name, its current rank and
 * icon, the profit earned against the profit needed for the next rank, and a bar sized by that
 * percentage. Rows are built once in onCreate from the current GameState through GuildRankUtils,
 * and nothing here writes to the state.
 */
package de.norlefen.android.merchant.guildmasters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.norlefen.android.merchant.guildmasters.datamodel.GuildRank;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.ProductGroups;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameStateHandler;
import de.norlefen.android.merchant.guildmasters.uiutils.StatusbarUtil;
import de.norlefen.android.merchant.guildmasters.util.GuildRankUtils;

import java.text.DecimalFormat;

public class TradeRanks extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_ranks);


        StatusbarUtil.drawStatusbar(this);
        drawGuildRanks();
    }

    private void drawGuildRanks() {
        final GameState gameState = new GameStateHandler(getApplication()).getCurrentGameState();

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout scrollContent = findViewById(R.id.ranks_scrollcontent);
        // Clearing first lets a rebuild run without leaving duplicate rows from an earlier pass.
        scrollContent.removeAllViews();

        for (final ProductGroups productGroup : ProductGroups.values()) {
            // Inflating against the container without attaching gives the row that container's
            // layout params; addView at the end of the loop attaches it.
            final LinearLayout rankLayout = (LinearLayout) inflater.inflate(R.layout.include_guild_rank, scrollContent, false);
            final TextView guildNameView = rankLayout.findViewById(R.id.ranks_guildname);
            final TextView profitTextView = rankLayout.findViewById(R.id.ranks_profit_label);
            final ImageView guildIcon = rankLayout.findViewById(R.id.ranks_guildicon);
            final LinearLayout progressBar = rankLayout.findViewById(R.id.ranks_progressbar);

            final GuildRank currentRank = GuildRankUtils.getCurrentRank(gameState, productGroup.getUid());
            final String guildName = getString(productGroup.getTraderNameResId());
            final String guildRank = getString(R.string.ranks_guild_rank) + " " +currentRank.getRank();
            guildNameView.setText(guildName + " - " + guildRank);
            guildIcon.setImageResource(productGroup.getImgIconResId());

            // The cast truncates fractional progress, so 1234.9 becomes 1234.
            final int profitAccomplished = (int) GuildRankUtils.getCurrentProgress(gameState, productGroup.getUid());
            final int profitRequired = currentRank.getRequiredProgressToNextLevel();

            // The pattern prints 1234567 as "1,234,567", using the default locale's separator, and
            // prints "0" for zero.
            final DecimalFormat formatter = new DecimalFormat("#,##0");
            profitTextView.setText(formatter.format(profitAccomplished) + " / " + formatter.format(profitRequired) + " " + getString(R.string.ranks_guild_profit));

            // Double arithmetic keeps small ratios from truncating early: 2500 of 10000 gives
            // 25.0, which is cast to 25. A requirement of 0 gives infinity, which the cast turns
            // into Integer.MAX_VALUE, or NaN and then 0 when nothing has been accomplished.
            int progressBarWeight = (int) (profitAccomplished * 100.0 / profitRequired);
            // guarantee progress
            if(progressBarWeight < 1){
                // For example, 50 of 10000 gives 0.5, which is cast to 0 and raised here to 1, so
                // the bar's weight is never 0.
                progressBarWeight = 1;
            }
            final LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            layout.weight= progressBarWeight;
            progressBar.setLayoutParams(layout);

            scrollContent.addView(rankLayout);
        }
    }
}
