/*
 * Maps punchcard spending to a progress value between 5 and 100.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.model.PunchcardStatus;

public enum PunchcardUtils {
   /**
    * With no constants, the enum only holds static helpers and cannot be instantiated.
    */
   ;

   public static int getProgress(@NonNull PunchcardStatus punchcardStatus) {
      // The +5 floor keeps a card with no spending visible; a spend fraction of 0.3 gives
      // (int)28.5 + 5 = 33.
      return (int)(95.0 *
         ((punchcardStatus.spendProgress) / (punchcardStatus.spendProgress + punchcardStatus.spendRemaining)))
         + 5;
   }
}
