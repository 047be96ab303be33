package com.ixvalio.android.preview;

/** Indicates which camera direction we want to open */
public enum CameraFacing {
  /**
   * Order sets ordinal(): BACK is 0 and FRONT is 1.
   */
  BACK,
  FRONT,
}
