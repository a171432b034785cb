/*
 * Item click handler for a list of preset files. It reads up to 11 bytes from the clicked file and
 * applies each byte as a band slider level, after saving undo state. It then stores the result
 * under the checked preset and shows a success toast. Open or read failures show an error toast
 * instead.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeq01.EQ;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PresetFileLoader implements AdapterView.OnItemClickListener
{
	private EQ equalizer;
	private final File[] files;
	public PresetFileLoader(EQ eq, File[] files)
	{
		this.equalizer = eq;
		this.files = files;
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id)
	{
		try
		{
			FileInputStream fis = new FileInputStream(files[position]);
			byte[] buffer = new byte[11];//band levels
			fis.read(buffer);
			fis.close();
			EQ.saveUndoStateFor(equalizer);
			for (int i = 0; i < 11; i++)
			{
				// Only values 0 to 30 are applied, so a byte of -1 or 31 leaves that slider
				// unchanged; a file shorter than 11 bytes leaves the unread entries at 0, setting
				// those sliders to 0.
				if (buffer[i] >= 0 && buffer[i] <= 30)
					EQ.getBandSliders(equalizer)[i].setProgress(buffer[i]);
			}
			EQ.savePresetsFor(equalizer, "levels" + EQ.presetList.getCheckedItemPosition());
			EQ.showToastFor(equalizer, "Settings applied", "SUCCESS");
		}
		catch (FileNotFoundException e1)
		{
			e1.printStackTrace();
			EQ.showToastFor(equalizer, "Failed to open file", "ERROR");
		}
		catch (IOException e2)
		{
			e2.printStackTrace();
			EQ.showToastFor(equalizer, "Failed to read file", "ERROR");
		}
	}
}
