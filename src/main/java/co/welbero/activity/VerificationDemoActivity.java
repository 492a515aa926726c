/*
 * Enrols users from a name, a photo and fingerprint templates, and identifies a captured
 * fingerprint with the BioMini scanner. Photo and fingerprint capture run in DialogActivity,
 * started for result. onActivityResult keeps this screen's results in fields that enroll reads and
 * then clears, and hands the user drawer's results, told apart by request code, back to mUserView.
 * identify copies every stored template into the pEnrolledUser and ptemplate arrays, then runs
 * UFA_Verify for each user until one matches. putFingerSettings serves both this screen's
 * fingerprint dialogs and the drawer's, so all of them carry the same scanner settings.
 */
package co.welbero.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.norlezo.R;
import co.welbero.database.HSDatabaseQuery;
import co.welbero.userlist.ResizeViews;
import co.welbero.userlist.UserVO;
import co.welbero.userlist.UserView;
import co.welbero.util.DialogActivity;
import co.welbero.util.Util;

import com.android.biomini.BioMiniAndroid;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The verification demo: enrols a user from a name, a photo and one or two fingerprints, and
 * identifies a captured fingerprint among the enrolled users. The user drawer (left) and the
 * settings drawer (right) are both open to it.
 */
public class VerificationDemoActivity extends BaseActivity implements UserView.FingerSettings {

    /**
     * Codes 1 to 3 differ from UserView's 101 to 103, so the switch in onActivityResult can tell
     * this screen's results from the drawer's.
     */
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_FINGER = 2;
    private static final int REQUEST_IDENTIFY = 3;
    /** Where DialogActivity's crop writes the photo. */
    private static final String PHOTO_PATH = "/sdcard/semple.jpg";

    /**
     * The user store: enroll inserts into it and identify reads the whole list.
     */
    private HSDatabaseQuery hsDatabaseQuery;
    /**
     * The inflated demo layout; the demo's widgets are looked up through it, not through the
     * activity.
     */
    private View view;
    // The enrolment in progress: photo and fingerprint as DialogActivity returned them.
    private Bitmap photo;
    /**
     * "two" for a two-finger capture; null means no fingerprint has been taken yet, which enroll
     * checks.
     */
    private String fingerNum;
    /**
     * The second template is an empty array with size 0 after a one-finger capture.
     */
    private byte[] template, template2;
    private int templateSize, templateSize2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hsDatabaseQuery = new HSDatabaseQuery(this);

        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layout;
        // Width tiers: a DEVICE_WIDTH of 1280 picks the _1200 layout, and anything under 1200 the
        // plain one.
        if (DEVICE_WIDTH >= 1600) {
            layout = R.layout.demo_verification_demo_1600;
        } else if (DEVICE_WIDTH >= 1200) {
            layout = R.layout.demo_verification_demo_1200;
        } else {
            layout = R.layout.demo_verification_demo;
        }
        view = ResizeViews.resizeViews(inflater.inflate(layout, null));
        ((RelativeLayout) findViewById(R.id.contents)).addView(view);

        // Each button gets its normal and pressed drawables, and its Runnable runs on click
        // through Util.button.
        button(R.id.input_photo, R.drawable.photo_input_btn_normal, R.drawable.photo_input_btn_pressed, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, DialogActivity.class);
                intent.putExtra("dialog", "camera");
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        });
        button(R.id.input_finger, R.drawable.finger_input_btn_normal, R.drawable.finger_input_btn_pressed, new Runnable() {
            @Override
            public void run() {
                startFingerDialog(REQUEST_FINGER);
            }
        });
        button(R.id.btn_enroll, R.drawable.enroll_btn_normal, R.drawable.enroll_btn_pressed, new Runnable() {
            @Override
            public void run() {
                enroll();
            }
        });
        button(R.id.btn_identify, R.drawable.verify_btn_normal, R.drawable.verify_btn_pressed, new Runnable() {
            @Override
            public void run() {
                startFingerDialog(REQUEST_IDENTIFY);
            }
        });
    }

    /** The scanner settings of the moment, for every fingerprint dialog, the user drawer's too. */
    @Override
    public void putFingerSettings(Intent intent) {
        // The same extras are read back by the fingerprint panel of DialogActivity.
        intent.putExtra("tempatetype", nTemplatetype.value());
        intent.putExtra("timeout", ntimeout);
        // The sensitivity decides which captured images count, so it goes to the scanner first.
        mBioMiniHandle.UFA_SetParameter(BioMiniAndroid.PARAM.SENSITIVITY, nsensitivity);
    }

    /**
     * Enrolment and identification use the same fingerprint panel; only the request code decides
     * whether the result becomes the pending template or the probe for identify.
     */
    private void startFingerDialog(int requestCode) {
        Intent intent = new Intent(mContext, DialogActivity.class);
        intent.putExtra("dialog", "finger");
        putFingerSettings(intent);
        startActivityForResult(intent, requestCode);
    }

    /**
     * DialogActivity returns its launching intent; a fingerprint adds "fingerNum", "template",
     * "templatesize" and, for two fingers, "template2" and "templatesize2". The user drawer's
     * results are handed on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog leaves the pending photo and fingerprint as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PHOTO:
                // The photo is read from the file the crop wrote, not from the intent; if it
                // cannot be decoded, photo is null and enroll refuses.
                photo = BitmapFactory.decodeFile(PHOTO_PATH);
                ((ImageView) view.findViewById(R.id.input_photo)).setImageBitmap(photo);
                break;
            case REQUEST_FINGER:
                fingerNum = data.getStringExtra("fingerNum");
                template = data.getByteArrayExtra("template");
                templateSize = data.getIntExtra("templatesize", 0);
                // For one finger template2 is reset, so a template from an earlier two-finger
                // capture cannot reach enroll.
                if ("two".equals(fingerNum)) {
                    template2 = data.getByteArrayExtra("template2");
                    templateSize2 = data.getIntExtra("templatesize2", 0);
                } else {
                    template2 = new byte[0];
                    templateSize2 = 0;
                }
                ((ImageView) view.findViewById(R.id.input_finger)).setImageResource(
                        "two".equals(fingerNum) ? R.drawable.user_list_finger_2 : R.drawable.user_list_finger_1);
                break;
            case REQUEST_IDENTIFY:
                identify(data);
                break;
            // The id and name come back because UserView put them on the intent that
            // DialogActivity returns.
            case UserView.REQUEST_PHOTO:
                modifyUserImage(BitmapFactory.decodeFile(PHOTO_PATH), data.getStringExtra("name"), data.getStringExtra("id"));
                break;
            case UserView.REQUEST_FINGER:
                // setFingerResult comes first, because fingerImage reads the intent it keeps.
                mUserView.setFingerResult(data);
                fingerImage(data.getStringExtra("id"));
                break;
            case UserView.REQUEST_DELETE:
                mUserView.deleteUser();
                break;
        }
    }

    /** Stores the user once name, photo and fingerprint are all given, then starts a new one. */
    private void enroll() {
        EditText et_name = (EditText) view.findViewById(R.id.et_name);
        String name = et_name.getText().toString().trim();
        // The name is trimmed first, so one of only spaces counts as empty.
        if (name.length() == 0 || photo == null || fingerNum == null) {
            Toast.makeText(mContext, "enter a name, a photo and a fingerprint", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] paths;
        try {
            // paths[0] is the big image and paths[1] the row image, as the UserVO constructor
            // takes them.
            paths = Util.saveUserImages(mContext, photo, name);
        } catch (IOException e) {
            Toast.makeText(mContext, "the photo could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // Template sizes are stored as strings; identify parses them back with Integer.parseInt.
        hsDatabaseQuery.insertUser(new UserVO(name, paths[0], paths[1], fingerNum, template,
                String.valueOf(templateSize), template2, String.valueOf(templateSize2), "1"));
        userView();

        // Clearing photo and fingerNum makes the next enrolment need a new photo and a new
        // capture; the old template bytes stay but cannot be used without them.
        et_name.setText("");
        photo = null;
        fingerNum = null;
        ((ImageView) view.findViewById(R.id.input_photo)).setImageDrawable(null);
        ((ImageView) view.findViewById(R.id.input_finger)).setImageDrawable(null);
    }

    /**
     * Loads the enrolled templates into the enrolment arrays (at most their 50 slots) and compares
     * the captured one with each user's first and, for two fingers, second template.
     */
    private void identify(Intent data) {
        ArrayList<UserVO> users = hsDatabaseQuery.getUserList();
        // Users beyond the slots of pEnrolledUser are neither loaded nor compared.
        int count = Math.min(users.size(), pEnrolledUser.length);
        for (int i = 0; i < count; i++) {
            UserVO user = users.get(i);
            pEnrolledUser[i] = user.getUserName();
            // 2 when the stored fingerprint kind is "two", else 1; it decides whether the second
            // template is loaded and tried.
            nEnrolled[i] = "two".equals(user.getUserFingerPrintImg()) ? 2 : 1;
            ntemplateSize1[i][0] = Integer.parseInt(user.getUserFingerTemplate_size_1());
            // Only the stored size is copied into the slot, and that same size is passed to
            // UFA_Verify.
            System.arraycopy(user.getUserFingerTemplate_1(), 0, ptemplate1[i], 0, ntemplateSize1[i][0]);
            if (nEnrolled[i] == 2) {
                ntemplateSize11[i][0] = Integer.parseInt(user.getUserFingerTemplate_size_2());
                System.arraycopy(user.getUserFingerTemplate_2(), 0, ptemplate11[i], 0, ntemplateSize11[i][0]);
            }
        }
        // The captured probe goes into ptemplate2, with its size in ntemplateSize2[0].
        ntemplateSize2[0] = data.getIntExtra("templatesize", 0);
        System.arraycopy(data.getByteArrayExtra("template"), 0, ptemplate2, 0, ntemplateSize2[0]);

        // The security level is applied just before comparing; the sensitivity was applied in
        // putFingerSettings before capture.
        mBioMiniHandle.UFA_SetParameter(BioMiniAndroid.PARAM.SECURITY_LEVEL, nsecuritylevel);

        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        ImageView photo_user_img = (ImageView) view.findViewById(R.id.photo_user_img);
        // A one-element array used as the out-parameter that UFA_Verify fills with the match
        // result.
        boolean[] verified = new boolean[1];
        for (int i = 0; i < count; i++) {
            mBioMiniHandle.UFA_Verify(ptemplate1[i], ntemplateSize1[i][0], ptemplate2, ntemplateSize2[0], verified);
            // The second template is tried only when the first did not match and the user enrolled
            // two fingers.
            if (!verified[0] && nEnrolled[i] == 2) {
                mBioMiniHandle.UFA_Verify(ptemplate11[i], ntemplateSize11[i][0], ptemplate2, ntemplateSize2[0], verified);
            }
            // The first match in list order wins, and its name and big photo are shown.
            if (verified[0]) {
                tv_user_name.setText(pEnrolledUser[i]);
                photo_user_img.setImageBitmap(BitmapFactory.decodeFile(users.get(i).getUserBigImg()));
                return;
            }
        }

        // No user matched: the name is cleared, the placeholder image is shown and the "verify"
        // dialog opens.
        tv_user_name.setText("");
        photo_user_img.setImageResource(R.drawable.demo_no_img);
        Intent intent = new Intent(mContext, DialogActivity.class);
        intent.putExtra("dialog", "verify");
        startActivity(intent);
    }

    private void button(int id, int normal, int pressed, Runnable action) {
        Util.button(view.findViewById(id), normal, pressed, action);
    }
}
