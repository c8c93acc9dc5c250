/*
 * Full-screen promo shown before the main screen. It loads an image from AdConfig.imageBaseUrl
 * plus the image_link extra. When the image loads, a skip button appears, and a 5-second
 * CountdownTimer is polled each second to update its label and then open MainActivity. Tapping the
 * image opens promo_link externally when cat_id is "0"; otherwise it opens the category screen for
 * a result, and RESULT_OK moves on to MainActivity. Each exit path first swaps the shared timer
 * field for a new paused instance, so the polling runnable reads that instance afterwards.
 */
package amoled.dark4k.hdwallpaper;

import amoled.dark4k.utils.AdConfig;
import amoled.dark4k.utils.CountdownTimer;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class SkipScreen extends AppCompatActivity {
    ImageView skipImage;
    Button skipButton;
    String catId,catName,promoLink;
    LottieAnimationView skipAnimation;
    String imageLink;
    String imageUrl;
    CountdownTimer timer;
    /**
     * The value passed to startActivityForResult and matched in onActivityResult.
     */
    int requestCode=1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the category screen moves on; any other result leaves the promo
        // showing.
        if (requestCode==this.requestCode){
            if (resultCode==RESULT_OK){
                startActivity(new Intent(this, MainActivity.class));
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_skipscreen);
        Intent intent = getIntent();
        skipButton=findViewById(R.id.skipbutton_count);

        imageLink=intent.getStringExtra("image_link");
        catId=intent.getStringExtra("cat_id");
        catName=intent.getStringExtra("cat_name");
        promoLink=intent.getStringExtra("promo_link");
        skipAnimation = findViewById(R.id.skip);
        // Starts paused, and the skip button starts hidden, until the image has loaded.
        timer = new CountdownTimer(5 * 1000, 1000);
        timer.pause();
        skipButton.setVisibility(View.GONE);
        imageUrl = AdConfig.imageBaseUrl +imageLink;
        skipImage = findViewById(R.id.skip_img);
        Picasso.get().load(imageUrl).into(skipImage, new Callback() {
            @Override
            public void onSuccess() {
                // A new 5000 ms timer with 1000 ms ticks is resumed, and the countdown loop
                // starts; the button replaces the loading animation.
                timer = new CountdownTimer(5 * 1000, 1000);
                timer.resume();
                startCountdown();
                skipButton.setVisibility(View.VISIBLE);
                skipAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {

            }
        });
       skipImage.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // cat_id "0" opens promo_link with a VIEW intent and keeps this screen open; any
               // other id opens that category.
               if(catId.equals("0")) {
                   timer = new CountdownTimer(5 * 1000, 1000);
                   timer.pause();
                   Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(promoLink));
                   startActivity(i);
               }
               else{
                   timer = new CountdownTimer(5 * 1000, 1000);
                   timer.pause();
                   Intent intent = new Intent(SkipScreen.this, WallpaperByCatActivity.class);
                   intent.putExtra("cid", catId);
                   intent.putExtra("cname", catName);
                   startActivityForResult(intent,requestCode);
                   overridePendingTransition(R.anim.enter, R.anim.exit);
               }
           }
       });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer = new CountdownTimer(5 * 1000, 1000);
                timer.pause();
                Intent intent = new Intent(SkipScreen.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

    }
    @Override
    public void onBackPressed() {
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Gives the window a 32-bit RGBA surface.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }
    // Updates the skip label every second and opens the main screen once the timer has run out;
    // it stops once the screen is finishing
    public void startCountdown(){
        final Handler textHandler = new Handler();
        final Runnable textUpdater = new Runnable(){
            public void run(){
                if (isFinishing())
                    return;
                long millis = timer.getRemainingMillis();
                // Integer division truncates: 4500 ms remaining shows as "Skip  4>>".
                millis = millis/1000;
                skipButton.setText("Skip  "+millis+ ">>");
                // The next tick is posted before the expiry check, so the finish branch removes
                // every pending callback to cancel that tick.
                textHandler.postDelayed(this, 1000);
                if (timer.getRemainingMillis()<=0){
                    timer = new CountdownTimer(5 * 1000, 1000);
                    timer.pause();
                    textHandler.removeCallbacksAndMessages(null);
                    Intent intent = new Intent(SkipScreen.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        };
        textHandler.postDelayed(textUpdater,1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume replaces the timer with a fresh 5-second one and starts another polling loop
        // on a new Handler.
        timer = new CountdownTimer(5 * 1000, 1000);
        timer.resume();
        startCountdown();
    }
}
