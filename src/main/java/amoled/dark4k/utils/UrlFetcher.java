/*
 * Downloads a URL and returns its body as text, or null when the status is not HTTP 200 or any
 * step throws.
 */
package amoled.dark4k.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetcher {
  public static String fetchText(String fetchUrl)  {
    HttpURLConnection httpUrlConnection = null;  
    String response = null;

    try {  
      URL url = new URL(fetchUrl);
      httpUrlConnection = (HttpURLConnection) url.openConnection();  
      // Bytes are read one at a time into memory and decoded with the platform default charset;
      // the finally block disconnects whenever a connection was opened.
      if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        InputStream inputStream = httpUrlConnection.getInputStream();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int data = inputStream.read();  
        while (data != -1) { 
          byteArrayOutputStream.write(data);  
          data = inputStream.read();  
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        response = new String(byteArray);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (httpUrlConnection != null) {
        httpUrlConnection.disconnect();  
      }  
    }
    return response;
  }
}
