/*
 * Runs one of four small popups picked by the "dialog" extra: choose a gallery image or a camera
 * photo and crop it, capture one or two fingerprint templates with the BioMini SDK, show a
 * verify-failed notice, or confirm a user deletion. Results go back through the intent that
 * started the activity, with RESULT_OK set on success. onCreate opens an SDK session and wires the
 * panels. A list tap starts a short CountDownTimer whose onFinish opens the gallery or camera, or
 * calls scanning(). During a scan the SDK calls mBioMiniCallbackHandler, which extracts templates
 * into shared buffers and posts view updates with runOnUiThread; fingerInput then packs those
 * buffers into the result.
 */
package co.welbero.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.norlezo.R;
import co.welbero.userlist.ResizeViews;

import com.android.biomini.BioMiniAndroid;
import com.norlezo.util.IBioMiniCallback;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Several fields below are written by the capture callback and read on the UI thread, or the
 * reverse; mBioMiniCallbackHandler shows which side sets each one.
 */
public class DialogActivity extends Activity {

    RelativeLayout rl_list_01_bg, rl_list_02_bg, rl_list_01_bg2, rl_list_02_bg2, popup_scanning;
    ImageView btn_camera, btn_picture, btn_template1, btn_template2, btn_scanning, btn_ok, btn_cancel, btn_remove, btn_delete_cancel, btn_delete_ok, btn_retry;
    Context mContext;
    /**
     * These values are request codes for startActivityForResult and are matched again in
     * onActivityResult.
     */
    private static final int PICK_FROM_CAMERA = 0;      //카메라를 통한 이미지 가져오는 값
    private static final int PICK_FROM_ALBUM_IMAGE = 1; //갤러리를 통한 이미지 가져오는 값
    private static final int CROP_FROM_CAMERA = 2;      //가져온 이미지를 자르기위한
    /**
     * Set by startScanTimer to "one" or "two"; fingerInput uses it to pick which templates go into
     * the result, and any value other than "one" is treated as two fingers.
     */
    String fingerNum = "";

    /**
     * Output arrays for UFA_ExtractTemplate, reused by every extraction; only size[0], the length
     * written into the template buffer, is ever read.
     */
    int[] size = new int[4];
    int[] quality = new int[4];
    /**
     * bmfingeron becomes true only when the last extraction of the chosen mode returns OK; it
     * shows the OK button and decides whether fingerInput sets RESULT_OK.
     */
    boolean bmfingeron = false;
    /**
     * Two-finger step flags, reset by startScanTimer: bisfirstcaptured turns true once the first
     * template is extracted, then bremovefinger turns true when a frame without a finger arrives,
     * which arms the second extraction.
     */
    boolean bremovefinger = false;
    boolean bisfirstcaptured = false;
    /**
     * The whole 1024-byte array is put into the result, so a receiver needs templatesize to know
     * how many bytes are valid.
     */
    byte[] pTemplate = new byte[1024];  //SDK에서 들어오는 지문 템플릿 저장
    int nTemplateSize = 0;
    byte[] pTemplate2 = new byte[1024];  //SDK에서 들어오는 지문 템플릿 저장
    int nTemplateSize2 = 0;
    /**
     * Stays 0 until a template row is tapped; with 0 the capture callback extracts nothing.
     */
    int nTemplateMode = 0;      // 1: one finger, 2: two finger
    /**
     * Held so a newer tap or onDestroy can cancel a delayed launch before it fires.
     */
    private CountDownTimer mAlbumTimer = null;
    private CountDownTimer mCameraTimer = null;
    private CountDownTimer mScanTimer = null;
    /**
     * Carries the image between steps: the camera target file set by doTakePhotoAction, or the
     * picked gallery item, which onActivityResult hands to the crop step.
     */
    private Uri mImageCaptureUri;
    /**
     * Read from the "timeout" extra with a default of 20000 and used for the SDK TIMEOUT parameter
     * each time capture starts.
     */
    int timeout = 0;

    /**
     * templatetype is set once in onCreate and applied before each extraction; extractResult keeps
     * the last extraction's code, which the UI-thread half of the callback reads.
     */
    BioMiniAndroid.TEMPLATE_TYPE templatetype;
    BioMiniAndroid.ECODE extractResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mContext = this;
        View content = View.inflate(getApplicationContext(), R.layout.activity_dialog, null);
        // The view returned by ResizeViews.resizeViews is what gets shown, so all later
        // findViewById calls search that tree.
        content = ResizeViews.resizeViews(content);
        setContentView(content);

        Intent i = getIntent();
        String dialog = i.getStringExtra("dialog");
        // The key is read as spelled, "tempatetype"; if its value matches none of the three
        // TEMPLATE_TYPE values below, templatetype stays null.
        int templateT = i.getIntExtra("tempatetype", 0);


        // The handle is fetched once per activity instance here, and every later method uses it
        // without a null check.
        if (mBioMiniHandle == null) {

            Log.e(DialogActivity.class.toString(), "create new instance with BioMiniAndroid ");

            mBioMiniHandle = BioMiniAndroid.getInstance(this);
        }

        // SDK initialize
        mBioMiniHandle.UFA_FindDevice();
        // The results of these two calls are not checked; scanning() closes this session, opens a
        // fresh one, and only that result decides whether capture starts.
        mBioMiniHandle.UFA_Init();


        if (BioMiniAndroid.TEMPLATE_TYPE.ANSI378.value() == templateT) {
            templatetype = BioMiniAndroid.TEMPLATE_TYPE.ANSI378;

        } else if (BioMiniAndroid.TEMPLATE_TYPE.NORLEZO.value() == templateT) {
            templatetype = BioMiniAndroid.TEMPLATE_TYPE.NORLEZO;

        } else if (BioMiniAndroid.TEMPLATE_TYPE.ISO19794_2.value() == templateT) {
            templatetype = BioMiniAndroid.TEMPLATE_TYPE.ISO19794_2;

        }

        timeout = i.getIntExtra("timeout", 20000);

        btn_picture = (ImageView) findViewById(R.id.btn_picture);   //리스트 01번
        btn_camera = (ImageView) findViewById(R.id.btn_camera);     //리스트 02번
        btn_template1 = (ImageView) findViewById(R.id.btn_template1);     //리스트 01번
        btn_template2 = (ImageView) findViewById(R.id.btn_template2);     //리스트 02번

        popup_scanning = (RelativeLayout) findViewById(R.id.popup_scanning);
        rl_list_01_bg = (RelativeLayout) findViewById(R.id.rl_list_01_bg); //리스트 01번 전체
        rl_list_02_bg = (RelativeLayout) findViewById(R.id.rl_list_02_bg); //리스트 02번 전체

        rl_list_01_bg2 = (RelativeLayout) findViewById(R.id.rl_list_01_bg2); //리스트2 01번 전체
        rl_list_02_bg2 = (RelativeLayout) findViewById(R.id.rl_list_02_bg2); //리스트2 02번 전체

        // Moves the first list row above its siblings in the RelativeLayout, so it draws on top
        // and takes touches where views overlap.
        rl_list_01_bg.bringToFront();

        btn_scanning = (ImageView) findViewById(R.id.btn_scanning);

        btn_ok = (ImageView) findViewById(R.id.btn_ok);
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);

        btn_remove = (ImageView) findViewById(R.id.btn_remove);
        btn_delete_cancel = (ImageView) findViewById(R.id.btn_delete_cancel);
        btn_delete_ok = (ImageView) findViewById(R.id.btn_delete_ok);

        btn_retry = (ImageView) findViewById(R.id.btn_retry);

        // One of the four panels is made visible according to the "dialog" extra; a null or
        // unknown value leaves every panel at its layout default.
        if (dialog != null && dialog.equals("camera")) {
            RelativeLayout rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
            rl_camera.setVisibility(View.VISIBLE);
            RelativeLayout rl_fingerprint = (RelativeLayout) findViewById(R.id.rl_fingerprint);
            rl_fingerprint.setVisibility(View.GONE);

            RelativeLayout rlp_del_finger = (RelativeLayout) findViewById(R.id.popup_user_delete);
            rlp_del_finger.setVisibility(View.GONE);

            RelativeLayout popup_verify = (RelativeLayout) findViewById(R.id.popup_verify);
            popup_verify.setVisibility(View.GONE);

        } else if (dialog != null && dialog.equals("finger")) {
            RelativeLayout rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
            rl_camera.setVisibility(View.GONE);
            RelativeLayout rl_fingerprint = (RelativeLayout) findViewById(R.id.rl_fingerprint);
            rl_fingerprint.setVisibility(View.VISIBLE);

            RelativeLayout rlp_del_finger = (RelativeLayout) findViewById(R.id.popup_user_delete);
            rlp_del_finger.setVisibility(View.GONE);

            RelativeLayout popup_verify = (RelativeLayout) findViewById(R.id.popup_verify);
            popup_verify.setVisibility(View.GONE);

        } else if (dialog != null && dialog.equals("verify")) {
            RelativeLayout rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
            rl_camera.setVisibility(View.GONE);
            RelativeLayout rl_fingerprint = (RelativeLayout) findViewById(R.id.rl_fingerprint);
            rl_fingerprint.setVisibility(View.GONE);

            RelativeLayout rlp_del_finger = (RelativeLayout) findViewById(R.id.popup_user_delete);
            rlp_del_finger.setVisibility(View.GONE);

            RelativeLayout popup_verify = (RelativeLayout) findViewById(R.id.popup_verify);
            popup_verify.setVisibility(View.VISIBLE);
        } else if (dialog != null && dialog.equals("delete")) {
            RelativeLayout rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
            rl_camera.setVisibility(View.GONE);
            RelativeLayout rl_fingerprint = (RelativeLayout) findViewById(R.id.rl_fingerprint);
            rl_fingerprint.setVisibility(View.GONE);

            RelativeLayout rlp_del_finger = (RelativeLayout) findViewById(R.id.popup_user_delete);
            rlp_del_finger.setVisibility(View.VISIBLE);

            RelativeLayout popup_verify = (RelativeLayout) findViewById(R.id.popup_verify);
            popup_verify.setVisibility(View.GONE);
        }

        // All four list rows and close buttons share clickListener, which dispatches on the view
        // id.
        rl_list_01_bg.setOnClickListener(clickListener);
        rl_list_02_bg.setOnClickListener(clickListener);

        rl_list_01_bg2.setOnClickListener(clickListener);
        rl_list_02_bg2.setOnClickListener(clickListener);


        findViewById(R.id.btn_close).setOnClickListener(clickListener);
        findViewById(R.id.btn_close2).setOnClickListener(clickListener);
        findViewById(R.id.btn_close3).setOnClickListener(clickListener);
        findViewById(R.id.btn_close4).setOnClickListener(clickListener);

        // Touch listeners let the button swap drawables: DOWN and MOVE show the pressed image, UP
        // restores the normal one and acts, and any other action, such as a cancel, restores
        // normal and returns false without acting.
        btn_delete_ok.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn_delete_ok.setBackgroundResource(R.drawable.popup_btn_ok_pressed);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        btn_delete_ok.setBackgroundResource(R.drawable.popup_btn_ok_pressed);
                        return true;
                    case MotionEvent.ACTION_UP:
                        btn_delete_ok.setBackgroundResource(R.drawable.popup_btn_ok_normal);
                        Intent intent = getIntent();
                        // Confirming returns the launching intent unchanged with RESULT_OK; the
                        // cancel button below finishes with no result set, which Android reports
                        // as RESULT_CANCELED.
                        setResult(RESULT_OK, intent);
                        mBioMiniHandle.UFA_Uninit();
                        finish();
                        return true;
                }
                btn_delete_ok.setBackgroundResource(R.drawable.popup_btn_ok_normal);
                return false;
            }
        });
        btn_delete_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn_delete_cancel.setBackgroundResource(R.drawable.popup_btn_cancel_pressed);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        btn_delete_cancel.setBackgroundResource(R.drawable.popup_btn_cancel_pressed);
                        return true;
                    case MotionEvent.ACTION_UP:
                        btn_delete_cancel.setBackgroundResource(R.drawable.popup_btn_cancel_normal);
                        mBioMiniHandle.UFA_Uninit();
                        finish();
                        return true;
                }
                btn_delete_cancel.setBackgroundResource(R.drawable.popup_btn_cancel_normal);
                return false;
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new list choice cancels any pending album or camera launch, so only the latest
            // choice opens an activity. mScanTimer is not cancelled here, only in onDestroy.
            if (mAlbumTimer != null) {
                mAlbumTimer.cancel();
                mAlbumTimer = null;
            }

            if (mCameraTimer != null) {
                mCameraTimer.cancel();
                mCameraTimer = null;
            }

            // Each close button ends the SDK session and finishes with no result; each list row
            // marks its own check box, clears its partner and schedules its action.
            switch (v.getId()) {
                case R.id.btn_close:        //카메라 선택팝업
                    mBioMiniHandle.UFA_Uninit();
                    finish();
                    break;
                case R.id.btn_close2:       //지문등록 팝업
                    mBioMiniHandle.UFA_Uninit();
                    finish();
                    break;
                case R.id.btn_close3:       //사용자삭제 팝업
                    mBioMiniHandle.UFA_Uninit();
                    finish();
                    break;
                case R.id.btn_close4:       //인증실패 팝업
                    mBioMiniHandle.UFA_Uninit();
                    finish();
                    break;
                case R.id.rl_list_01_bg:
                    btn_picture.setBackgroundResource(R.drawable.check_box_pressed);
                    btn_camera.setBackgroundResource(R.drawable.check_box_normal);
                    startAlbumTimer();
                    break;
                case R.id.rl_list_02_bg:
                    btn_picture.setBackgroundResource(R.drawable.check_box_normal);
                    btn_camera.setBackgroundResource(R.drawable.check_box_pressed);
                    startCameraTimer();
                    break;
                case R.id.rl_list_01_bg2:
                    btn_template1.setBackgroundResource(R.drawable.check_box_pressed);
                    btn_template2.setBackgroundResource(R.drawable.check_box_normal);
                    startScanTimer("one");
                    break;
                case R.id.rl_list_02_bg2:
                    btn_template1.setBackgroundResource(R.drawable.check_box_normal);
                    btn_template2.setBackgroundResource(R.drawable.check_box_pressed);
                    startScanTimer("two");
                    break;
            }
        }
    };

    /**
     * onTick does nothing, so the timer is only a cancellable 200 ms delay before the gallery
     * opens; a second tap on either photo row within that time cancels it through clickListener.
     */
    private void startAlbumTimer() {

        mAlbumTimer = new CountDownTimer(200, 100) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                doTakeAlbumPhoto();
            }
        };

        mAlbumTimer.start();
    }

    private void startCameraTimer() {
        // Same cancellable delay as the album timer, 100 ms here, before the camera app is
        // launched.
        mCameraTimer = new CountDownTimer(100, 10) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                doTakePhotoAction();
            }
        };

        mCameraTimer.start();
    }

    /**
     * Records the mode and, for two fingers, clears the step flags so a new pair starts from the
     * first finger; the scan itself begins in scanning() 200 ms later.
     */
    private void startScanTimer(String s) {

        fingerNum = s;

        if ("one".equals(fingerNum)) {
            nTemplateMode = 1;

        } else {
            nTemplateMode = 2;
            bremovefinger = false;
            bisfirstcaptured = false;

        }
        mScanTimer = new CountDownTimer(200, 10) {
            @Override
            public void onTick(long initial) {
            }

            @Override
            public void onFinish() {
                scanning();
            }
        };

        mScanTimer.start();
    }

    /**
     * Cancels the pending timers so none fires into a destroyed activity, then ends the SDK
     * session, which a finish path may already have done.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAlbumTimer != null) {
            mAlbumTimer.cancel();
            mAlbumTimer = null;
        }

        if (mCameraTimer != null) {
            mCameraTimer.cancel();
            mCameraTimer = null;
        }

        // A scan that has not started yet is dropped, and a running one is stopped with the SDK
        // session, so no capture callback reaches this activity once it is gone.
        if (mScanTimer != null) {
            mScanTimer.cancel();
            mScanTimer = null;
        }
        mBioMiniHandle.UFA_Uninit();
    }

    /**
     * Shows the scanning popup, reopens the SDK session, registers the callback and starts
     * capture. The OK, cancel and retry touch handlers are attached here, so they only act once a
     * scan has begun.
     */
    private void scanning() {


        popup_scanning.setVisibility(View.VISIBLE);

        mBioMiniHandle.UFA_Uninit();
        mBioMiniHandle.UFA_FindDevice();
        BioMiniAndroid.ECODE res = mBioMiniHandle.UFA_Init();

        // ERR_ALREADY_INITIALIZED is accepted as success. On any other failure the dialog closes
        // without setting the callback or starting to capture.
        if (res != BioMiniAndroid.ECODE.OK && res != BioMiniAndroid.ECODE.ERR_ALREADY_INITIALIZED) {
            mBioMiniHandle.UFA_Uninit();
            finish();
            return;
        }
        mBioMiniHandle.UFA_SetCallback(mBioMiniCallbackHandler);

        // Clearing the flag keeps a result from an earlier scan from enabling OK or RESULT_OK for
        // this one.
        bmfingeron = false;

        // SDK parameter setting
        mBioMiniHandle.UFA_SetParameter(BioMiniAndroid.PARAM.TIMEOUT, timeout * 1000);

        // SDK capture start
        mBioMiniHandle.UFA_StartCapturing();

        // OK ends the session and returns the templates through fingerInput; the capture callback
        // makes this button visible once bmfingeron is true.
        btn_ok.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn_ok.setBackgroundResource(R.drawable.popup_btn_ok_pressed);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        btn_ok.setBackgroundResource(R.drawable.popup_btn_ok_pressed);
                        return true;
                    case MotionEvent.ACTION_UP:
                        btn_ok.setBackgroundResource(R.drawable.popup_btn_ok_normal);

                        mBioMiniHandle.UFA_Uninit();
                        fingerInput();
                        return true;
                }
                btn_ok.setBackgroundResource(R.drawable.popup_btn_ok_normal);
                return false;
            }
        });
        // Cancel ends the session and finishes with no result set.
        btn_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn_cancel.setBackgroundResource(R.drawable.popup_btn_cancel_pressed);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        btn_cancel.setBackgroundResource(R.drawable.popup_btn_cancel_pressed);
                        return true;
                    case MotionEvent.ACTION_UP:
                        btn_cancel.setBackgroundResource(R.drawable.popup_btn_cancel_normal);
                        mBioMiniHandle.UFA_Uninit();
                        finish();
                        return true;
                }
                btn_cancel.setBackgroundResource(R.drawable.popup_btn_cancel_normal);
                return false;
            }
        });
        // Retry restarts capture on the session that is already open, with the same callback.
        // Templates, bmfingeron and the step flags are kept, so in two-finger mode it continues
        // from the current step.
        btn_retry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn_retry.setBackgroundResource(R.drawable.popup_btn_retry_pressed);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        btn_retry.setBackgroundResource(R.drawable.popup_btn_retry_pressed);
                        return true;
                    case MotionEvent.ACTION_UP:
                        btn_retry.setVisibility(View.GONE);
                        btn_scanning.setVisibility(View.VISIBLE);
                        btn_retry.setBackgroundResource(R.drawable.popup_btn_retry_normal);
                        // SDK parameter setting
                        mBioMiniHandle.UFA_SetParameter(BioMiniAndroid.PARAM.TIMEOUT, timeout * 1000);

                        // SDK capture start
                        mBioMiniHandle.UFA_StartCapturing();
                        return true;
                }
                btn_retry.setBackgroundResource(R.drawable.popup_btn_retry_normal);
                return false;
            }
        });
    }

    private String userImgPath = "";

    /**
     * The picked image comes back in onActivityResult under PICK_FROM_ALBUM_IMAGE.
     */
    private void doTakeAlbumPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
        startActivityForResult(intent, PICK_FROM_ALBUM_IMAGE);      // 갤러리
    }


    /**
     * The camera app is asked to save to a new file on external storage named tmp_, then the
     * current time in milliseconds, then .jpg; the URI is kept so the crop step can find the file.
     */
    private void doTakePhotoAction() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String url = "tmp_" + System.currentTimeMillis() + ".jpg";
        mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), url));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    /**
     * One-finger mode sends template and templatesize; two-finger mode adds template2 and
     * templatesize2. RESULT_OK is set only when bmfingeron is true, so after a failed extraction
     * the caller gets RESULT_CANCELED even though the extras were added.
     */
    private void fingerInput() {

        Intent intent = getIntent();

        if ("one".equals(fingerNum)) {
            intent.putExtra("fingerNum", "one");
            intent.putExtra("template", pTemplate);
            intent.putExtra("templatesize", nTemplateSize);

        } else {
            intent.putExtra("fingerNum", "two");
            intent.putExtra("template", pTemplate);
            intent.putExtra("templatesize", nTemplateSize);
            intent.putExtra("template2", pTemplate2);
            intent.putExtra("templatesize2", nTemplateSize2);

        }

        if (bmfingeron) {
            setResult(RESULT_OK, intent);
        }

        mBioMiniHandle.UFA_Uninit();
        finish();


    }

    /**
     * A non-OK result, such as backing out of the gallery, camera or crop screen, returns early
     * and leaves the dialog open so another row can be chosen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            // With no break here, control falls into the crop case once the picked URI is stored.
            case PICK_FROM_ALBUM_IMAGE: {
                mImageCaptureUri = data.getData();
                mImageCaptureUri.getPath();
            }


            case PICK_FROM_CAMERA: {
                // 갤러리 선택 후에도 카메라 선택과 같이 이미지 자르기로 진행함.

                //crop 하는 부분 --------------------------
                Intent intent = new Intent("com.android.camera.action.CROP");
                // Crops whichever image mImageCaptureUri points to: the camera file or the picked
                // gallery item.
                intent.setDataAndType(mImageCaptureUri, "image/*");

                // Asks for a square 1:1 crop written to the EXTRA_OUTPUT URI rather than returned
                // as bitmap data in the result intent.
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:/sdcard/semple.jpg"));
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                startActivityForResult(intent, CROP_FROM_CAMERA);
                break;
            }

            // The launching intent is returned with RESULT_OK, and no URI or image data from the
            // crop is added to it.
            case CROP_FROM_CAMERA: {
                data.getExtras();

                Intent intent = getIntent();

                setResult(RESULT_OK, intent);

                mBioMiniHandle.UFA_Uninit();

                finish();

                break;
            }
        }
    }

    /**
     * Created in onCreate through BioMiniAndroid.getInstance and used by every method and by both
     * callbacks.
     */
    protected BioMiniAndroid mBioMiniHandle = null;
    //Callback
    private final IBioMiniCallback mBioMiniCallbackHandler = new IBioMiniCallback() {
        boolean bisFirstAfterOK = true;

        // Runs for each captured frame, on whatever thread the SDK uses. The first half extracts
        // templates by nTemplateMode and the step flags; the second half, posted to the UI thread,
        // draws the frame and advances the buttons and flags.
        @Override
        public void onCaptureCallback(byte[] capturedImage, int width, int height, int quality_score, boolean fingerOn) {
            Log.e("asd", "onCaptureCallback called! width:" + width + " height:" + height + " fingerOn:" + fingerOn);

            // extract template
            if (fingerOn) {

                // One-finger mode: the first frame with a finger stops capture, extracts one
                // template and, when that succeeds, marks the result as usable for fingerInput.
                if (nTemplateMode == 1) {
                    Log.e("asd", "a");
                    mBioMiniHandle.UFA_AbortCapturing();
                    mBioMiniHandle.UFA_SetTemplateType(templatetype);

                    extractResult = mBioMiniHandle.UFA_ExtractTemplate(pTemplate, size, quality, pTemplate.length);
                    // The SDK writes the template length into size[0], bounded by the buffer
                    // length passed in. Only a successful extraction makes the result usable; on
                    // a failure capture has stopped, so the UI offers retry.
                    nTemplateSize = size[0];
                    bmfingeron = extractResult == BioMiniAndroid.ECODE.OK;
                }

                // In two-finger mode the first finger does not stop capture, so each finger-on
                // frame overwrites pTemplate until the UI thread marks the first capture done.
                if (nTemplateMode == 2 && !bisfirstcaptured) {
                    Log.e("asd", "b");

                    mBioMiniHandle.UFA_SetTemplateType(templatetype);
                    extractResult = mBioMiniHandle.UFA_ExtractTemplate(pTemplate, size, quality, pTemplate.length);
                    nTemplateSize = size[0];
                }


                // Runs only after the first template was taken and a finger-off frame was seen;
                // this frame stops capture and fills pTemplate2, and its result alone sets
                // bmfingeron.
                if (nTemplateMode == 2 && bremovefinger) {
                    Log.e("asd", "c");
                    mBioMiniHandle.UFA_AbortCapturing();
                    mBioMiniHandle.UFA_SetTemplateType(templatetype);
                    extractResult = mBioMiniHandle.UFA_ExtractTemplate(pTemplate2, size, quality, pTemplate2.length);
                    nTemplateSize2 = size[0];
                    bmfingeron = extractResult == BioMiniAndroid.ECODE.OK;
                }

            } else if (!fingerOn && bisfirstcaptured) {
                Log.e("asd", "d");
            }

            Log.e("asd", "capturedImage = " + capturedImage);

            DialogActivity.this.runOnUiThread(new Runnable() {
                public void run() {

                    // Turns the 8-bit grey frame into ARGB_8888 bytes by copying each grey byte
                    // into three colour bytes and adding 0xFF alpha: a 2x1 frame {10, 200} becomes
                    // {10,10,10,FF, 200,200,200,FF}. The width*height*4 length matches what
                    // copyPixelsFromBuffer needs for that bitmap.
                    byte[] ImgByteArray = new byte[mBioMiniHandle.getImageWidth() * mBioMiniHandle.getImageHeight() * 4];
                    for (int i = 0; i < mBioMiniHandle.getImageWidth() * mBioMiniHandle.getImageHeight(); i++) {
                        ImgByteArray[i * 4 + 2] = capturedImage[i];
                        ImgByteArray[i * 4 + 1] = capturedImage[i];
                        ImgByteArray[i * 4 + 0] = capturedImage[i];
                        ImgByteArray[i * 4 + 3] = (byte) 0xFF; // alpha
                    }
                    Bitmap bmImage = Bitmap.createBitmap(mBioMiniHandle.getImageWidth(), mBioMiniHandle.getImageHeight(), Bitmap.Config.ARGB_8888);
                    bmImage.copyPixelsFromBuffer(ByteBuffer.wrap(ImgByteArray));
                    ImageView view = (ImageView) findViewById(R.id.img_cvn);
                    view.setImageBitmap(bmImage);
                    view.invalidate();

                    // A usable result swaps the scanning and retry buttons for OK; otherwise retry
                    // appears only once the SDK reports that capture has stopped, such as after an
                    // abort that followed a failed extraction.
                    if (bmfingeron) {
                        Log.e("asd", "1");
                        btn_scanning.setVisibility(View.GONE);
                        btn_retry.setVisibility(View.GONE);
                        btn_ok.setVisibility(View.VISIBLE);
                        btn_ok.invalidate();

                    } else {
                        Log.e("asd", "2");
                        if (!mBioMiniHandle.UFA_IsCapturing()) {
                            btn_scanning.setVisibility(View.GONE);
                            btn_retry.setVisibility(View.VISIBLE);
                            btn_ok.setVisibility(View.GONE);
                        }
                    }


                    // bisfirstcaptured and bremovefinger are only set here on the UI thread, so
                    // the capture callback reads them a frame late. That is why the block above
                    // can extract the first template more than once. A failed first extraction
                    // leaves capture running for another try.
                    if (nTemplateMode == 2 && !bisfirstcaptured && fingerOn && extractResult == BioMiniAndroid.ECODE.OK) {
                        Log.e("asd", "3");
                        bisfirstcaptured = true;
                        btn_retry.setVisibility(View.GONE);
                        btn_remove.setVisibility(View.VISIBLE);
                    }
                    // A finger-off frame after the first capture arms the second one; capture is
                    // still running, so the next finger-on frame takes the pTemplate2 branch.
                    if (!fingerOn && bisfirstcaptured) {
                        Log.e("asd", "4");
                        bremovefinger = true;
                        btn_remove.setVisibility(View.GONE);
                    }

                }
            });
        }

        // The message string is not used, and the log text always says timeout; the switch to the
        // retry button is posted to the UI thread because views can only be changed there.
        @Override
        public void onErrorOccurred(String exteString) {
            Log.v("callback", "CAPTURE TIMEOUT");
            DialogActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    btn_scanning.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }
            });
        }
    };

}
