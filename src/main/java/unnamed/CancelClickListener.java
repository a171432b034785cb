package unnamed;

import android.content.DialogInterface;

import com.lanrodex.reeq01.ManualConnect;

/**
 * CANCEL button of the connect dialog: only closes the dialog.
 */
public class CancelClickListener implements DialogInterface.OnClickListener
{
	private ManualConnect connect;
	public CancelClickListener(ManualConnect mc)
	{
		this.connect = mc;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The dismissal then runs DialogDismissListener, which finishes the activity.
		dialog.dismiss();
	}
}
