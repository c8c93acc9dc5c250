/*
 * Background task that downloads JSON from the URL given as the first execute argument and builds
 * a Wallpaper for each element of its HD_WALLPAPER array. onPreExecute tells the listener a load
 * is starting, and doInBackground fetches and parses off the main thread. onPostExecute then
 * passes the listener the success flag as the string "true" or "false" together with the list.
 * Unlike the category task, it stores nothing.
 */
package app.loader;

import app.callback.ListCallback;

import amoled.dark4k.utils.AppUtils;

import android.os.AsyncTask;

import app.core.model.Wallpaper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperLoader extends AsyncTask<String, String, Boolean> {

    private ListCallback listener;
    private ArrayList<Wallpaper> wallpapers;

    public WallpaperLoader(ListCallback wallpaperListener) {
        listener = wallpaperListener;
        wallpapers = new ArrayList<>();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        String content = AppUtils.fetchString(strings[0]);
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String id = object.getString("id");
                String category_id = object.getString("cid");
                String category = object.getString("category_name");
                String title = object.getString("wall_name");
                // The full image URL and the thumbnail URL both have spaces replaced, so "my
                // wall.jpg" becomes "my%20wall.jpg".
                String full_url = object.getString("wallpaper_image").replace(" ", "%20");
                String thumb = object.getString("wallpaper_image_thumb").replace(" ", "%20");
                String count = object.getString("total_views");
                String rates = object.getString("total_rate");
                String rate_avg = object.getString("rate_avg");
                String tags = object.getString("wall_tags");
                // The tenth constructor argument is always an empty string here.
                Wallpaper wallpaper = new Wallpaper(id, category_id, category, title, full_url, thumb, count, rates, rate_avg, "", tags);
                wallpapers.add(wallpaper);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception exp) {
            // An exception on any element ends parsing. Wallpapers parsed earlier remain in the
            // list, which is still delivered alongside "false".
            exp.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        listener.onList(String.valueOf(aBoolean), wallpapers);
        super.onPostExecute(aBoolean);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
