/*
 * Runs a four-slide intro in a ViewPager with page dots and Skip and Next buttons; on the last
 * slide these are swapped for a Start button and a privacy-policy checkbox. The last slide can be
 * reached by swiping, by Next or by Skip; onPageSelected and the Next handler apply the same
 * visibility sets for the last slide and for all earlier ones. Start goes ahead only while the
 * checkbox is ticked: it then stores "done" = "ok" in the "intro" preferences, shows the progress
 * bar, opens MainActivity and finishes this activity. The read-more text opens the privacy page in
 * whatever app handles ACTION_VIEW.
 */
package amoled.dark4k.hdwallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

public class WelcomeActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private WelcomePagerAdapter pagerAdapter;
    private Button skipButton, nextButton, startButton;
    private LinearLayout dotsLayout;
    /**
     * The order here is the slide order; the adapter's page count and the number of dots both come
     * from this array's length.
     */
    private int[] slideLayouts;
    private TextView[] dots;
    private CheckBox privacyCheckBox;
    private TextView readMoreText;
    private RelativeLayout checkLayout;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout extend under the status bar, which makeStatusBarTransparent then
            // makes see-through.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipButton = (Button) findViewById(R.id.btn_skip);
        nextButton = (Button) findViewById(R.id.btn_next);
        startButton = (Button) findViewById(R.id.btn_start);
        progressBar = (ProgressBar) findViewById(R.id.introprogress);
        privacyCheckBox = (CheckBox) findViewById(R.id.cheackpp);
        readMoreText = (TextView) findViewById(R.id.readmore);
        checkLayout = (RelativeLayout) findViewById(R.id.relcheak);

        //  layouts of all welcome sliders
        slideLayouts = new int[]{
                R.layout.animation_slide1,
                R.layout.animation_slide3,
                R.layout.animation_slide2,
                R.layout.animation_slide4
        };

        // Needs slideLayouts already assigned; draws the dots with page 0 active before any
        // page-change event fires.
        updateDots(0);
        makeStatusBarTransparent();
        pagerAdapter = new WelcomePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        readMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/privacy.html?alt=media&token=YOUR_STORAGE_TOKEN"));
                startActivity(intent);
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An index equal to the length is one past the last slide; ViewPager clamps it to
                // the final item, and onPageSelected then shows Start and the checkbox.
                viewPager.setCurrentItem(slideLayouts.length);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target index is the current one plus 1; with four slides, pressing Next on index
                // 2 gives 3, which equals length - 1, so the last-slide layout is applied.
                int current = getPositionAfter(1);
                if (current == slideLayouts.length - 1) {
                    startButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                    skipButton.setVisibility(View.GONE);
                    viewPager.setCurrentItem(current);
                    privacyCheckBox.setVisibility(View.VISIBLE);
                    checkLayout.setVisibility(View.VISIBLE);
                } else {
                    viewPager.setCurrentItem(current);
                    nextButton.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                    privacyCheckBox.setVisibility(View.GONE);
                    checkLayout.setVisibility(View.GONE);
                }
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox is read at click time; storing the "done" flag before launching
                // records that the intro was completed.
                if (privacyCheckBox.isChecked()) {
                    //  remember that the intro was completed
                    SharedPreferences pref = getSharedPreferences("intro", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("done", "ok");
                    editor.apply();

                    launchMainActivity();
                } else {
                    Toast.makeText(WelcomeActivity.this, "Plaase agree to our privacy policy", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //  check checkbox is click event
    public void checkbox_clicked(View view) {
        // Replaces Start's listener according to the box state: when ticked, the new listener
        // saves and launches without checking again; when not, it only shows the toast. Whichever
        // listener was set most recently is the one that runs.
        if (privacyCheckBox.isChecked()) {
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  remember that the intro was completed
                    SharedPreferences pref = getSharedPreferences("intro", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("done", "ok");
                    editor.apply();

                    launchMainActivity();
                }
            });
        } else {
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(WelcomeActivity.this, "Plaase agree to our privacy policy", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * finish() removes the intro from the back stack, so pressing Back in MainActivity does not
     * return here.
     */
    private void launchMainActivity() {
        progressBar.setVisibility(View.VISIBLE);
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    /**
     * Returns the current page index shifted by i, with no range check.
     */
    private int getPositionAfter(int i) {
        return viewPager.getCurrentItem() + i;
    }

    //  On swiping the viewPager
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            updateDots(position);

            // The last slide shows Start and the checkbox; every other slide shows Next and Skip.
            if (position == slideLayouts.length - 1) {
                //  last page. make button StartApp visible
                startButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                skipButton.setVisibility(View.GONE);
                privacyCheckBox.setVisibility(View.VISIBLE);
                checkLayout.setVisibility(View.VISIBLE);
            } else {
                //  still pages are left
                nextButton.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);
                privacyCheckBox.setVisibility(View.GONE);
                checkLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Rebuilds every dot on each call. Both colour arrays are indexed by page, so each needs at
     * least slideLayouts.length entries; on page 2, all four dots take inactive colour 2 and dot 2
     * then takes active colour 2.
     */
    private void updateDots(int currentPage) {
        dots = new TextView[slideLayouts.length];

        int[] colorActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorInactive = getResources().getIntArray(R.array.array_dot_inactive);

        // Clears the previous dots first; without this, each page change would add another four.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // Each dot's text is an HTML entity turned into a character by Html.fromHtml.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        // Guards against an empty slide list, where there is no dot to highlight.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorActive[currentPage]);
    }

    private void makeStatusBarTransparent() {
        // setStatusBarColor exists only from Lollipop on and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Inflates one layout per slide from slideLayouts and uses the inflated view itself as the
     * page key.
     */
    public class WelcomePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(slideLayouts[position], container, false);
            // The pager does not attach pages on its own, so the view must be added to the
            // container here and removed again in destroyItem.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the very view it added.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    @Override
    public void onBackPressed() {
        // Keeps the default Back behaviour, which closes the intro without storing the "done"
        // flag.
        super.onBackPressed();
    }
}
