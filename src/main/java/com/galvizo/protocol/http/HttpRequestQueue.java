/*
 * A single shared queue runs requests one at a time on one scheduled worker thread and posts each
 * request's start, success and failure signals to the main looper. tasks holds every task that may
 * still run or be rescheduled. cancelAll flags those tasks, empties the list and shuts the
 * executor down, and the next addRequest creates a new executor.
 */
package com.galvizo.protocol.http;

import android.os.Handler;
import android.os.Looper;

import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** @file Http请求队列
 * 在自己的工作线程上依次执行请求, 在主线程上按名字调用请求的开始、成功和失败回调.
 * 刷新间隔大于 0 的请求在每次执行后隔这么多秒再执行, 直到 cancelAll 或间隔为 0.
 * 失败的请求由失败回调在 canRetry() 时重新加入.
 */
public final class HttpRequestQueue
{
	private static HttpRequestQueue instance;
	private static Handler mainHandler;

	private final Vector tasks = new Vector();
	private ScheduledExecutorService executor;

	public static synchronized HttpRequestQueue getInstance()
	{
		if (instance == null)
			instance = new HttpRequestQueue();
		return instance;
	}

	public synchronized void addRequest(HttpRequestBase request)
	{
		// Clears a flag left by an earlier cancelAll, so the same request object can be added
		// again.
		request.cancelled = false;
		Task task = new Task(request);
		tasks.add(task);
		if (executor == null)
			executor = Executors.newSingleThreadScheduledExecutor();
		executor.execute(task);
	}

	/** 取消全部请求: 不再执行, 也不再回调 */
	public synchronized void cancelAll()
	{
		for (int i = 0; i < tasks.size(); i++)
		{
			Task task = (Task) tasks.get(i);
			task.cancelled = true;
			task.request.cancelled = true;
		}
		tasks.clear();
		if (executor != null)
		{
			// Interrupts the running task and drops queued and scheduled ones. Setting the field
			// to null stops finish from rescheduling.
			executor.shutdownNow();
			executor = null;
		}
	}

	private synchronized void finish(Task task)
	{
		// A repeating task is scheduled again as the same Task object; if the executor rejects it,
		// the task falls through to removal.
		if (!task.cancelled && task.request.getRefreshInterval() > 0 && executor != null)
		{
			try
			{
				executor.schedule(task, task.request.getRefreshInterval(), TimeUnit.SECONDS);
				return;
			}
			catch (RejectedExecutionException e)
			{
			}
		}
		tasks.remove(task);
	}

	private static synchronized void post(Runnable r)
	{
		if (mainHandler == null)
			mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(r);
	}

	private final class Task implements Runnable
	{
		final HttpRequestBase request;
		volatile boolean cancelled = false;

		Task(HttpRequestBase request)
		{
			this.request = request;
		}

		public void run()
		{
			if (cancelled)
				return;
			deliver(0);
			boolean cached = request.loadCache();
			// A cache hit reports success before the server is asked; if the mode is cache-only,
			// load is skipped.
			if (cached)
				deliver(1);
			if (!cached || !request.isCacheOnly())
			{
				boolean ok = request.load();
				// A task cancelled during load sends no result and skips finish, so it is never
				// rescheduled.
				if (cancelled)
					return;
				deliver(ok ? 1 : 2);
			}
			finish(this);
		}

		/** @param what 0 开始, 1 成功, 2 失败 */
		private void deliver(final int what)
		{
			post(new Runnable()
			{
				public void run()
				{
					// Checked again on the main thread, because cancelAll may run between posting
					// and running.
					if (cancelled)
						return;
					if (what == 0)
						request.onStart();
					else if (what == 1)
						request.onSuccess();
					else
						request.onError();
				}
			});
		}
	}
}
