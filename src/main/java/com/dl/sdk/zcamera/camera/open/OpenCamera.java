/*
 * Holds an opened android.hardware.Camera with its numeric id, facing and orientation in final
 * public fields set once by the constructor. Three getters expose the camera, facing and
 * orientation, and toString joins all four values into one line.
 */
package com.dl.sdk.zcamera.camera.open;

import android.hardware.Camera;

/**
 * Encapsulates a {@link android.hardware.Camera} and the camera ID it's running on.
 */
public final class OpenCamera {
  public final int cameraId;
  public final Camera camera;
  public final CameraFacing facing;
  public final int orientation;

  public OpenCamera(int cameraId, Camera camera, CameraFacing facing, int orientation) {
    this.cameraId = cameraId;
    this.camera = camera;
    this.facing = facing;
    this.orientation = orientation;
  }

  public Camera getCamera() {
    return camera;
  }

  public CameraFacing getFacing() {
    return facing;
  }

  public int getOrientation() {
    return orientation;
  }

  @Override
  public String toString() {
    // Produces text such as "Camera #0 : BACK,90".
    return "Camera #" + cameraId + " : " + facing + ',' + orientation;
  }

}
