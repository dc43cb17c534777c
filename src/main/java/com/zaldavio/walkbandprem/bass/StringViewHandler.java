/*
 * Turns the string view's message codes into work. Codes 0 and 2 submit the shake or pointer-fade
 * task to the view's executor, and code 1 asks for a redraw.
 */
package com.zaldavio.walkbandprem.bass;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.RejectedExecutionException;

final class StringViewHandler extends Handler
{ 
	final BassStringView stringView;

	StringViewHandler(BassStringView stringview)
	{
		super();
		stringView = stringview;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case  0:
			// Nothing is submitted once the executor is shut down, and a rejected submission is
			// dropped, so messages that arrive after shutdown start no animation.
			if (!stringView.executor.isShutdown())
				try
				{
					stringView.executor.execute(new StringShakeTask(stringView));
					return;
				} catch (RejectedExecutionException _ex)
				{
					return;
				}
			break;

		case  1:
			stringView.postInvalidate();
			break;
		
		case  2:
			if (!stringView.executor.isShutdown())
				try
				{
					stringView.executor.execute(new PressPointerFadeTask(stringView));
					return;
				} catch (RejectedExecutionException _ex)
				{
					return;
				}
			break;

		default:
			break;
		}
	}
}
