/*
 * Dialog button handler that only dismisses the dialog; the stored EQ reference is never used.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanrodex.reeq01.EQ;

public class CloseListener implements DialogInterface.OnClickListener
{
	private EQ equalizer;
	public CloseListener(EQ eq)
	{
		this.equalizer = eq;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
