/*
 * Background task that downloads JSON from the URL given as the first execute argument and turns
 * its HD_WALLPAPER array into Category objects. Before the download, on the main thread, it clears
 * the categories stored in AppSettings and notifies the listener that loading has started. During
 * parsing, each category is both collected and stored again. When done, the listener gets "true"
 * or "false" as a string together with the collected list.
 */
package app.loader;

import amoled.dark4k.utils.AppSettings;
import amoled.dark4k.utils.AppUtils;

import android.content.Context;
import android.os.AsyncTask;

import app.core.model.Category;

import app.callback.CategoryCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryLoader extends AsyncTask<String, String, Boolean> {

    private CategoryCallback listener;
    private ArrayList<Category> categories;
    private AppSettings helper;

    public CategoryLoader(Context context, CategoryCallback categoryListener) {
        listener = categoryListener;
        categories = new ArrayList<>();
        helper = new AppSettings(context);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        String content = AppUtils.fetchString(strings[0]);
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String cid = object.getString("cid");
                String category_name = object.getString("category_name");
                // The image and the thumb both come from category_image, with spaces encoded as
                // %20.
                String image = object.getString("category_image").replace(" ", "%20");
                String thumb = object.getString("category_image").replace(" ", "%20");
                String count = object.getString("category_total_wall");
                Category category = new Category(cid, category_name, image, thumb, count);
                categories.add(category);
                helper.addCategory(category);
            }
            // Reached only when every element parsed without error.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        listener.onCategories(String.valueOf(aBoolean), categories);
        super.onPostExecute(aBoolean);
    }

    @Override
    protected void onPreExecute() {
        helper.removeAllCategories();
        listener.onStart();
        super.onPreExecute();
    }
}
