/*
 * Rotates the animated view one full turn, from 0 to 360 degrees, about a single axis chosen by
 * the mode and around a fixed pivot point. The animation framework calls initialize before it asks
 * for frames, and that call creates the Camera. Each frame, applyTransformation turns the
 * interpolated time into an angle, lets the Camera build a rotation matrix, and then shifts that
 * matrix so the turn happens about the pivot.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateAnimation extends Animation {
	public enum Mode {
		X, Y, Z;
	}

	/**
	 * 以哪个轴为轴进行旋转
	 */
	private Mode mMode;

	/**
	 * The pivot is given in the animated view's own pixel coordinates.
	 */
	private float mCenterX, mCenterY;
	private Camera mCamera;

	public RotateAnimation(float centerX, float centerY, Mode mode) {
		mCenterX = centerX;
		mCenterY = centerY;
		mMode = mode;
	}

	/**
	 * 在这里进行一些初始化的设置
	 * 
	 * @see android.view.animation.Animation#initialize(int, int, int, int)
	 */
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	/**
	 * 对动画矩阵(Matrix)进行计算和转变
	 * 
	 * @param interpolatedTime
	 *            一个0到1之间的数据，0表示动画开始，1表示动画结束
	 * @param t
	 *            这个参数是需要进行矩阵改变的对象
	 * @see android.view.animation.Animation#applyTransformation(float,
	 *      android.view.animation.Transformation)
	 */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {

		// The range is fixed, so an interpolatedTime of 0.25 gives 0 + 360 * 0.25 = 90 degrees.
		final float from = 0.0f;
		final float to = 360.0f;

		// 根据interpolatedTime计算当前的角度值
		float degrees = from + (to - from) * interpolatedTime;

		// 得到动画应用对象(View)的动画矩阵
		final Matrix matrix = t.getMatrix();

		// Saving here and restoring below makes each frame start from an unrotated camera, so the
		// angles of earlier frames do not add up.
		mCamera.save();

		if (mMode == Mode.X) {
			mCamera.rotateX(degrees);
		}
		if (mMode == Mode.Y) {
			mCamera.rotateY(degrees);
		}
		if (mMode == Mode.Z) {
			mCamera.rotateZ(degrees);
		}
		mCamera.getMatrix(matrix);
		mCamera.restore();

		// The pre-translate moves the pivot to the origin before the rotation, and the
		// post-translate moves it back afterwards. With a pivot of (50, 50), the point (50, 50)
		// stays fixed while the rest of the view turns around it.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}

}
