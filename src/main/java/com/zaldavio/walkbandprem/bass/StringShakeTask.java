package com.zaldavio.walkbandprem.bass;

final class StringShakeTask implements Runnable
{

	final BassStringView stringView;
	int shakeHeight;

	/**
	 * The height starts at stringHeight + shakeRange and loses 1 px every 80 ms. Example: a range
	 * of 10 gives 11 frames, about 880 ms.
	 */
	StringShakeTask(BassStringView stringView1)
	{
		stringView = stringView1;
		shakeHeight = stringView1.stringHeight + stringView1.shakeRange;
	}

	@Override
	public final void run()
	{
		while (shakeHeight >= stringView.stringHeight)
		{
			final int height = shakeHeight;
			stringView.animHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					stringView.stringRect.top = stringView.viewHeight / 2 - height / 2;
					stringView.stringRect.left = 0;
					stringView.stringRect.bottom = stringView.viewHeight / 2 + height / 2;
					stringView.stringRect.right = stringView.viewWidth;
				}
			});
			shakeHeight--;
			// The rect is changed through the handler, and the redraw is sent through the
			// handler after it. An interrupt is only logged, and the loop goes on.
			stringView.animHandler.sendEmptyMessage(BassStringView.INVALIDATE_MESSAGE);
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
