/*
 * Visualizer capture callback that forwards both FFT and waveform byte arrays to the same EQ
 * visualizer view's updateVisualizer method, ignoring the visualizer and sampling rate arguments.
 */
package unnamed;

import android.media.audiofx.Visualizer;

import com.lanrodex.reeq01.EQ;

public class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener
{
	private EQ equalizer;
	public VisualizerCaptureListener(EQ eq)
	{
		this.equalizer = eq;
	}
	
	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate)
	{
		EQ.getVisualizerView(equalizer).updateVisualizer(fft);
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate)
	{
		EQ.getVisualizerView(equalizer).updateVisualizer(waveform);
	}
}
