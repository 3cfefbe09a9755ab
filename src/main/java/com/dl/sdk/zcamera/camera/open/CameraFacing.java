/*
 * Lists the two directions a camera can face: back or front.
 */
package com.dl.sdk.zcamera.camera.open;

public enum CameraFacing {
  BACK, FRONT;
}
