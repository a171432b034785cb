/*
 * Back gesture handler for the settings activity that runs its normal back-press handling and then
 * finishes the activity.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.lanrodex.reeq01.Settings1;

public class SettingsBackCallback implements OnBackInvokedCallback
{
	private Settings1 settings;
	public SettingsBackCallback(Settings1 st)
	{
		this.settings = st;
	}

	@Override
	public void onBackInvoked()
	{
		settings.onBackPressed();
		settings.finish();
	}
}
