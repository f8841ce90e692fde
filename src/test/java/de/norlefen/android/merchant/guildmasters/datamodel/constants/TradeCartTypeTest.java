/*
 * Checks the stepping order that the shop's prev and next buttons use: TRAEGER comes first, then
 * KARREN, then ESELWAGEN, and VIERER_OCHSE is last and wraps round to TRAEGER.
 */
package de.norlefen.android.merchant.guildmasters.datamodel.constants;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TradeCartTypeTest {

    /** Browsing cart types wraps at both ends; no selection (uid 0) shows the first type. */
    @Test
    public void browsingWrapsAndUidZeroSelectsFirstType() {
        assertEquals(TradeCartType.ESELWAGEN, TradeCartType.getNextTradeCart(TradeCartType.KARREN.getUid()));
        assertEquals(TradeCartType.TRAEGER, TradeCartType.getNextTradeCart(TradeCartType.VIERER_OCHSE.getUid()));
        assertEquals(TradeCartType.TRAEGER, TradeCartType.getPrevTradeCart(TradeCartType.KARREN.getUid()));
        assertEquals(TradeCartType.VIERER_OCHSE, TradeCartType.getPrevTradeCart(TradeCartType.TRAEGER.getUid()));
        // Uid 0 means no selection and yields the first type; a real uid maps to its own type.
        assertEquals(TradeCartType.TRAEGER, TradeCartType.getSelectedTradeCartType(0));
        assertEquals(TradeCartType.ZWEISPAENNER, TradeCartType.getSelectedTradeCartType(TradeCartType.ZWEISPAENNER.getUid()));
    }
}
