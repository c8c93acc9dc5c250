package amoled.dark4k.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequester {

    /**
     * These fields are static, so all instances share them. Each request starts them afresh, so a
     * failed request, read or parse returns null.
     */
    private static InputStream stream = null;
    private static String result = "";
    private static JSONObject json = null;

    public JSONObject request(String url, String type, List<NameValuePair> params) {
        stream = null;
        result = "";
        json = null;

        try {
            // The match is case-sensitive. Any other type leaves stream null, and a null type
            // ends up in the catch below.
            if (type.equals("POST")) {
                // request method is POST
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(params));
                stream = httpClient.execute(httpPost).getEntity().getContent();
            } else if (type.equals("GET")) {
                // request method is GET
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String paramString = URLEncodedUtils.format(params, "utf-8");
                // "?" is always appended, even when params produce an empty string.
                url += "?" + paramString;
                HttpGet httpGet = new HttpGet(url);
                stream = httpClient.execute(httpGet).getEntity().getContent();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // 8 is the reader's buffer size in chars.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "utf-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so a newline is put back after each line.
                sb.append(line + "\n");
            }
            stream.close();
            result = sb.toString();
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }

        // try parse the string to a JSON object
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        return json;
    }
}
