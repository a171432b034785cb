/*
 * Touch handler that, on a finger down, stops the parent from intercepting the gesture, then
 * passes every event to the view itself and consumes it by returning true.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanrodex.reeq01.EQ;

public class NestedTouchListener implements View.OnTouchListener
{
	private EQ equalizer;
	public NestedTouchListener(EQ eq)
	{
		this.equalizer = eq;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				v.getParent().requestDisallowInterceptTouchEvent(true);
				break;
		}
		// let the view handle the event itself.
		v.onTouchEvent(ev);
		return true;
	}
}
