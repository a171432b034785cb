/*
 * Takes band indices 0 to 9 and passes each one, with its getBandMillibels entry, to
 * EQ.applyBandLevelFor.
 */
package unnamed;

import com.lanrodex.reeq01.EQ;

public class BandApplyRunnable implements Runnable {
    private EQ equalizer;

    public BandApplyRunnable(EQ eq) {
        equalizer = eq;
    }

    @Override
    public void run() {
        for (int i = 0; i < 10; i++) {
            EQ.applyBandLevelFor(equalizer, i, EQ.getBandMillibels(equalizer)[ i ]);
        }
    }
}
