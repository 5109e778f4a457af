package com.elvazo.licensing;

import com.labs64.netlicensing.domain.vo.Context;
import com.labs64.netlicensing.domain.vo.SecurityMode;

/**
 * Holds one NetLicensing REST context. The key choice is fixed at construction, since
 * useProductionKey is private and never reassigned here.
 */
public final class LicenseContextHolder {
   /** System property naming the licence server's REST base URL, e.g. a local server for runs and tests. */
   public static final String BASE_URL_PROPERTY = "licensing.baseUrl";
   private static final String DEFAULT_BASE_URL = "https://go.netlicensing.io/core/v2/rest";
   public static boolean useOfflineMode = false;
   private static boolean useProductionKey = true;
   private Context context;

   public LicenseContextHolder() {
      this.context = new Context();
      this.context.setBaseUrl(getBaseUrl());
      this.context.setSecurityMode(SecurityMode.APIKEY_IDENTIFICATION);
      if(useProductionKey) {
         this.context.setApiKey("YOUR_PRODUCTION_API_KEY");
      } else {
         this.context.setApiKey("YOUR_TEST_API_KEY");
      }
   }

   /**
    * @return the licence server's REST base URL: the {@value #BASE_URL_PROPERTY} setting, else the
    *         server the product uses
    */
   public static String getBaseUrl() {
      return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
   }

   public final Context getContext() {
      return this.context;
   }
}
