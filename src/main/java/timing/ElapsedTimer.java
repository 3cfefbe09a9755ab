package timing;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A simple timer. It must be started before it is stopped; the elapsed time
 * can be awaited from another thread.
 */
public final class ElapsedTimer
{
	public final CountDownLatch doneLatch = new CountDownLatch(1);
	
	/** start time as read from System.nanoTime, or -1 for "not started" */
	public long startNanos = -1L;
	
	/** stop time as read from System.nanoTime, or -1 for "not stopped" */
	public long stopNanos = -1L;
	
	public void start()
	{
		if( this.startNanos != -1L )
		{
			throw new IllegalStateException();
		}
		this.startNanos = System.nanoTime();
	}
	
	public void stop()
	{
		if( this.startNanos == -1L || this.stopNanos != -1L )
		{
			throw new IllegalStateException();
		}
		this.stopNanos = System.nanoTime();
		this.doneLatch.countDown();
	}
	
	/**
	 * Cancels a started, not yet stopped timer; the elapsed time then reads -1.
	 */
	public void cancel()
	{
		if( this.startNanos != -1L && this.stopNanos == -1L )
		{
			this.stopNanos = this.startNanos - 1L;
			this.doneLatch.countDown();
		}
		else
		{
			throw new IllegalStateException();
		}
	}
	
	public long awaitElapsed() throws InterruptedException
	{
		this.doneLatch.await();
		return (this.stopNanos - this.startNanos);
	}
	
	/**
	 * @return the elapsed time, or -2L if the awaiting timed out.
	 * @throws InterruptedException if interrupted while waiting
	 */
	public long awaitElapsedWithTimeout(long timeout, TimeUnit unit) throws InterruptedException
	{
		if( !this.doneLatch.await(timeout, unit) )
		{
			return -2L;
		}
		return (this.stopNanos - this.startNanos);
	}
}
