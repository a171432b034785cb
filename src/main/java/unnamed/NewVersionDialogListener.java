/*
 * Dialog button handler that sets "isNew32" to true and removes "isNew31" from the equalizer's
 * preferences, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrodex.reeq01.EQ;

public class NewVersionDialogListener implements DialogInterface.OnClickListener
{
	private EQ equalizer;
	public NewVersionDialogListener(EQ eq)
	{
		this.equalizer = eq;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		EQ.setPrefsEditor(equalizer, EQ.getPrefs(equalizer).edit());
		EQ.getPrefsEditor(equalizer).putBoolean("isNew32", true);
		EQ.getPrefsEditor(equalizer).apply();
		// The same editor is reused after the first apply, so the removal is written by the second
		// apply.
		EQ.getPrefsEditor(equalizer).remove("isNew31");
		EQ.getPrefsEditor(equalizer).apply();
		dialog.dismiss();
	}
}
