package co.welbero.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;

import co.norlezo.R;
import co.welbero.util.DialogActivity;

import com.android.biomini.BioMiniAndroid;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;

/** Drives VerificationDemoActivity and the DialogActivity panels it starts, as a user would. */
public class Demo {
    /**
     * One static scanner is shared by every Demo.
     */
    public static final BioMiniAndroid scanner = BioMiniAndroid.getInstance(null);
    public final VerificationDemoActivity a;
    private Intent started;

    public Demo() {
        scanner.UFA_SetDeviceCallback(null);
        // The scanner is attached before the activity is built.
        scanner.attach();
        a = Robolectric.buildActivity(VerificationDemoActivity.class).setup().get();
    }

    /** A finger on the scanner: gray noise, another for each seed. */
    public static byte[] finger(int seed) {
        // The image is 320 × 480 = 153,600 bytes. The same seed always gives the same bytes.
        byte[] image = new byte[320 * 480];
        new Random(seed).nextBytes(image);
        return image;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void touch(View v, float y) {
        // Down and up at the same point make a tap, and idle(0) then runs the handlers it posted.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
        idle(0);
    }

    public void tap(int id) {
        touch(a.findViewById(id), 0);
    }

    /** Starts DialogActivity on the intent the demo started last, as Android would. */
    public DialogActivity open() {
        // Each call takes the next started-for-result intent, so every tap that opens a dialog
        // needs exactly one open.
        started = shadowOf(a).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DialogActivity.class, started).setup().get();
    }

    /** Hands DialogActivity's result back to the demo. */
    public void back(Activity d) {
        // The result returns under the intent that started the dialog, so the activity gets the
        // matching request code.
        shadowOf(a).receiveResult(started, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
    }

    /** Picks a photo of one colour from the album; the crop app writes it where DialogActivity says. */
    public void photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The same path as VerificationDemoActivity.PHOTO_PATH.
        new File("/sdcard").mkdirs();
        FileOutputStream out = new FileOutputStream("/sdcard/semple.jpg");
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        DialogActivity d = open();
        d.findViewById(R.id.rl_list_01_bg).performClick();
        idle(300);
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        // The first result answers the album pick.
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // The second result answers the crop, which "writes" the file made above.
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        back(d);
    }

    /** Lays one or two fingers on the scanner in the fingerprint panel and confirms. */
    public void finger(byte[]... fingers) {
        DialogActivity d = open();
        assertEquals(BaseActivity.nTemplatetype.value(), started.getIntExtra("tempatetype", 0));
        assertEquals(BaseActivity.ntimeout, started.getIntExtra("timeout", 0));
        // rl_list_01_bg2 starts a one-finger capture, and rl_list_02_bg2 a two-finger capture.
        d.findViewById(fingers.length == 1 ? R.id.rl_list_01_bg2 : R.id.rl_list_02_bg2).performClick();
        scanner.placeFinger(fingers[0]);
        idle(400);
        if (fingers.length == 2) {
            scanner.liftFinger();
            idle(200);
            scanner.placeFinger(fingers[1]);
            idle(200);
        }
        scanner.liftFinger();
        touch(d.findViewById(R.id.btn_ok), 0);
        back(d);
    }

    /** Presses one of the delete panel's buttons. */
    public void delete(int button) {
        DialogActivity d = open();
        touch(d.findViewById(button), 0);
        back(d);
    }

    public void enroll(String name, byte[]... fingers) throws Exception {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        tap(R.id.input_photo);
        // Opaque red.
        photo(0xFFFF0000);
        tap(R.id.input_finger);
        finger(fingers);
        tap(R.id.btn_enroll);
    }

    /** The name the demo shows for the finger. */
    public String identify(byte[] finger) {
        tap(R.id.btn_identify);
        finger(finger);
        return ((TextView) a.findViewById(R.id.tv_user_name)).getText().toString();
    }
}
