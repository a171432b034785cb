/*
 * Dialog button handler that sets the "isAlerted" preference to true in the equalizer's
 * preferences, whichever button was pressed, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrodex.reeq01.EQ;

public class AlertedDialogListener implements DialogInterface.OnClickListener
{
	private EQ equalizer;
	public AlertedDialogListener(EQ eq)
	{
		this.equalizer = eq;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		EQ.setPrefsEditor(equalizer, EQ.getPrefs(equalizer).edit());
		EQ.getPrefsEditor(equalizer).putBoolean("isAlerted", true); // no more alerts
		EQ.getPrefsEditor(equalizer).apply();

		dialog.dismiss();
	}
}
