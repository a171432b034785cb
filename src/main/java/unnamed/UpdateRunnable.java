package unnamed;

import com.lanrodex.reeq01.EQ;

/**
 * Runnable that runs EQ.resizeLayoutFor once and does not repost itself.
 */
public class UpdateRunnable implements Runnable
{
	private EQ equalizer;
	public UpdateRunnable(EQ eq)
	{
		this.equalizer = eq;
	}

	@Override
	public void run()
	{
		EQ.resizeLayoutFor(equalizer);
	}
}
