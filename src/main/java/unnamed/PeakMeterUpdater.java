package unnamed;

import android.media.audiofx.Visualizer;

import com.lanrodex.reeq01.EQ;

/**
 * Peak Meter updater runnable.
 */
public class PeakMeterUpdater implements Runnable
{
	private EQ equalizer;
	public PeakMeterUpdater(EQ eq)
	{
		this.equalizer = eq;
	}

	@Override
	public void run()
	{
		try
		{
			// Metering runs only while the activity is not paused and the visualizer exists and is
			// enabled.
			if (!EQ.isPaused(equalizer) && equalizer != null && EQ.isVisualizerOn(equalizer) && EQ.getVisualizer(equalizer) != null && EQ.getVisualizer(equalizer).getEnabled())
			{

				Visualizer.MeasurementPeakRms peak = new Visualizer.MeasurementPeakRms();
				EQ.getVisualizer(equalizer).getMeasurementPeakRms(peak);
				// Integer division by 100 turns the measured values to whole dB, dropping any
				// fraction, e.g. -1250 gives -12.
				EQ.getPeakLabel(equalizer).setText("Peak " + (peak.mPeak / 100) + "dB, RMS " + (peak.mRms / 100) + "dB");
			}
		}
		catch (IllegalStateException ise)
		{
			ise.printStackTrace();
		}
		catch (NullPointerException npe)
		{
			npe.printStackTrace();
		}
		// Reposts every second, even after an exception.
		EQ.getHandler(equalizer).postDelayed(this, 1000);
	}
}
