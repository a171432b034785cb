package unnamed;

import android.content.DialogInterface;

import com.lanrodex.reeq01.EQ;
import com.lanrodex.reeq01.ManualConnect;

/**
 * CONNECT button of the connect dialog: connects as a tap on the status line does.
 */
public class ConnectClickListener implements DialogInterface.OnClickListener
{
	private ManualConnect connect;
	public ConnectClickListener(ManualConnect mc)
	{
		this.connect = mc;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// With statusText null, this button does nothing here.
		if (EQ.statusText != null)
			EQ.statusText.callOnClick();
	}
}
