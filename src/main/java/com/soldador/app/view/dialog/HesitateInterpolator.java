package com.soldador.app.view.dialog;

import android.view.animation.Interpolator;

/**
 * Rises quickly to the midpoint, lingers there, then moves quickly to the end.
 */
class HesitateInterpolator implements Interpolator {
     private static double POW = 0.5f;

     @Override
     public float getInterpolation(float input) {
          // Square-root curve: 0.125 maps to 0.25, 0.5 to 0.5, and 0.875 to 0.75.
          if (input < 0.5) {
               return (float) Math.pow(input * 2, POW) * 0.5f;
          } else {
               return (float) Math.pow((1 - input) * 2, POW) * (-0.5f) + 1.0f;
          }
     }

}
