package unnamed;

import android.content.DialogInterface;

import com.lanrodex.reeq01.EQ;

import java.io.File;

/**
 * Dialog button that passes the file and index to EQ.writeBandsToFileFor and then closes the dialog.
 */
public class DeletePresetListener implements DialogInterface.OnClickListener
{
	private EQ equalizer;
	private final File file;
	private final int index;
	public DeletePresetListener(EQ eq, File file, int index)
	{
		this.equalizer = eq;
		this.file = file;
		this.index = index;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The file and index are fixed when the dialog is built.
		EQ.writeBandsToFileFor(equalizer, file, index);
		dialog.dismiss();
	}
}
