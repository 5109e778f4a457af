package com.elvazo.licensing;

import com.labs64.netlicensing.domain.vo.Context;
import com.labs64.netlicensing.domain.vo.SecurityMode;

/**
 * Holds one NetLicensing REST context. The key choice is fixed at construction, since
 * useProductionKey is private and never reassigned here.
 */
public final class LicenseContextHolder {
   public static boolean useOfflineMode = false;
   private static boolean useProductionKey = true;
   private Context context;

   public LicenseContextHolder() {
      this.context = new Context();
      this.context.setBaseUrl("https://go.netlicensing.io/core/v2/rest");
      this.context.setSecurityMode(SecurityMode.APIKEY_IDENTIFICATION);
      if(useProductionKey) {
         this.context.setApiKey("YOUR_PRODUCTION_API_KEY");
      } else {
         this.context.setApiKey("YOUR_TEST_API_KEY");
      }
   }

   public final Context getContext() {
      return this.context;
   }
}
