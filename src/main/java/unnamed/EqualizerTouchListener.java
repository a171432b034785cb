package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanrodex.reeq01.EQ;

/**
 * Drags across the bank of ten SeekBars, setting each one under the finger to a level taken from
 * the touch height; consuming every event keeps the bars from handling touches themselves.
 */
public class EqualizerTouchListener implements View.OnTouchListener {
	private int lastTouchX;
	private EQ equalizer;

	public EqualizerTouchListener(EQ eq) {
		equalizer = eq;
		lastTouchX = 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		//We need to make sure none of the parents interrupt our travel.
		//For example, an enclosing ScrollView would scroll if you move up and down
		v.getParent().requestDisallowInterceptTouchEvent(true);
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			//Calculate new progress from the touch height, in 32 steps
			int newProgress = 32 - (int)(32.0F*ev.getY() / (EQ.getBandSliders(equalizer)[0].getMeasuredHeight()));
			lastTouchX = (int)ev.getX();
			//Set every SeekBar whose horizontal span (minus a 10px margin) contains the touched X
			for (int i=0;i<10;i++) {
				if (lastTouchX > (EQ.getBandSliders(equalizer)[i].getLeft()+10) && lastTouchX < (EQ.getBandSliders(equalizer)[i].getRight()-10))
					EQ.getBandSliders(equalizer)[i].setProgress(newProgress+2);
			}
			// Saved under the checked preset's position, so each preset keeps its own levels.
			EQ.savePresetsFor(equalizer,"levels"+EQ.presetList.getCheckedItemPosition());
		}
		return true;
	}
}
