package unnamed;

import com.lanrodex.reeq01.EQ;

/**
 * Runnable that steps the ten band sliders once per run and reposts itself every 300 ms on the
 * handler from EQ.getHandler, so it keeps running until those callbacks are removed.
 */
public class BandAnimator implements Runnable
{
	private EQ equalizer;
	public BandAnimator(EQ eq) 
	{
		this.equalizer = eq;
	}

	@Override
	public void run() 
	{
		try
		{
			if (EQ.isAutoRaise(equalizer))
			{
				// Only the first ten sliders are touched, so the band array must hold at least ten
				// entries.
				for (int i = 0; i < 10; i++)
				if(EQ.getBandSliders(equalizer)[i].getProgress() == EQ.getBandSliders(equalizer)[i].getMax())
				{//at the top: drop back down by 30
					// At max the band drops by 30; with a max of 30 that means back to 0, so the
					// level climbs in a sawtooth.
					EQ.getBandSliders(equalizer)[i].setProgress(EQ.getBandSliders(equalizer)[i].getProgress() - 30);
				}
				else
					{//raise by one step
							EQ.getBandSliders(equalizer)[i].setProgress(EQ.getBandSliders(equalizer)[i].getProgress() + 1);
					}
			}
			else if (EQ.isAutoLower(equalizer))
			{
				for (int i = 0; i < 10; i++)
					if(EQ.getBandSliders(equalizer)[i].getProgress() == 0)
					{//at the bottom: jump back up by max
						// At 0 the band jumps up by max, i.e. to max, so the level falls in a
						// sawtooth.
						EQ.getBandSliders(equalizer)[i].setProgress(EQ.getBandSliders(equalizer)[i].getProgress() + EQ.getBandSliders(equalizer)[i].getMax());
					}
					else
						{//lower by one step
								EQ.getBandSliders(equalizer)[i].setProgress(EQ.getBandSliders(equalizer)[i].getProgress() - 1);
						}
			}
			else if (EQ.isAutoRotateLeft(equalizer))
			{
				// Secondary progress holds a snapshot, so the shift below reads the old levels and
				// not ones already overwritten in this pass.
				for (int i = 0; i < 10; i++)//remember current levels in secondary progress
				EQ.getBandSliders(equalizer)[i].setSecondaryProgress(EQ.getBandSliders(equalizer)[i].getProgress());

				EQ.getBandSliders(equalizer)[9].setProgress(EQ.getBandSliders(equalizer)[0].getProgress());//wrap first band to the last
				for (int i = 0; i < 9; i++)//shift levels one band down
				EQ.getBandSliders(equalizer)[i].setProgress(EQ.getBandSliders(equalizer)[i + 1].getSecondaryProgress());
			}
			else if (EQ.isAutoRotateRight(equalizer))
			{
				for (int i = 0; i < 10; i++)//remember current levels in secondary progress
				EQ.getBandSliders(equalizer)[i].setSecondaryProgress(EQ.getBandSliders(equalizer)[i].getProgress());

				EQ.getBandSliders(equalizer)[0].setProgress(EQ.getBandSliders(equalizer)[9].getProgress());//wrap last band to the first
				for (int i = 9; i > 0; i--)//shift levels one band up
				EQ.getBandSliders(equalizer)[i].setProgress(EQ.getBandSliders(equalizer)[i - 1].getSecondaryProgress());
			}

			// The levels are saved under the key of the checked preset row, e.g. "levels3" for row
			// 3.
			EQ.savePresetsFor(equalizer, "levels"+EQ.presetList.getCheckedItemPosition());
		}
		catch (NullPointerException npe)
		{
			npe.printStackTrace();
		}
		// Reposted outside the try, so one failed step does not stop the animation.
		EQ.getHandler(equalizer).postDelayed(this, 300);
	}
}
