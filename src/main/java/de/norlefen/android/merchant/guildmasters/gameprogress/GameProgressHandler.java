/*
 * Advances each trade cart of the merchant in a GameState by the wall-clock time since the last
 * progress update, at most once per updateIntervallInMs. Carts with a nonzero destination are
 * travelling: they get a start and ETA timestamp on their first tick, a progress fraction on every
 * tick, and on arrival they move to the destination and take random wear. Carts with no
 * destination and status 500 regain repair state in proportion to the elapsed time. The last
 * progress timestamp stored in GameState is the only clock, so callers just invoke
 * updateGameProgress repeatedly.
 */
package de.norlefen.android.merchant.guildmasters.gameprogress;

import de.norlefen.android.merchant.guildmasters.datamodel.TradeCart;
import de.norlefen.android.merchant.guildmasters.datamodel.constants.Towns;
import de.norlefen.android.merchant.guildmasters.framework.persistence.GameState;

import java.util.Random;

public class GameProgressHandler {
    /**
     * Repair rate in repair-state points per minute; at 1.0 a cart repaired from the floor of 1 up
     * to 100 needs 99 minutes.
     */
    static double repairPercentPerMinute = 1.0;

    static long updateIntervallInMs = 500;

    public static void updateGameProgress(GameState gameState) {
        // A class-wide lock keeps two concurrent callers from reading the same last timestamp and
        // both applying the same interval.
        synchronized (GameProgressHandler.class) {
            long currentTimeStamp = System.currentTimeMillis();
            long timeSinceLastProgressUpdate = currentTimeStamp - gameState.getLastProgressTimestamp();
            // Shorter gaps return without touching the stored timestamp, so their time is not lost
            // but counts toward the next tick.
            if (timeSinceLastProgressUpdate >= GameProgressHandler.updateIntervallInMs) {
                for (TradeCart tradeCart : gameState.getMerchant().getTradeCarts()) {
                    if (tradeCart.getDestinationLocation() != 0) {
                        // on trip.
                        if (tradeCart.getTravelStartTimestamp() == 0) {
                            // A start timestamp of 0 means the trip has not begun, so the first
                            // tick after a destination is set starts it.
                            tradeCart.setTravelStartTimestamp(currentTimeStamp);
                        }
                        // The ETA is computed once per trip as straight-line distance over wagon
                        // speed, in seconds, times 1000. Example: towns 300 apart in x and 400 in
                        // y give a length of 500, and at speed 50 that is 10.0 s, so the ETA is
                        // now plus 10000 ms.
                        if (tradeCart.getTravelEtaTimestamp() == 0) {
                            Towns currentTown = Towns.getTownByUid(tradeCart.getCurrentLocation());
                            Towns targetTown = Towns.getTownByUid(tradeCart.getDestinationLocation());
                            int xLength = Math.abs(currentTown.getPosX() - targetTown.getPosX());
                            int yLength = Math.abs(currentTown.getPosY() - targetTown.getPosY());
                            // a^2 + b^2 = c^2
                            long tripLength = Math.round(Math.sqrt(xLength * xLength + yLength * yLength));
                            double wagonDriverPace = (double) tripLength / tradeCart.getWagonSpeed();
                            wagonDriverPace *= 1000.0;
                            tradeCart.setTravelEtaTimestamp(currentTimeStamp + Math.round(wagonDriverPace));
                        }
                        long elapsecTravelTimestamp = currentTimeStamp - tradeCart.getTravelStartTimestamp();
                        long tripDuration = tradeCart.getTravelEtaTimestamp() - tradeCart.getTravelStartTimestamp();
                        // A zero-length trip has ETA equal to start, and dividing by that zero
                        // would give NaN or infinity.
                        if (tripDuration == 0) {
                            tripDuration = 1;
                        }
                        // A fraction rather than a percent: 2500 ms into a 10000 ms trip gives
                        // 0.25.
                        double tripDone = (double) elapsecTravelTimestamp / tripDuration;
                        tradeCart.setTravelPercentDone(tripDone);
                        // On arrival all trip fields are cleared, and destination 0 is what makes
                        // the next tick treat the cart as not travelling.
                        if (currentTimeStamp >= tradeCart.getTravelEtaTimestamp()) {
                            tradeCart.setTravelStartTimestamp(0);
                            tradeCart.setTravelEtaTimestamp(0);
                            tradeCart.setTravelPercentDone(0.0d);
                            tradeCart.setCurrentLocation(tradeCart.getDestinationLocation());
                            tradeCart.setDestinationLocation(0);
                            Random randomGenerator = new Random(System.currentTimeMillis());
                            // nextDouble lies in [0, 1), so each arrival costs between 1.0 and
                            // just under 3.0 repair points, and the state never drops below 1.0.
                            double randomDmg = (randomGenerator.nextDouble() * 2.0) + 1;
                            tradeCart.setRepairState(tradeCart.getRepairState() - randomDmg);
                            if (tradeCart.getRepairState() < 1.0d) {
                                tradeCart.setRepairState(1.0d);
                            }
                        }
                    } else {
                        // not on trip
                        if (tradeCart.getStatus() == 500) {
                            // repairing
                            double repairPercentPerSecond = GameProgressHandler.repairPercentPerMinute / 60.0d;
                            // Uses the real elapsed time, not the nominal interval: 500 ms at 1/60
                            // point per second adds about 0.0083 points.
                            double repairProgressPerIntervalPercent = (timeSinceLastProgressUpdate / 1000.0) * repairPercentPerSecond;
                            tradeCart.setRepairState(tradeCart.getRepairState() + repairProgressPerIntervalPercent);
                            // Reaching 100 clamps the value and resets the status to 0, which ends
                            // repairing.
                            if (tradeCart.getRepairState() >= 100.0d) {
                                tradeCart.setRepairState(100.0d);
                                tradeCart.setStatus(0);
                            }
                        }
                    }
                }
                gameState.setLastProgressTimestamp(currentTimeStamp);
            }
        }
    }
}
