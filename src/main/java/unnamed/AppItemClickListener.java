package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeq01.EQ;
import com.lanrodex.reeq01.ManualConnect;

/**
 * A tap on the detected app in the connect dialog connects to it and closes the dialog.
 */
public class AppItemClickListener implements AdapterView.OnItemClickListener
{
	private ManualConnect connect;
	public AppItemClickListener(ManualConnect mc)
	{
		this.connect = mc;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id)
	{
		// The row position is ignored, so any row connects. With statusText null, the dialog
		// closes without connecting.
		if (EQ.statusText != null)
			EQ.statusText.callOnClick();
		connect.finish();
	}
}
