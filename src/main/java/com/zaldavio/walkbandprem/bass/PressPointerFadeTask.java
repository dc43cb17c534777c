/*
 * Runs on the executor and shrinks the press pointer every 80 ms, asking for a redraw on each
 * pass, until its width is no longer positive.
 */
package com.zaldavio.walkbandprem.bass;

final class PressPointerFadeTask implements Runnable
{

	final BassStringView stringView;

	PressPointerFadeTask(BassStringView stringView1)
	{
		stringView = stringView1;
	}

	@Override
	public final void run()
	{
		while (stringView.pointerRect.width() > 0)
		{
			stringView.animHandler.sendEmptyMessage(BassStringView.INVALIDATE_MESSAGE);
			// capoDistance 100 takes 12 off each side per pass, so a width of 100 becomes 76, 52,
			// 28, 4 and then -20, and the loop stops.
			stringView.pointerRect.left = stringView.pointerRect.left + stringView.capoDistance / 8;
			stringView.pointerRect.right = stringView.pointerRect.right - stringView.capoDistance / 8;
			stringView.pointerRect.top = stringView.pointerRect.top + stringView.capoDistance / 24;
			stringView.pointerRect.bottom = stringView.pointerRect.bottom - stringView.capoDistance / 24;
			try
			{
				Thread.sleep(80L);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
