/*
 * Runs after the initializer's delay and fits the EQ screen to its measured size. It sets each
 * band slider's height from the band layout, may widen a background that is taller than wide, then
 * sets the preset list width from the space beside the sliders. An exception in this sizing is
 * printed and the rest is skipped, but the orientation step at the end still runs.
 */
package unnamed;

import android.content.pm.ActivityInfo;

import com.lanrodex.reeq01.EQ;

class LayoutSizeRunnable implements Runnable {
    private EqInitializer owner;

    LayoutSizeRunnable (EqInitializer owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {
        int bandHeight;

        try {
            bandHeight = EQ.getBandLayout (owner.equalizer).getHeight();

            for (int i = 0; i < 11; i++) {
                // With a 600 px band layout, sliders get 600 - 150 = 450 when the layout is
                // widened and 600 - 100 = 500 otherwise; at 50 px or less they stay unchanged.
                if (bandHeight > 50)
                {
                    if (EQ.isLayoutWidened (owner.equalizer)) {
                        EQ.getBandSliders (owner.equalizer)[i].getLayoutParams().height = bandHeight - (bandHeight / 4);
                        EQ.getBandSliders (owner.equalizer)[i].requestLayout();
                    } else {
                        EQ.getBandSliders (owner.equalizer)[i].getLayoutParams().height = bandHeight - (bandHeight / 6);
                        EQ.getBandSliders (owner.equalizer)[i].requestLayout();
                    }
                }
            }

            int eqWidth = EQ.getEqBackground (owner.equalizer).getWidth();
            int eqHeight = EQ.getEqBackground (owner.equalizer).getHeight();

            // Horizontal span from the master switch's left edge to the right edge of slider 9.
            int measuredWidth = EQ.getBandSliders (owner.equalizer)[9].getRight() - EQ.getEnabledCheck (owner.equalizer).getLeft();

            // Only a background wider than 300 px and no wider than tall is changed. 400 x 800
            // gives aspect 2.0 and width 800, while 500 x 700 gives 1.4, width (int)(500 + 357.14)
            // = 857, and the widened flag.
            if (eqWidth > 300d && eqWidth <= eqHeight)
            {
                float aspect = (float) eqHeight / eqWidth;

                if (aspect >= 1.6)
                {
                    EQ.getEqBackground (owner.equalizer).getLayoutParams().width = eqHeight;
                }
                else
                {
                    EQ.getEqBackground (owner.equalizer).getLayoutParams().width = (int) (eqWidth + eqWidth / 1.4);

                    // The flag is set after the slider heights above, so in this run it changes
                    // only the preset list below.
                    EQ.setLayoutWidened (owner.equalizer, true);
                }
            }

            if (measuredWidth < eqWidth && measuredWidth > 0)
            {
                // When widened, the preset list grows by a sixth of its current width, so 420
                // becomes 490.
                if (EQ.isLayoutWidened (owner.equalizer)) {
                    EQ.presetList.getLayoutParams().width = EQ.presetList.getWidth() + EQ.presetList.getWidth() / 6;
                    EQ.presetList.requestLayout();
                } else {
                    // Space left after the RESET button (less 15) and the slider span, trimmed by
                    // 1/3.5. For example, 1000 - (115 - 15 + 600) = 300, which gives 214.
                    measuredWidth = (eqWidth - (EQ.getResetButton (owner.equalizer).getWidth() - 15 + measuredWidth));
                    EQ.presetList.getLayoutParams().width = (int) (measuredWidth - (measuredWidth / 3.5d));
                    EQ.presetList.requestLayout();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isRotate is read outside the try, so the orientation request is released even when
        // sizing fails.
        if (EQ.getPrefs (owner.equalizer).getBoolean ("isRotate", false))
            owner.equalizer.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
