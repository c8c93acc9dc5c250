/*
 * Runs the about request off the main thread. onPreExecute tells the callback that loading has
 * started. doInBackground fetches the about URL and stores the parsed values in
 * AdConfig.aboutInfo. onPostExecute hands the result to the callback on the main thread. Any
 * string arguments passed to execute are ignored.
 */
package app.loader;

import amoled.dark4k.utils.AdConfig;
import amoled.dark4k.utils.AppUtils;

import android.os.AsyncTask;

import app.callback.BooleanCallback;
import app.core.model.AboutInfo;

import org.json.JSONObject;

/**
 * Fetches the about info, parses the first HD_WALLPAPER entry into AdConfig.aboutInfo and reports
 * whether that worked.
 */
public class InfoTask extends AsyncTask<String, String, Boolean> {

    private BooleanCallback listener;

    public InfoTask(BooleanCallback infoListener) {
        listener = infoListener;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        String content = AppUtils.fetchString(AdConfig.aboutUrl);
        try {
            // The reply must be an object whose "HD_WALLPAPER" array has at least one element, and
            // only element 0 is read.
            JSONObject object = new JSONObject(content).getJSONArray("HD_WALLPAPER").getJSONObject(0);
            // getString throws on a missing key, so one absent field fails the whole parse and
            // AdConfig.aboutInfo keeps its earlier value.
            AdConfig.aboutInfo = new AboutInfo(object.getString("app_name"), object.getString("app_logo"),
                    object.getString("app_logo_color"), object.getString("app_version"), object.getString("app_company"),
                    object.getString("app_email"), object.getString("app_website"), object.getString("app_privacy"),
                    object.getString("app_developer_policy"));
            return true;
        } catch (Exception e) {
            // bad JSON, a missing key or a failed fetch (null content)
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        listener.onResult(aBoolean);
        super.onPostExecute(aBoolean);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
