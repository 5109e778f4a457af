/*
 * On an action event, POSTs a licensee number to the license session service and shows the raw
 * reply in the test GUI's output area. It then parses the reply as a JSON array and appends each
 * element's fields as "key : value" lines. Request details go to standard output, and an
 * IOException is only printed.
 */
package com.elvazo.license.admintools.devel;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.elvazo.licensing.LicenseSessionClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class SessionsFetchAction implements ActionListener{
  
    @Override
    public final void actionPerformed(final ActionEvent event) {
        String url = LicenseSessionClient.getServiceUrl();
        try {
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection)obj.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
            String urlParameters = "licenseeNumber="+"YOUR_LICENSEE_NUMBER";
            // Output must be enabled before the body stream is opened.
            con.setDoOutput(true);
            DataOutputStream out = new DataOutputStream(con.getOutputStream());
            try {
                out.writeBytes(urlParameters);
                out.flush();
            } finally {
                out.close();
            }
            // Asking for the response code completes the request, so the body must already be
            // written and closed.
            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'POST' request to URL : " + url);
            System.out.println("Post parameters : " + urlParameters);
            System.out.println("Response Code : " + responseCode);
            BufferedReader in = new BufferedReader(
            new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();
            try {
                while ((inputLine = in.readLine()) != null) {
                    // readLine drops line breaks, so a multi-line reply is shown joined on one
                    // line.
                    response.append(inputLine);
                }
            } finally {
                in.close();
            }
            TestLicensePHPServerGUI.outputArea.setText(response.toString());
            TestLicensePHPServerGUI.outputArea.append("\n");
            Gson gson = new Gson();
            Object[] myMap = gson.fromJson(response.toString(), Object[].class);
            if (myMap.length != 0) {
                for (Object entry : myMap) {
                    // Gson turns each JSON object inside an Object[] into a LinkedTreeMap, which
                    // keeps keys in document order.
                    LinkedTreeMap treemap = (LinkedTreeMap) entry;
                    for (Object o : treemap.keySet()) {
                        TestLicensePHPServerGUI.outputArea.append(o.toString()+" : "+treemap.get(o).toString());
                        TestLicensePHPServerGUI.outputArea.append("\n");
                    }
                }
            }
        } catch (IOException eX) {
          eX.printStackTrace();
      }
    }//end of actionperformed
  
}
