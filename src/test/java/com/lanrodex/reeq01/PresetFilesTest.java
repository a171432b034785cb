/*
 * Drives the preset rows' long-press menu: renaming custom rows, writing a row's eleven levels to
 * a file in the app's external files directory, and reading one back from a list of files.
 * longPress calls the activity's onItemLongClick, takes the newest popup from ShadowPopupMenu and
 * fires its listener with the wanted item. The tests then press the resulting AlertDialog buttons
 * and check preferences, file bytes, toasts, dialog counts and the row text from the list adapter.
 */
package com.lanrodex.reeq01;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The preset row's long-press menu: rename, save to file, read from file. */
public class PresetFilesTest extends EqTestBase {

    /** Long-presses a preset row as the list does, then picks the menu entry (if it is there). */
    private PopupMenu longPress(int row, int itemId) {
        // getChildAt counts from the first visible row, so an off-screen row gives null and the
        // list itself is passed as the clicked view.
        View rowView = EQ.presetList.getChildAt(row - EQ.presetList.getFirstVisiblePosition());
        eq.onItemLongClick(EQ.presetList, rowView != null ? rowView : EQ.presetList, row, row);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Clicking only when the item exists lets a caller assert that an entry is absent, as for
        // Rename on built-in rows.
        if (popup.getMenu().findItem(itemId) != null) {
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
            idle(10);
        }
        return popup;
    }

    private String rowText(int row) {
        // A null convertView makes the adapter inflate a fresh row, so the text can be read for
        // rows that are not currently laid out.
        View v = EQ.presetList.getAdapter().getView(row, null, EQ.presetList);
        return ((TextView) v.findViewById(R.id.lvEQtxt)).getText().toString();
    }

    private void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle(10);
    }

    @Test
    public void renameStoresCustomNameOnlyOnCustomRows() {
        start();
        // Built-in rows (6 to 24) get the menu without Rename.
        assertNull(longPress(6, R.id.rename).getMenu().findItem(R.id.rename));

        longPress(1, R.id.rename);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The row at index 1 is titled "Custom 2", while its stored name keeps the 0-based index
        // in the key "customSet1".
        assertEquals("Rename Custom 2", shadowOf(d).getTitle().toString());
        find(d.getWindow().getDecorView(), EditText.class).setText("Night");
        click(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Night", prefs().getString("customSet1", null));
        assertEquals("Night", rowText(1));
        assertTrue(shadowOf(d).hasBeenDismissed());

        // An empty name keeps the old one.
        longPress(1, R.id.rename);
        d = ShadowAlertDialog.getLatestAlertDialog();
        find(d.getWindow().getDecorView(), EditText.class).setText("");
        click(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Night", prefs().getString("customSet1", null));
        assertEquals("Night", rowText(1));
    }

    @Test
    public void saveWritesElevenBytesWarnsOnceAndAsksBeforeReplacing() throws Exception {
        // Row 3 gets levels 0, 3, 6 … 30 under keys "levels30" to "levels310", so each saved byte
        // can be matched to its band.
        for (int i = 0; i < 11; i++) prefs().edit().putInt("levels3" + i, 3 * i).commit();
        start();
        File file = new File(eq.getExternalFilesDir(null), "Custom 4.txt");

        longPress(3, R.id.save);
        // The file holds one byte per level, in band order, and is written straight away because
        // it does not exist yet.
        assertArrayEquals(new byte[]{0, 3, 6, 9, 12, 15, 18, 21, 24, 27, 30}, Files.readAllBytes(file.toPath()));
        AlertDialog important = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("IMPORTANT!", shadowOf(important).getTitle().toString());
        click(important, DialogInterface.BUTTON_POSITIVE);
        // The warning's flag is keyed by row, and the test later expects no second warning for the
        // same row.
        assertTrue(prefs().getBoolean("isAlerted3", false));

        // The row's levels change, then a second save meets the existing file.
        drag(slider(0), 20);
        // Counting shown dialogs before the second save lets the next check prove exactly one new
        // dialog appears.
        int shown = ShadowDialog.getShownDialogs().size();
        longPress(3, R.id.save);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size()); // no second IMPORTANT
        AlertDialog replace = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Replace file?", shadowOf(replace).getTitle().toString());
        // Byte 0 still being 0 shows the existing file is not touched until Replace is confirmed.
        assertEquals(0, Files.readAllBytes(file.toPath())[0]);
        click(replace, DialogInterface.BUTTON_POSITIVE);
        byte[] saved = Files.readAllBytes(file.toPath());
        assertEquals(11, saved.length);
        assertEquals(20, saved[0]);
        // After the replace, band 0 holds the dragged 20 and band 1 keeps its old 3.
        assertEquals(3, saved[1]);
    }

    @Test
    public void readListsFilesAndSkipsBytesOutsideRange() throws Exception {
        // Every level of row 4 starts at 10, so a skipped byte stays visible as 10.
        for (int i = 0; i < 11; i++) prefs().edit().putInt("levels4" + i, 10).commit();
        start();
        // No files yet: only a toast.
        int shown = ShadowDialog.getShownDialogs().size();
        longPress(4, R.id.read);
        assertEquals("Preset files not found!\n", ShadowToast.getTextOfLatestToast());
        // With no files the read shows only a toast and opens no dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // A short file: 31 and -1 (255) are skipped, the bytes missing at the end count as 0.
        try (FileOutputStream out = new FileOutputStream(new File(eq.getExternalFilesDir(null), "short.txt"))) {
            out.write(new byte[]{31, -1, 0, 30, 5});
        }
        longPress(4, R.id.read);
        // From API 30 no file picker is started (request code 11 stays unused): the list dialog is shown.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(eq).getNextStartedActivityForResult()) != null; ) {
            // Every activity started for a result is drained, and none may be the file picker
            // request or a chooser.
            assertTrue(r.requestCode != 11 && !Intent.ACTION_CHOOSER.equals(r.intent.getAction()));
        }
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Select preset from file", shadowOf((AlertDialog) d).getTitle().toString());
        ListView files = find(d.getWindow().getDecorView(), ListView.class);
        assertNotNull(files);
        // The directory holds only the file written above, so the list has a single entry.
        assertEquals(1, files.getAdapter().getCount());
        assertEquals("short.txt", files.getAdapter().getItem(0));

        files.performItemClick(null, 0, 0);
        idle(10);
        // The five bytes map onto levels 0 to 4: 31 and -1 leave levels 0 and 1 at their stored
        // 10, then 0, 30 and 5 become levels 2 to 4, and levels 5 to 10 get 0.
        int[] expected = {10, 10, 0, 30, 5, 0, 0, 0, 0, 0, 0};
        assertArrayEquals(expected, progresses());
        // The read values are also written back to row 4's preferences, not only shown on the
        // sliders.
        for (int i = 0; i < 11; i++) assertEquals(expected[i], prefs().getInt("levels4" + i, -1));
        assertEquals("Settings applied\nSUCCESS", ShadowToast.getTextOfLatestToast());
    }
}
