package com.dl.sdk.zcamera.camera;

import android.content.SharedPreferences;

/**
 * Enumerates settings of the preference controlling the front light.
 */
public enum FrontLightMode {
  ON, AUTO, OFF;

  /**
   * A null string maps to OFF, but any other string that names no constant makes valueOf throw
   * IllegalArgumentException.
   */
  public static FrontLightMode parse(String modeString) {
    return modeString == null ? OFF : valueOf(modeString);
  }

  public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
    // The stored preference is not consulted; the mode is always OFF
    return FrontLightMode.parse(OFF.toString());
  }

}
