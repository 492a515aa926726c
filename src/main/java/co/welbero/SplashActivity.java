/*
 * Shows a splash screen whose layout is scaled through ResizeViews and whose logo fades in, then
 * opens MainActivity after a countdown and closes itself; onDestroy cancels any countdown still
 * running.
 */
package co.welbero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import co.norlezo.R;
import co.welbero.activity.MainActivity;
import co.welbero.userlist.ResizeViews;

public class SplashActivity extends Activity {

    private CountDownTimer mRunRegistPageTimer;
    ImageView main_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ResizeViews gets this activity before the inflated splash layout is passed through
        // resizeViews.
        ResizeViews.setCtx(this);
        setContentView(ResizeViews.resizeViews(View.inflate(getApplicationContext(),
                R.layout.splash, null)));

        main_logo = (ImageView) findViewById(R.id.main_logo);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        main_logo.startAnimation(anim);

        startRegistPage();
    }

    // Shows the splash for three seconds, then opens the main screen.
    private void startRegistPage() {
        // Ticks come every 500 ms, but onTick does nothing, so only onFinish at 3000 ms matters.
        mRunRegistPageTimer = new CountDownTimer(3000, 500) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the main screen
                // does not return here.
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops onFinish from opening MainActivity after the splash is already
        // destroyed.
        if (mRunRegistPageTimer != null) {
            mRunRegistPageTimer.cancel();
            mRunRegistPageTimer = null;
        }
    }
}
