/*
 * Touch handler that flips the view's selected state on each finger down and consumes every event,
 * so the view's own touch and click handling does not run.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanrodex.reeq01.EQ;

public class ToggleSelectListener implements View.OnTouchListener
{
	private EQ equalizer;
	public ToggleSelectListener(EQ eq)
	{
		this.equalizer = eq;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:

				if (view.isSelected())
				{
					view.setSelected(false);
				}
				else
				{
					view.setSelected(true);
				}
				break;
		}
		return true;
	}
}
