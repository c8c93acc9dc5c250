package amoled.dark4k.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import l.a.a.w;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequester {

    /**
     * These fields are static, so all instances share them and they keep their values between
     * calls. If a later request, read or parse fails, the previous stream, body or JSONObject is
     * what gets used and returned.
     */
    private static InputStream stream = null;
    private static String result = "";
    private static JSONObject json = null;

    public JSONObject request(String url, String type, List<w> params) {

        try {
            // The match is case-sensitive. Any other type leaves stream as it was, and a null type
            // ends up in the catch below.
            if (type.equals("POST")) {
                // request method is POST
                l.a.a.l0.h.b_2 httpClient = new l.a.a.l0.h.h_2();
                l.a.a.h0.n.e_2 httpPost = new l.a.a.h0.n.e_2(url);
                httpPost.z(new l.a.a.h0.m.a_2(params));
                stream = httpClient.u(httpPost).c().getContent();
            } else if (type.equals("GET")) {
                // request method is GET
                l.a.a.l0.h.b_2 httpClient = new l.a.a.l0.h.h_2();
                String paramString = l.a.a.h0.q.c_2.b(params, "utf-8");
                // "?" is always appended, even when params produce an empty string.
                url += "?" + paramString;
                l.a.a.h0.n.c_2 httpGet = new l.a.a.h0.n.c_2(url);
                stream = httpClient.u(httpGet).c().getContent();
            }

        } catch (UnsupportedEncodingException httpExeption) {
            httpExeption.printStackTrace();
        } catch (l.a.a.h0.d_2 httpExeption) {
            httpExeption.printStackTrace();
        } catch (IOException httpExeption) {
            httpExeption.printStackTrace();
        } catch (Exception httpExeption) {
            httpExeption.printStackTrace();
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
        } catch (Exception httpExeption) {
            Log.e("Buffer Error", "Error converting result " + httpExeption.toString());
        }

        // try parse the string to a JSON object
        try {
            json = new JSONObject(result);
        } catch (JSONException httpExeption) {
            Log.e("JSON Parser", "Error parsing data " + httpExeption.toString());
        }

        return json;
    }
}
