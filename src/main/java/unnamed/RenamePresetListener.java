/*
 * Dialog button handler that renames the preset at a given index to the entered text. It replaces
 * the name in EQ's list and rebuilds the list adapter. It then reselects the selected preset and
 * stores the name under "customSet" plus the index in preferences.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanrodex.reeq01.EQ;

public class RenamePresetListener implements DialogInterface.OnClickListener
{
	private EQ equalizer;
	private final EditText input;
	private final int index;
	public RenamePresetListener(EQ eq, EditText input, int index)
	{
		this.equalizer = eq;
		this.input = input;
		this.index = index;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		String text = input.getText().toString();
		if (!text.isEmpty())
		{//ignore empty names
			if (!EQ.getPresetNames(equalizer).isEmpty())
			{
				EQ.getPresetNames(equalizer).remove(index);
				EQ.getPresetNames(equalizer).add(index, text);
				// A new adapter makes the list show the changed name; reselecting afterwards
				// restores the checked item that the rebuild drops.
				EQ.presetList.setAdapter(new PresetAdapter(equalizer, EQ.getPresetNames(equalizer)));
				EQ.selectPresetFor(equalizer, EQ.getSelectedPreset(equalizer));
				EQ.setPrefsEditor(equalizer, EQ.getPrefs(equalizer).edit());//store the new custom set name
				EQ.getPrefsEditor(equalizer).putString("customSet" + index, text);
				EQ.getPrefsEditor(equalizer).apply();
			}
		}
		dialog.dismiss();
	}
}
