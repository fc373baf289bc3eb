package com.galvizo.yicai.main;

/**
 * Loading steps of the loading page: the progress bar runs to 100 in ten steps of 100 ms, then
 * what=0 makes StockHomeHandler call loginOrOpenMain (login or the main screen).
 */
final class LoadingTask implements Runnable
{
	final CStockHome home;

	LoadingTask(CStockHome home)
	{
		this.home = home;
	}

	@Override
	public void run()
	{
		for (int progress = 10; progress <= 100; progress += 10)
		{
			try
			{
				Thread.sleep(100L);
			}
			catch (InterruptedException e)
			{
			}
			home.postProgress(progress);
		}
		home.handler.sendEmptyMessage(0);
	}
}
