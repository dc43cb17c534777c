/*
 * Shrinks the view's fade rectangle toward its centre every 80 ms until it has no width. Each step
 * moves each side in by an eighth of fadeSize horizontally and a twenty-fourth vertically, and
 * message 1 goes to the view's handler before each step.
 */
package com.zaldavio.walkbandprem.guitar;

final class BowstringFadeTask implements Runnable
{
	final BowstringView view;

	BowstringFadeTask(BowstringView view)
	{
		this.view = view;
	}

	public final void run()
	{
		do
		{
			if(view.fadeRect.width() <= 0)
			    return;
			view.handler.sendEmptyMessage(1);
			// fadeSize 80 narrows the width by 20 per step; fadeSize must be at least 8 for the
			// width to shrink.
			view.fadeRect.left = view.fadeRect.left + view.fadeSize / 8;
			view.fadeRect.right = view.fadeRect.right - view.fadeSize / 8;
			view.fadeRect.top = view.fadeRect.top + view.fadeSize / 24;
			view.fadeRect.bottom = view.fadeRect.bottom - view.fadeSize / 24;
			try
			{
			    Thread.sleep(80L);
			}
			catch(InterruptedException interruptedexception)
			{
			    interruptedexception.printStackTrace();
			}
		} while(true);
	}
}
