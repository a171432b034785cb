package unnamed;

import android.content.DialogInterface;

import com.lanrodex.reeq01.ManualConnect;

/**
 * Closing the connect dialog in any way closes its activity as well.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener
{
	private ManualConnect connect;
	public DialogDismissListener(ManualConnect mc)
	{
		this.connect = mc;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Runs on CANCEL, back and taps outside alike, so the activity never outlives its dialog.
		connect.finish();
	}
}
