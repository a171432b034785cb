/*
 * Back gesture handler that sends the EQ activity's task to the background instead of finishing
 * it, printing any exception thrown.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.lanrodex.reeq01.EQ;

public class BackToHomeCallback implements OnBackInvokedCallback
{
	private EQ equalizer;
	public BackToHomeCallback(EQ eq)
	{
		this.equalizer = eq;
	}
	
	@Override
	public void onBackInvoked()
	{
		try
		{
			equalizer.moveTaskToBack(true);
		}
		catch (Exception e)
		{e.printStackTrace();}
	}
}
