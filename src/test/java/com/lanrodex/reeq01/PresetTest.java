/*
 * Taps preset rows and checks that each load sets the eleven sliders, the preset label, the stored
 * lastSet row and the notification text. Levels saved under "levels<row><band>" win over the
 * built-in table, both for a custom row and for a built-in row.
 */
package com.lanrodex.reeq01;


import org.junit.Test;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PresetTest extends EqTestBase {

    @Test
    public void rowTapLoadsSavedOrBuiltInLevelsAppliesShowsStoresAndNotifies() {
        int[] mine = {20, 18, 16, 15, 14, 13, 12, 11, 10, 9, 17};
        android.content.SharedPreferences.Editor e = prefs().edit();
        // Row 7 gets 30 minus each of row 3's values, for example 30 - 20 = 10 for band 0, so its
        // sliders cannot be mistaken for row 3's.
        for (int i = 0; i < 11; i++) e.putInt("levels3" + i, mine[i]).putInt("levels7" + i, 30 - mine[i]);
        e.commit();
        start();
        assertEquals("Active , Custom 1", notificationText());

        // ROCK has no saved levels: the built-in table.
        shadowOf(EQ.presetList).performItemClick(6);
        // Progress 15 is the flat middle of the 0 to 30 range; ROCK raises only bands 6 to 9.
        assertArrayEquals(new int[]{15, 15, 15, 15, 15, 15, 21, 24, 26, 18, 15}, progresses());
        assertEquals("Preset: ROCK", text(R.id.currPreset));
        assertEquals(6, prefs().getInt("lastSet", -1));
        assertEquals("Active , ROCK", notificationText());
        // applyBandLevel: slider 7 (900) with 6 (600), t = -1/6: ceil((600 * 5/6 + 900 * 6/5) / 2.2);
        // slider 9 (300) with 8 (1100), t = -1/3: ceil((1100 * 2/3 + 300 * 3/2) / 2.2).
        assertEquals(0, equalizer().getBandLevel((short) 2));
        assertEquals(719, equalizer().getBandLevel((short) 3));
        assertEquals(538, equalizer().getBandLevel((short) 4));

        // Saved levels win, for a custom row and for a built-in one.
        shadowOf(EQ.presetList).performItemClick(3);
        assertArrayEquals(mine, progresses());
        assertEquals("Preset: Custom 4", text(R.id.currPreset));
        assertEquals(3, prefs().getInt("lastSet", -1));
        assertEquals("Active , Custom 4", notificationText());
        shadowOf(EQ.presetList).performItemClick(7);
        // Slider 0 and slider 9 prove row 7's saved mirror values replace POP's built-in table.
        assertEquals(30 - mine[0], slider(0).getProgress());
        assertEquals(30 - mine[9], slider(9).getProgress());
        assertEquals("Preset: POP", text(R.id.currPreset));
    }
}
