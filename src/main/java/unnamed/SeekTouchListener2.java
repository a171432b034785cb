/*
 * Keeps the parent from intercepting down and move touches, and returns false so the seek bar
 * itself still receives and handles the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class SeekTouchListener2 implements View.OnTouchListener
{
    private EqInitializer owner;

    SeekTouchListener2 (EqInitializer owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_MOVE)
            v.getParent().requestDisallowInterceptTouchEvent(true);

        return false;
    }
}
