package bravibex;

import android.os.Handler;
import android.os.Looper;

import io.github.dltech21.ocr.OcrCameraActivity;

import java.util.concurrent.CountDownLatch;

/**
 * Worker thread whose looper runs the BraviBexHandler; callers must use awaitHandler before
 * posting frames.
 */
public final class BraviBexThread extends Thread {
	public final OcrCameraActivity activity;
	public final CountDownLatch readyLatch;
	public int type;
	public Handler handler;

	public BraviBexThread(OcrCameraActivity activity, int type) {
		this.activity = activity;
		this.type = type;
		readyLatch = new CountDownLatch(1);
	}

	// Blocks until the decode handler has been created on this thread.
	public Handler awaitHandler() {
		// If interrupted, the wait ends early and the returned handler may still be null.
		try {
			readyLatch.await();
		} catch (final InterruptedException ignored) {
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new BraviBexHandler(activity, type);
		// Released only after the handler exists, so awaitHandler never sees a half-built state in
		// the normal path.
		readyLatch.countDown();
		Looper.loop();
	}

}
