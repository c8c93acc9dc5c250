/*
 * Shows full-size wallpapers one per swipe page and opens at the index in the "pos" extra. The
 * pages come from the shared AdConfig.wallpaperList that the calling screen filled. The adapter
 * inflates a page for each position on demand. Each page loads its image with Picasso over a
 * placeholder and shows the category name and a formatted view count. A page's view is removed
 * when the pager drops it. Back finishes with the reverse transition animation.
 */
package amoled.dark4k.hdwallpaper;

import amoled.dark4k.utils.AdConfig;
import amoled.dark4k.utils.AppUtils;
import amoled.dark4k.utils.CarouselPageTransformer;
import app.core.model.Wallpaper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

/**
 * Pages through AdConfig.wallpaperList, starting at the "pos" extra.
 */
public class WallPaperDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_details);
        // One AppUtils is created per activity and captured by the adapter, so every page formats
        // its view count with the same instance.
        final AppUtils appUtils = new AppUtils(this);
        ViewPager viewPager = findViewById(R.id.viewpager_details);
        // Passing false keeps the pages in their normal drawing order, and the carousel
        // transformer alters each page as it scrolls.
        viewPager.setPageTransformer(false, new CarouselPageTransformer(this));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getLayoutInflater().inflate(R.layout.layout_wall_details, container, false);
                // The list is read by position when the page is inflated, so it must hold at least
                // getCount() entries while the pager is shown.
                Wallpaper wallpaper = AdConfig.wallpaperList.get(position);
                // Views is stored as text and is parsed as a long before formatCount turns it into
                // display text.
                Picasso.get().load(wallpaper.getImageUrl()).placeholder(R.drawable.placeholder)
                        .into((ImageView) page.findViewById(R.id.iv_wall_details));
                ((TextView) page.findViewById(R.id.tv_details_cat)).setText(wallpaper.getCategoryName());
                ((TextView) page.findViewById(R.id.tv_details_views))
                        .setText(appUtils.formatCount(Long.parseLong(wallpaper.getViews())));
                container.addView(page);
                // Returning the page itself as the key lets isViewFromObject match by identity and
                // lets destroyItem cast the key back to a View.
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // This is read each time the pager asks, so the page count follows whatever the
                // shared list holds at that moment.
                return AdConfig.wallpaperList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // With no "pos" extra this opens the first page, and ViewPager clamps an index past the
        // end to the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }

    @Override
    public void onBackPressed() {
        finish();
        // This runs right after finish so the back animations replace the default closing
        // transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }
}
