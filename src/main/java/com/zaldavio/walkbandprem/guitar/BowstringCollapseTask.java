/*
 * Animates a string settling: from string thickness plus vibration amplitude, a centred rectangle
 * shrinks one pixel every 80 ms, posting message 1 to the view's handler each step.
 */
package com.zaldavio.walkbandprem.guitar;

final class BowstringCollapseTask implements Runnable
{
	int height;
	final BowstringView view;

	BowstringCollapseTask(BowstringView view)
	{
		this.view = view;
		height =  view.stringThickness + view.vibrationAmplitude;
	}

	public final void run()
	{
		// The last pass uses exactly the thickness. Thickness 3 and amplitude 4 give heights 7, 6,
		// 5, 4, 3, which is five steps.
		while(height >= view.stringThickness)
		{
			view.stringRect.top = view.viewHeight / 2 - height / 2;
			view.stringRect.left = 0;
			view.stringRect.bottom = view.viewHeight / 2 + height / 2;
			view.stringRect.right = view.viewWidth;
			height--;
			view.handler.sendEmptyMessage(1);
			try
			{
				Thread.sleep(80L);
			} catch(InterruptedException interruptedexception)
			{
				interruptedexception.printStackTrace();
			}
		}
	}
}
