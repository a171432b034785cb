/*
 * Handles the popup menu of one preset row, whose index is fixed at construction. Rename opens a
 * dialog, and save writes the preset to a .txt file or asks before replacing one. Read selects the
 * row and then lets the user pick a file. The six autoselect items store flags and this index in
 * EQ's preferences for wired and Bluetooth headsets. Each click returns true, so it counts as
 * handled.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.lanrodex.reeq01.EQ;
import com.lanrodex.reeq01.R;

import java.io.File;

public class PresetMenuListener implements PopupMenu.OnMenuItemClickListener {
    private EQ equalizer;
    /**
     * Used as an index into getPresetNames and stored as the autoselect position, so it must lie
     * inside the name list whenever that list is read.
     */
    private final int presetIndex;

    public PresetMenuListener(EQ equalizer, int index) {
        this.equalizer = equalizer;
        presetIndex = index;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Decides whether the file goes into the app folder or its parent. It stays false when
        // mkdir fails or a SecurityException is thrown.
        boolean isExt = false;
        switch (menuItem.getItemId()) {
            case R.id.rename:
                // Rename is offered only when there are preset names to index.
                if (!EQ.getPresetNames(equalizer).isEmpty()) {
                    EQ.showRenameDialogFor(equalizer, (String) EQ.getPresetNames(equalizer).get(presetIndex), presetIndex);
                }
                break;
            case R.id.save:
                // The storage permission is checked only on API 23 to 29; below 23 and above 29
                // the save goes ahead directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q || EQ.checkStoragePermissionsFor(equalizer)) {
                    String appName = equalizer.getResources().getString(R.string.app_name);
                    File file2;
                    String presetName;
                    // Above API 29 the file goes to the app's own external files directory, after
                    // showImportantDialogFor is called.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        EQ.showImportantDialogFor(equalizer);
                        file2 = new File(equalizer.getExternalFilesDir(null).getAbsolutePath());
                        try {
                            if (!file2.exists() && !file2.mkdir()) {
                                Toast.makeText(equalizer.getApplicationContext(), "Directory not found!", Toast.LENGTH_SHORT).show();
                                // break leaves the switch, so nothing is written when the
                                // directory cannot be made.
                                break;
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                        // With no names, index 3 gives the app name followed by " preset 3.txt";
                        // otherwise the preset's name plus ".txt" is used.
                        if (EQ.getPresetNames(equalizer).isEmpty()) {
                            presetName = appName + " preset " + presetIndex + ".txt";
                        } else {
                            presetName = EQ.getPresetNames(equalizer).get(presetIndex) + ".txt";
                        }
                        File presetFile = new File(file2, presetName);
                        // An existing file is handed to the replace dialog instead of being
                        // written here.
                        if (presetFile.exists()) {
                            EQ.showReplaceDialogFor(equalizer, presetFile, presetIndex);
                            break;
                        } else {
                            EQ.writeBandsToFileFor(equalizer, presetFile, presetIndex);
                            break;
                        }
                    } else {
                        // Up to API 29 the file goes to a folder named after the app at the
                        // external storage root.
                        file2 = new File(Environment.getExternalStorageDirectory(), appName);
                        try {
                            if (!file2.exists()) {
                                if (!file2.mkdir()) {
                                    Toast.makeText(equalizer.getApplicationContext(),
                                            "Saving file to the device storage root folder", Toast.LENGTH_SHORT).show();
                                    // When the folder cannot be made, the file goes to file2's
                                    // parent, the external storage root itself.
                                    isExt = false;
                                }
                                else
                                {
                                    isExt = true;
                                    Toast.makeText(equalizer.getApplicationContext(),
                                            "Folder '" + appName + "' created in the local storage", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                isExt = true;
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                        // The default name is built first and replaced when preset names exist.
                        presetName = appName + " preset " + presetIndex + ".txt";
                        if (!EQ.getPresetNames(equalizer).isEmpty()) {
                            presetName = EQ.getPresetNames(equalizer).get(presetIndex) + ".txt";
                        }
                        File presetFile;
                        if (isExt) {
                            presetFile = new File(file2, presetName);
                        } else {
                            presetFile = new File(file2.getParentFile(), presetName);
                        }
                        if (presetFile.exists()) {
                            EQ.showReplaceDialogFor(equalizer, presetFile, presetIndex);
                            break;
                        }
                        EQ.writeBandsToFileFor(equalizer, presetFile, presetIndex);
                        break;
                    }
                }
                break;
            case R.id.read:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q || EQ.checkStoragePermissionsFor(equalizer)) {
                    // The row is selected through the list's item click before any file is chosen.
                    EQ.presetList.performItemClick(null, presetIndex, -1);
                    // Above API 29 the preset file dialog takes over and the method returns at
                    // once.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        EQ.showPresetFileDialogFor(equalizer);
                        return true;
                    }
                    // Lower levels ask any app to open a text/plain document, and the chooser
                    // result arrives with request code 11. If no app can handle the request, the
                    // exception is printed and nothing else happens.
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("text/plain");
                    intent.addCategory("android.intent.category.OPENABLE");
                    try {
                        equalizer.startActivityForResult(Intent.createChooser(intent, "Select saved preset"), 11);
                    } catch (ActivityNotFoundException e3) {
                        e3.printStackTrace();
                    }
                }
                break;
            case R.id.selWired:
                // Each autoselect item makes a fresh editor, stores it in EQ, writes its keys and
                // calls apply, which saves them asynchronously.
                EQ.setPrefsEditor(equalizer, EQ.getPrefs(equalizer).edit());
                EQ.getPrefsEditor(equalizer).putBoolean("isWiredSelect", true);
                EQ.getPrefsEditor(equalizer).putInt("isWiredSelectPos", presetIndex);
                EQ.getPrefsEditor(equalizer).apply();
                EQ.showToastFor(equalizer, "Autoselect '" + EQ.getPresetNames(equalizer).get(presetIndex) + "' when", "Wired Headset connected");
                break;
            case R.id.desWired:
                EQ.setPrefsEditor(equalizer, EQ.getPrefs(equalizer).edit());
                EQ.getPrefsEditor(equalizer).putBoolean("isWiredDeselect", true);
                EQ.getPrefsEditor(equalizer).putInt("isWiredDeselectPos", presetIndex);
                EQ.getPrefsEditor(equalizer).apply();
                EQ.showToastFor(equalizer, "Autoselect '" + EQ.getPresetNames(equalizer).get(presetIndex) + "' when", "Wired Headset disconnected");
                break;
            // Disabling clears both wired flags, and the stored positions stay as they were.
            case R.id.disWired:
                EQ.setPrefsEditor(equalizer, EQ.getPrefs(equalizer).edit());
                EQ.getPrefsEditor(equalizer).putBoolean("isWiredSelect", false);
                EQ.getPrefsEditor(equalizer).putBoolean("isWiredDeselect", false);
                EQ.getPrefsEditor(equalizer).apply();
                EQ.showToastFor(equalizer, "Autoselect disabled for", "Wired Headset");
                break;
            case R.id.selBt:
                EQ.setPrefsEditor(equalizer, EQ.getPrefs(equalizer).edit());
                EQ.getPrefsEditor(equalizer).putBoolean("isBtSelect", true);
                EQ.getPrefsEditor(equalizer).putInt("isBtSelectPos", presetIndex);
                EQ.getPrefsEditor(equalizer).apply();
                EQ.showToastFor(equalizer, "Autoselect '" + EQ.getPresetNames(equalizer).get(presetIndex) + "' when", "Bluetooth Headset connected");
                break;
            case R.id.desBt:
                EQ.setPrefsEditor(equalizer, EQ.getPrefs(equalizer).edit());
                EQ.getPrefsEditor(equalizer).putBoolean("isBtDeselect", true);
                EQ.getPrefsEditor(equalizer).putInt("isBtDeselectPos", presetIndex);
                EQ.getPrefsEditor(equalizer).apply();
                EQ.showToastFor(equalizer, "Autoselect '" + EQ.getPresetNames(equalizer).get(presetIndex) + "' when", "Bluetooth Headset disconnected");
                break;
            // The Bluetooth items follow the same pattern with their own keys.
            case R.id.disBt:
                EQ.setPrefsEditor(equalizer, EQ.getPrefs(equalizer).edit());
                EQ.getPrefsEditor(equalizer).putBoolean("isBtSelect", false);
                EQ.getPrefsEditor(equalizer).putBoolean("isBtDeselect", false);
                EQ.getPrefsEditor(equalizer).apply();
                EQ.showToastFor(equalizer, "Autoselect disabled for", "Bluetooth Headset");
                break;
            default:
                break;
        }
        return true;
    }
}
