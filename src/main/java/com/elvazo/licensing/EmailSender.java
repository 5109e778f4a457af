/*
 * Sends a subject and message to an e-mail web service as a URL-encoded form POST over java.net's
 * HttpURLConnection. The service URL comes from a system property, with a fixed default. The
 * request, its parameters, the status code and the response body are all printed to standard
 * output. Any failure is reported by returning false instead of throwing.
 */
package com.elvazo.licensing;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public final class EmailSender {
   /** System property naming the e-mail service URL, e.g. a local server for runs and tests. */
   public static final String SERVICE_URL_PROPERTY = "licensing.emailUrl";
   private String subject;
   private String message;

   public EmailSender(String subject, String message) {
      this.subject = subject;
      this.message = message;
   }

   /**
    * Returns true once the whole response body has been read and printed. A malformed URL or any
    * I/O failure prints the stack trace and returns false.
    */
   public final boolean send() {
      // The property is read on every call, so changing it affects the next send.
      String serviceUrl = System.getProperty(SERVICE_URL_PROPERTY, "http://www.device-maker.example/services/email/send.php");

      try {
         URL url;
         HttpURLConnection connection;
         (connection = (HttpURLConnection)(url = new URL(serviceUrl)).openConnection()).setRequestMethod("POST");
         connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
         // Form values are URL-encoded so that '&' or '=' in the text cannot add parameters
         String postData = "subject=" + URLEncoder.encode(String.valueOf(this.subject), "UTF-8") + "&message=" + URLEncoder.encode(String.valueOf(this.message), "UTF-8");
         connection.setDoOutput(true);
         DataOutputStream output;
         // Getting the output stream opens the connection. The finally block closes the stream
         // even if writing fails.
         output = new DataOutputStream(connection.getOutputStream());
         try {
            output.writeBytes(postData);
            output.flush();
         } finally {
            output.close();
         }
         int responseCode = connection.getResponseCode();
         System.out.println("\nSending \'POST\' request to URL : " + serviceUrl);
         System.out.println("Post parameters : " + postData);
         System.out.println("Response Code : " + responseCode);
         // getInputStream throws IOException for a status of 400 or above, so such a reply makes
         // send return false.
         BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
         try {
            StringBuffer response = new StringBuffer();

            String line;
            while((line = reader.readLine()) != null) {
               response.append(line);
            }

            System.out.println(response.toString());
         } finally {
            reader.close();
         }
         return true;
      } catch (MalformedURLException e) {
         MalformedURLException cause = e;
         e.printStackTrace();
         return false;
      } catch (IOException e) {
         IOException cause = e;
         e.printStackTrace();
         return false;
      }
   }
}
