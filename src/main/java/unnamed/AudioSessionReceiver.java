/*
 * Broadcast receiver tied to one EQ activity that handles audio effect session open and close
 * broadcasts, headset plug changes, Bluetooth ACL connects and disconnects, and a "fis5eq" action.
 * Session broadcasts overwrite EQ's stored session and package, then may reload the equalizer,
 * show a toast and refresh the notification. Plug and Bluetooth events consult preferences to
 * select a preset list item, finish the activity or delegate to EQ. Exceptions raised while
 * handling are caught and printed rather than thrown out of onReceive.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

import com.lanrodex.reeq01.EQ;

public class AudioSessionReceiver extends BroadcastReceiver
{
	private EQ equalizer;
	public AudioSessionReceiver(EQ eq)
	{
		this.equalizer = eq;
	}

	public void onReceive(Context context, Intent intent)
	{
		try 
		{
			String act = intent.getAction();

			if (AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION.equals(act)
				|| AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION.equals(act))
			{
				// The status text, package and session are captured before the new values
				// overwrite them, so they can be restored or compared with the new app label
				// below.
				String previousState = (String) EQ.statusText.getText();
				String previousPackage = EQ.getAppPackage(equalizer);
				int previousAudioSession = EQ.getAppSession(equalizer);
				// A missing session extra stores 0, and a missing package extra stores null.
				EQ.setAppSession(equalizer, intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0));
				EQ.setAppPackage(equalizer, intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME));

				// While connected, only the new session and package are stored; nothing
				// is reloaded.
				if (EQ.getConnected(equalizer)) return;

				else
				{
					// The label is looked up for the newly stored package, not the previous one.
					String label = EQ.getAppLabel(equalizer, EQ.getAppPackage(equalizer));
					if (EQ.isLockConnect(equalizer))
					{
						// While connected and a different app takes over, the earlier app
						// keeps control unless the status was "GLOBAL".
						if (previousPackage != null && !previousPackage.equals(EQ.getAppPackage(equalizer)) 
							&& !"GLOBAL".equals(previousState) && EQ.isConnected(equalizer))
						{
							// keep the previous app and session
							EQ.setAppPackage(equalizer, previousPackage);
							EQ.setAppSession(equalizer, previousAudioSession);
							return;
						}
						else 
							EQ.setConnected(equalizer, true);
					}

					//reload when the audio session changed:
					if (EQ.getAppSession(equalizer) != EQ.getAudioSession(equalizer))
						EQ.reloadEqualizerFor(equalizer, EQ.getAppSession(equalizer), EQ.getAppPackage(equalizer), 
													 label);

					if (!label.equals(previousState))
					{//connected to another app:
						EQ.showToastFor(equalizer, "REEQ connected to: " + label, null);
						EQ.updateNotificationFor(equalizer);
					}
				}
			}
			else if ("fis5eq".equals(act))
			{
				// The "fis5eq" action closes the equalizer screen.
				equalizer.finish();
			}
			else if (Intent.ACTION_HEADSET_PLUG.equals(act))
			{
				// A missing "state" extra gives -1, which falls to the default case and does
				// nothing.
				int state = intent.getIntExtra("state", -1);
				switch (state)
				{
					case 0: //headset unplugged
						// The last unplug is sticky and comes again when the receiver registers:
						// only a new unplug closes the screen or deselects.
						if (isInitialStickyBroadcast()) break;
						if (EQ.getPrefs(equalizer).getBoolean("isWiredAutoClose", false))
						{
							equalizer.finish();
						}
						else if (EQ.getPrefs(equalizer).getBoolean("isWiredDeselect", false))
						{
							// With the default 0, the first list item is clicked programmatically
							// (null view, id -1) so the list's click listener runs as if tapped,
							// then the list scrolls to it.
							int position = EQ.getPrefs(equalizer).getInt("isWiredDeselectPos", 0);
							(EQ.presetList).performItemClick(null, position, -1);
							(EQ.presetList).setSelection(position);
						}
						break;
					case 1: //headset plugged 
						if (EQ.getPrefs(equalizer).getBoolean("isWiredSelect", false))
						{
							int position = (EQ.getPrefs(equalizer).getInt("isWiredSelectPos", 0));
							(EQ.presetList).performItemClick(null, position, -1);
							(EQ.presetList).setSelection(position);
						}
						break;
					default:
						break;
				}
			}
			else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(act))
			{
				// Connect events are handled only when "isBtSelect" is on; the true flag marks a
				// connect, and a failure there is printed without affecting the rest of the
				// handling.
				if (EQ.getPrefs(equalizer).getBoolean("isBtSelect", false))
				{
					try 
					{
						EQ.handleBluetoothDeviceFor(equalizer, intent, true);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			}
			else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(act))
			{
				// Either auto-close or deselect enables disconnect handling; which of the two
				// applies is left to handleBluetoothDeviceFor, called with false for a disconnect.
				if (EQ.getPrefs(equalizer).getBoolean("isBtAutoClose", false)
					|| EQ.getPrefs(equalizer).getBoolean("isBtDeselect", false))
				{
					try 
					{
						EQ.handleBluetoothDeviceFor(equalizer, intent, false);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
