/*
 * Decodes camera preview frames for ID card OCR on a worker looper. Each decode message carries
 * NV21 bytes in obj, with the width in arg1 and the height in arg2. The frame becomes a bitmap
 * passed through getScaleBitmap with 800, then checked on the face side for a face inside the
 * expected region followed by OCR, or on the emblem side by OCR alone. checkResult counts
 * consecutive qualified frames and reports progress, movement, failure and success to the
 * activity's handler.
 */
package bravibex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.facefr.region.FaceRegion;
import com.facefr.so.InvokeSoLib;
import com.facefr.so.struct.OFRect;
import com.image.core.frame.data.ImageFrame;

import io.github.dltech21.iddetect.IDDetectGo;
import io.github.dltech21.iddetect.R;
import io.github.dltech21.iddetect.model.IDCard;
import io.github.dltech21.iddetect.util.BmpUtil;
import io.github.dltech21.ocr.IDCardEnum;
import io.github.dltech21.ocr.IdentityInfo;
import io.github.dltech21.ocr.OcrCameraActivity;

import java.io.ByteArrayOutputStream;

public final class BraviBexHandler extends Handler {

	public final OcrCameraActivity activity;
	public int type;
	/**
	 * Cleared by the quit message; once it is false, every later message is ignored.
	 */
	public boolean running = true;
	public ImageFrame frame = new ImageFrame();
	public Bitmap bitmap = null;
	/**
	 * Counts consecutive qualified frames; a valid but unqualified result sets it back to 0.
	 */
	public int successCount;
	/**
	 * Start of the current success run; success needs 1000 ms to have passed since this time.
	 */
	public long firstDetectTime = 0;
	/**
	 * Incremented for every frame that does not end in success, and reset by a qualified one.
	 */
	public int missCount = 0;

	public BraviBexHandler(OcrCameraActivity activity, int type) {
		this.activity = activity;
		this.type = type;
		// The native face library is set up only for the face side, and only if it is not already
		// initialized.
		if (type == IDCardEnum.FaceEmblem.getValue()) {
			if (InvokeSoLib.getInstance() != null && !InvokeSoLib.getInstance().IsInit()) {
				InvokeSoLib.getInstance().Init();
			}
		}
	}

	private Bitmap yuvToBitmap(byte[] data, int width, int height) {
		try {
			// The input must be NV21. It is compressed to JPEG at quality 100 and decoded back
			// into a Bitmap.
			YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
			ByteArrayOutputStream stream = new ByteArrayOutputStream(data.length);
			if (!yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, stream)) {
				return null;
			}
			byte[] jpegBytes = stream.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);
			if (bitmap != null) {
				// The matrix is identity, so createBitmap keeps the size and orientation
				// unchanged.
				Matrix m = new Matrix();
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void decodeFrame(byte[] data, int width, int height) {
		try {
			bitmap = yuvToBitmap(data, width, height);
			bitmap = BmpUtil.getScaleBitmap(bitmap, 800, false);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// With iReturn at -1, a frame that never reaches detection only raises missCount in
		// checkResult.
		boolean isQualified = false;
		int iReturn = -1;
		final IdentityInfo info = new IdentityInfo();
		if (type == IDCardEnum.FaceEmblem.getValue()) {
			if (bitmap != null) {
				frame.setBitmap(bitmap);
				final OFRect faceRect = new OFRect();
				try {
					if (InvokeSoLib.getInstance() != null) {
						// Only a zero return goes on to the region check. Other values reach
						// checkResult unchanged: a negative one is ignored, and a positive one
						// ends the success run.
						iReturn = InvokeSoLib.getInstance().getFacePosSyc(frame.getData(), frame.getWidth(), frame.getHeight(), faceRect);
						if (iReturn == 0) {
							// the detected face has to lie inside the expected region of the card
							final FaceRegion region = new FaceRegion(frame.getWidth(), frame.getHeight());
							if (faceRect.iTop >= region.getTop() && faceRect.iRight <= region.getRight() && faceRect.iLeft >= region.getLeft() && faceRect.iBottom <= region.getBottom()) {
								Bitmap backRect = BmpUtil.clipOcrBitmap(bitmap);
								ByteArrayOutputStream bs = new ByteArrayOutputStream();
								backRect.compress(Bitmap.CompressFormat.JPEG, 100, bs);
								IDCard idCard = IDDetectGo.getInstance().detect(activity, bs.toByteArray());
								System.out.println("idCard///////" + idCard);
								if (idCard != null) {
									if (TextUtils.isEmpty(idCard.getCardNo())) {
										// A card with no number, like a face outside the region,
										// leaves iReturn at 0 with isQualified false, so
										// checkResult resets the run.
										iReturn = 0;
									} else {
										info.setAddress(idCard.getAddress());
										info.setBirthday(idCard.getBirth());
										info.setCertid(idCard.getCardNo());
										info.setName(idCard.getName());
										info.setFork(idCard.getEthnicity());
										info.setSex(idCard.getSex());
										info.setType(IDCardEnum.FaceEmblem);
										iReturn = 0;
										isQualified = true;
									}
								}
							}
						}
						System.out.println("isQualified///////" + isQualified + " iReturn////" + iReturn);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (type == IDCardEnum.NationalEmblem.getValue() && bitmap != null) {
			// A failed conversion skips this branch, leaving iReturn negative.
			Bitmap backRect = BmpUtil.clipOcrBitmap(bitmap);
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			backRect.compress(Bitmap.CompressFormat.JPEG, 100, bs);
			IDCard idCard = IDDetectGo.getInstance().detect(activity, bs.toByteArray());
			System.out.println("idCard///////" + idCard);
			if (idCard != null) {
				// Any recognized card counts as a valid result. It qualifies only when both the
				// authority and the validity period were read; otherwise the run is reset.
				iReturn = 0;
				if (!TextUtils.isEmpty(idCard.getAuthority()) && !TextUtils.isEmpty(idCard.getPeriod())) {
					info.setIssue_authority(idCard.getAuthority());
					info.setVaild_priod(idCard.getPeriod());
					isQualified = true;
				}
			}
		}
		// checkResult returns false for every frame that is not the final success, so the failure
		// message is also sent for qualified frames still inside the one-second window.
		if (!checkResult(iReturn, isQualified, info)) {
			if (activity.getHandler() != null) {
				activity.getHandler().sendEmptyMessage(R.id.ocr_face_decode_failed);
			}
		}
	}

	// Reports success only after the card has been recognized for at least one second in a row.
	public boolean checkResult(int iReturn, boolean isQualified, IdentityInfo info) {
		// A negative result skips counting entirely: it neither extends nor resets the run.
		if (iReturn >= 0) {
			if (iReturn == 0 && isQualified) {
				missCount = 0;
				successCount++;
				// The first qualified frame of a run records the start time and tells the activity
				// that decoding is under way.
				if (successCount == 1) {
					firstDetectTime = System.currentTimeMillis();
					if (activity.getHandler() != null) {
						activity.getHandler().sendEmptyMessage(R.id.ocr_decoding);
					}
				}
				// For example, with qualified frames at 0, 400 and 1000 ms, the third one sees
				// 1000 ms elapsed and sends ocr_decode_succeeded with info as obj.
				if ((System.currentTimeMillis() - firstDetectTime) >= 1000L) {
					Message msg = Message.obtain(activity.getHandler(), R.id.ocr_decode_succeeded, info);
					msg.sendToTarget();
					return true;
				}

			} else {
				// ocr_face_decode_move is sent only when a run was in progress, meaning the card
				// was lost after at least one qualified frame.
				if (successCount > 0) {
					activity.getHandler().sendEmptyMessage(R.id.ocr_face_decode_move);
				}
				successCount = 0;
			}
		}
		// Reached by every non-success return, including qualified frames still under one second.
		missCount++;
		return false;
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		int what = message.what;
		if (what == R.id.ocr_decode) {
			decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
		} else if (what == R.id.ocr_quit) {
			running = false;
			// Quits this thread's looper, which ends BraviBexThread.run.
			Looper.myLooper().quit();
		}
	}

}
