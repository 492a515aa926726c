/*
 * Robolectric tests for DialogActivity, one activity that shows one of several popups chosen by
 * its dialog extra: finger capture, photo choice, delete confirmation or verify failure. Each test
 * opens it through open, which also passes a template type, a timeout in seconds and a userId of 7
 * that results must echo back. The tests drive the BioMiniAndroid scanner: setUp attaches it with
 * no finger present, placeFinger and liftFinger stand in for a user's finger, and idle advances
 * the main looper so posted capture work and callbacks run. Results are read from ShadowActivity's
 * result code and intent once the dialog finishes.
 */
package co.welbero.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.android.biomini.BioMiniAndroid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import co.norlezo.R;
import co.welbero.userlist.ResizeViews;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    private BioMiniAndroid scanner;
    private Activity screen;

    @Before
    public void setUp() {
        // DialogActivity is always opened from a screen that has already given ResizeViews its context.
        // Kept in a field: ResizeViews holds it only weakly.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        ResizeViews.setCtx(screen);
        // attach followed by liftFinger leaves the scanner connected with nothing on it at the
        // start of every test.
        scanner = BioMiniAndroid.getInstance(null);
        scanner.attach();
        scanner.liftFinger();
    }

    /** A finger: stripes whose slope and width depend on the seed. */
    static byte[] finger(int seed) {
        byte[] image = new byte[320 * 480];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 320; x++) {
                // Each pixel is 20 or 220. For seed 1 at x 5, y 0, the sum is 5, and 5 divided by
                // 5 gives 1, which is odd, so the pixel is 220; the byte cast stores that as -36.
                image[y * 320 + x] = (byte) (((x * seed + y * (seed + 2)) / (4 + seed) % 2) * 200 + 20);
            }
        }
        return image;
    }

    private DialogActivity open(String dialog, BioMiniAndroid.TEMPLATE_TYPE type, int timeout) {
        // The timeout is in seconds: the 1-second case below has expired by 1500 ms.
        Intent intent = new Intent().putExtra("dialog", dialog).putExtra("tempatetype", type.value())
                .putExtra("timeout", timeout).putExtra("userId", "7");
        return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * This does not drain the looper; tests call idle when posted work must run.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void oneFingerReturnsATemplateOfTheGivenType() {
        DialogActivity dialog = open("finger", BioMiniAndroid.TEMPLATE_TYPE.ISO19794_2, 20);
        assertTrue(shown(dialog, R.id.rl_fingerprint));
        // rl_list_01_bg2 starts a one-finger capture and rl_list_02_bg2 a two-finger one. The 300
        // ms idle lets the scanning popup appear and the capture begin.
        dialog.findViewById(R.id.rl_list_01_bg2).performClick();
        idle(300);
        assertTrue(shown(dialog, R.id.popup_scanning));
        scanner.placeFinger(finger(1));
        idle(200);
        // OK appears only after a template was extracted from the placed finger.
        assertTrue(shown(dialog, R.id.btn_ok));
        tap(dialog.findViewById(R.id.btn_ok));

        ShadowActivity shadow = shadowOf(dialog);
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("one", result.getStringExtra("fingerNum"));
        assertEquals("7", result.getStringExtra("userId"));
        byte[] template = result.getByteArrayExtra("template");
        assertTrue(result.getIntExtra("templatesize", 0) > 0);
        // These header bytes differ with the requested type. The ANSI test below expects byte 8 to
        // be nonzero, and the NORLEZO test expects no leading 'F'.
        assertEquals('F', template[0]);
        assertEquals(0, template[8] | template[9]);
    }

    @Test
    public void twoFingersAreTakenOneAfterTheOther() {
        DialogActivity dialog = open("finger", BioMiniAndroid.TEMPLATE_TYPE.ANSI378, 20);
        dialog.findViewById(R.id.rl_list_02_bg2).performClick();
        idle(300);
        scanner.placeFinger(finger(1));
        idle(200);
        // After the first finger only remove is offered. Lifting the finger hides it and waits for
        // the second print, and OK appears only after the second finger.
        assertTrue(shown(dialog, R.id.btn_remove));
        assertFalse(shown(dialog, R.id.btn_ok));
        scanner.liftFinger();
        idle(200);
        assertFalse(shown(dialog, R.id.btn_remove));
        scanner.placeFinger(finger(3));
        idle(200);
        assertTrue(shown(dialog, R.id.btn_ok));
        tap(dialog.findViewById(R.id.btn_ok));

        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals("two", result.getStringExtra("fingerNum"));
        byte[] first = result.getByteArrayExtra("template");
        byte[] second = result.getByteArrayExtra("template2");
        int size = result.getIntExtra("templatesize", 0);
        assertEquals(size, result.getIntExtra("templatesize2", 0));
        assertTrue(first[0] == 'F' && first[8] != 0);
        boolean[] same = new boolean[1];
        // The two prints come from different seeds, so verifying one against the other must fail,
        // which shows that two separate captures were returned.
        scanner.UFA_Verify(first, size, second, size, same);
        assertFalse(same[0]);
    }

    @Test
    public void noFingerUntilTheTimeoutOffersRetry() {
        DialogActivity dialog = open("finger", BioMiniAndroid.TEMPLATE_TYPE.NORLEZO, 1);
        dialog.findViewById(R.id.rl_list_01_bg2).performClick();
        // The timeout is 1 second, so 1500 ms without a finger ends the capture. Retry is then
        // shown, scanning is hidden and the scanner has stopped.
        idle(1500);
        assertTrue(shown(dialog, R.id.btn_retry));
        assertFalse(shown(dialog, R.id.btn_scanning));
        assertFalse(scanner.UFA_IsCapturing());

        // Retry restarts the capture straight away; the scanning button is visible without any
        // idle.
        tap(dialog.findViewById(R.id.btn_retry));
        assertTrue(shown(dialog, R.id.btn_scanning));
        scanner.placeFinger(finger(2));
        idle(200);
        assertTrue(shown(dialog, R.id.btn_ok));
        tap(dialog.findViewById(R.id.btn_ok));
        byte[] template = shadowOf(dialog).getResultIntent().getByteArrayExtra("template");
        assertTrue(template[0] != 'F');
    }

    @Test
    public void aPrintTooFaintToExtractOffersRetry() {
        // With sensitivity set to 7, a blank image yields no template, so retry is offered instead
        // of OK.
        scanner.UFA_SetParameter(BioMiniAndroid.PARAM.SENSITIVITY, 7);
        DialogActivity dialog = open("finger", BioMiniAndroid.TEMPLATE_TYPE.NORLEZO, 20);
        dialog.findViewById(R.id.rl_list_01_bg2).performClick();
        idle(300);
        scanner.placeFinger(new byte[320 * 480]);
        idle(200);
        assertFalse(shown(dialog, R.id.btn_ok));
        assertTrue(shown(dialog, R.id.btn_retry));
    }

    @Test
    public void leavingStopsTheScan() {
        Intent intent = new Intent().putExtra("dialog", "finger").putExtra("timeout", 20);
        ActivityController<DialogActivity> pending = Robolectric.buildActivity(DialogActivity.class, intent).setup();
        pending.get().findViewById(R.id.rl_list_01_bg2).performClick();
        // Back is pressed before the 300 ms delay runs out. The idle after destroy runs any
        // capture start still queued, and the scanner must stay idle.
        pending.get().onBackPressed();
        pending.pause().stop().destroy();
        idle(300);
        assertFalse(scanner.UFA_IsCapturing());

        ActivityController<DialogActivity> scanning = Robolectric.buildActivity(DialogActivity.class, intent).setup();
        scanning.get().findViewById(R.id.rl_list_01_bg2).performClick();
        idle(300);
        assertTrue(scanner.UFA_IsCapturing());
        // Once a capture is running, leaving must stop it at once, with no idle needed.
        scanning.get().onBackPressed();
        scanning.pause().stop().destroy();
        assertFalse(scanner.UFA_IsCapturing());
    }

    @Test
    public void cancelWhileScanningReturnsNothing() {
        DialogActivity dialog = open("finger", BioMiniAndroid.TEMPLATE_TYPE.NORLEZO, 20);
        dialog.findViewById(R.id.rl_list_01_bg2).performClick();
        idle(300);
        // Cancel during a scan finishes with RESULT_CANCELED and stops the capture.
        tap(dialog.findViewById(R.id.btn_cancel));
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        assertFalse(scanner.UFA_IsCapturing());
    }

    @Test
    public void photoFromTheAlbumGoesThroughTheCrop() {
        DialogActivity dialog = open("camera", BioMiniAndroid.TEMPLATE_TYPE.NORLEZO, 20);
        assertTrue(shown(dialog, R.id.rl_camera));
        // rl_list_01_bg picks from the album and rl_list_02_bg uses the camera. Both results then
        // go through a crop request.
        dialog.findViewById(R.id.rl_list_01_bg).performClick();
        idle(300);
        ShadowActivity shadow = shadowOf(dialog);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/3");
        // The picked URI must be passed on to the crop intent as its data.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // A cancelled crop leaves the dialog open; only a crop that returns OK finishes it with
        // RESULT_OK.
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertFalse(dialog.isFinishing());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void photoFromTheCameraGoesThroughTheCrop() {
        DialogActivity dialog = open("camera", BioMiniAndroid.TEMPLATE_TYPE.NORLEZO, 20);
        dialog.findViewById(R.id.rl_list_02_bg).performClick();
        idle(300);
        ShadowActivity shadow = shadowOf(dialog);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture result carries no data, so the crop must use the EXTRA_OUTPUT URI that the
        // capture intent supplied.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void deleteIsConfirmedOrCancelled() {
        DialogActivity dialog = open("delete", BioMiniAndroid.TEMPLATE_TYPE.NORLEZO, 20);
        assertTrue(shown(dialog, R.id.popup_user_delete));
        tap(dialog.findViewById(R.id.btn_delete_ok));
        // OK returns the userId 7 given at open together with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals("7", shadowOf(dialog).getResultIntent().getStringExtra("userId"));

        dialog = open("delete", BioMiniAndroid.TEMPLATE_TYPE.NORLEZO, 20);
        tap(dialog.findViewById(R.id.btn_delete_cancel));
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
    }

    @Test
    public void verifyFailureCloses() {
        DialogActivity dialog = open("verify", BioMiniAndroid.TEMPLATE_TYPE.NORLEZO, 20);
        assertTrue(shown(dialog, R.id.popup_verify));
        // The verify popup is shown on its own, and the fingerprint list stays hidden.
        assertFalse(shown(dialog, R.id.rl_fingerprint));
        dialog.findViewById(R.id.btn_close4).performClick();
        assertTrue(dialog.isFinishing());
    }
}
