package co.welbero.userlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.norlezo.R;
import co.welbero.activity.BaseActivity;
import co.welbero.database.HSDatabaseQuery;
import co.welbero.util.DialogActivity;
import co.welbero.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The user drawer's content: the enrolled users' row images in a CustomListView, or one user's
 * detail, where the name, photo and fingerprint are changed and the user is deleted. The photo,
 * fingerprint and delete go through DialogActivity; the activity hands the results back through
 * modifyUserImage, setFingerResult with fingerImage, and deleteUser.
 */
public class UserView extends RelativeLayout {

    /** Request codes of the DialogActivity panels started from the detail. */
    public static final int REQUEST_PHOTO = 101;
    /**
     * These share the activity's onActivityResult with its own codes 1 to 3, so they must stay
     * distinct.
     */
    public static final int REQUEST_FINGER = 102;
    public static final int REQUEST_DELETE = 103;

    /**
     * Implemented by the activity holding the drawer: it puts the scanner settings ("tempatetype",
     * "timeout") on a fingerprint dialog's intent, since they are the activity's to read.
     */
    public interface FingerSettings {
        void putFingerSettings(Intent intent);
    }

    // The view of the latest activity, for the static showUserList that BaseActivity calls.
    private static UserView current;

    /**
     * Reset when a detail opens, and set only after fingerImage has stored a new fingerprint.
     */
    public boolean isFingerCaptured = false;
    private Context ctx;
    private HSDatabaseQuery hsDatabaseQuery;
    private ArrayList<UserVO> userList = new ArrayList<UserVO>();
    private CustomListView listView;
    private View detail;
    // The user shown in the detail.
    private UserVO user;
    // The last fingerprint result handed over by the activity.
    private Intent fingerData;

    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before anything else. The context must be an Activity that implements
     * FingerSettings, because startDialog casts it to both.
     */
    public void setCtx(Context context) {
        ctx = context;
        current = this;
        hsDatabaseQuery = new HSDatabaseQuery(ctx);

        // Detail layouts by width, the same tiers as BaseActivity's drawers.
        int layout;
        if (BaseActivity.DEVICE_WIDTH >= 1600) {
            layout = R.layout.userlist_detail_info_1600;
        } else if (BaseActivity.DEVICE_WIDTH >= 1200) {
            layout = R.layout.userlist_detail_info_1200;
        } else if (BaseActivity.DEVICE_WIDTH > 1000) {
            layout = R.layout.userlist_detail_info_1080;
        } else if (BaseActivity.DEVICE_WIDTH >= 800) {
            layout = R.layout.userlist_detail_info_800;
        } else {
            layout = R.layout.userlist_detail_info;
        }
        detail = ResizeViews.resizeViews(View.inflate(ctx, layout, null));
        detail.setVisibility(View.GONE);
        // The detail is added first; the list is later inserted at index 0, so the detail draws
        // above it.
        addView(detail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        Util.button(detail.findViewById(R.id.btn_update), R.drawable.update_sm_btn_normal, R.drawable.update_sm_btn_pressed, new Runnable() {
            @Override
            public void run() {
                // The row image carries the name, so a new name remakes the images from the photo.
                String name = ((EditText) detail.findViewById(R.id.edit_username)).getText().toString();
                // The id is passed in the same string form of userSeq that findUser matches.
                modifyUserImage(BitmapFactory.decodeFile(user.getUserBigImg()), name, String.valueOf(user.getUserSeq()));
            }
        });
        Util.button(detail.findViewById(R.id.btn_user_img_edit), R.drawable.edit_btn_normal, R.drawable.edit_btn_pressed, new Runnable() {
            @Override
            public void run() {
                startDialog("camera", REQUEST_PHOTO);
            }
        });
        Util.button(detail.findViewById(R.id.btn_user_finger_edit), R.drawable.edit_btn_normal, R.drawable.edit_btn_pressed, new Runnable() {
            @Override
            public void run() {
                startDialog("finger", REQUEST_FINGER);
            }
        });
        Util.button(detail.findViewById(R.id.btn_delete), R.drawable.delete_sm_btn_normal, R.drawable.delete_sm_btn_pressed, new Runnable() {
            @Override
            public void run() {
                startDialog("delete", REQUEST_DELETE);
            }
        });

        makeUserList();
    }

    /** Never null: the settings drawer reads its size on every screen. */
    public ArrayList<UserVO> getUserList() {
        return userList;
    }

    /** Loads the users again and rebuilds the list, which stays hidden while a detail shows. */
    public void makeUserList() {
        // This replaces the list with new objects, so a UserVO held from the old list is no longer
        // found in it.
        userList = hsDatabaseQuery.getUserList();
        if (listView != null) {
            removeView(listView);
        }
        listView = new CustomListView(ctx, this, BaseActivity.DEVICE_WIDTH);
        // INVISIBLE, not GONE, so the list is laid out and CustomListView measures its height.
        listView.setVisibility(detail.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        // Index 0 keeps the list beneath the detail in drawing order.
        addView(listView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Called from CustomListView's onDraw, so it only switches visibility and never removes a
     * view while the list draws.
     */
    public void showUserDetail(int i) {
        user = userList.get(i);
        isFingerCaptured = false;
        fillDetail();
        // Tells BaseActivity a detail is open.
        BaseActivity.isLeftUserInfo = true;
        listView.setVisibility(View.INVISIBLE);
        detail.setVisibility(View.VISIBLE);
    }

    public static void showUserList() {
        BaseActivity.isLeftUserInfo = false;
        // Acts on the view of the latest setCtx, which must have run.
        current.detail.setVisibility(View.GONE);
        current.listView.setVisibility(View.VISIBLE);
    }

    /** Makes the user's big and row images from the photo and the name, and stores both. */
    public void modifyUserImage(Bitmap bmp, String name, String ID) {
        // findUser returns null for an id not in userList. The user field follows the id so
        // fillDetail shows this user.
        UserVO vo = user = findUser(ID);
        String[] paths;
        try {
            // The new images are written before the old files are deleted, so a failed save leaves
            // the record and its images unchanged.
            paths = Util.saveUserImages(ctx, bmp, name);
        } catch (IOException e) {
            Toast.makeText(ctx, "the photo could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        new File(vo.getUserBigImg()).delete();
        new File(vo.getUserRowImg()).delete();
        vo.setUserName(name);
        vo.setUserBigImg(paths[0]);
        vo.setUserRowImg(paths[1]);
        hsDatabaseQuery.updateUser(vo);
        // The reloaded list holds new objects; the detail goes on showing vo, the stored values.
        makeUserList();
        fillDetail();
    }

    /** Keeps DialogActivity's fingerprint result for fingerImage. */
    public void setFingerResult(Intent data) {
        fingerData = data;
    }

    /**
     * Stores the fingerprint result given to setFingerResult as the user's templates; for one
     * finger the second template is empty with size "0".
     */
    public void fingerImage(String NID) {
        UserVO vo = user = findUser(NID);
        // setFingerResult must have been given this result first. A null fingerData throws here.
        String fingerNum = fingerData.getStringExtra("fingerNum");
        vo.setUserFingerPrintImg(fingerNum);
        vo.setUserFingerTemplate_1(fingerData.getByteArrayExtra("template"));
        vo.setUserFingerTemplate_size_1(String.valueOf(fingerData.getIntExtra("templatesize", 0)));
        if ("two".equals(fingerNum)) {
            vo.setUserFingerTemplate_2(fingerData.getByteArrayExtra("template2"));
            vo.setUserFingerTemplate_size_2(String.valueOf(fingerData.getIntExtra("templatesize2", 0)));
        } else {
            vo.setUserFingerTemplate_2(new byte[0]);
            vo.setUserFingerTemplate_size_2("0");
        }
        hsDatabaseQuery.updateUser(vo);
        isFingerCaptured = true;
        makeUserList();
        fillDetail();
    }

    /** Deletes the user shown in the detail, once DialogActivity "delete" confirmed it. */
    public void deleteUser() {
        // The record goes first, then its images. The user field still names the deleted user
        // until the next showUserDetail.
        hsDatabaseQuery.deleteUser(user);
        new File(user.getUserBigImg()).delete();
        new File(user.getUserRowImg()).delete();
        makeUserList();
        showUserList();
    }

    private UserVO findUser(String ID) {
        for (UserVO vo : userList) {
            // Ids are compared as the string form of userSeq, so "7" matches seq 7 and " 7"
            // matches nothing.
            if (String.valueOf(vo.getUserSeq()).equals(ID)) {
                return vo;
            }
        }
        return null;
    }

    private void fillDetail() {
        ((ImageView) detail.findViewById(R.id.image_user_img)).setImageBitmap(BitmapFactory.decodeFile(user.getUserBigImg()));
        ((EditText) detail.findViewById(R.id.edit_username)).setText(user.getUserName());
        ((ImageView) detail.findViewById(R.id.image_user_finger)).setImageResource(
                "two".equals(user.getUserFingerPrintImg()) ? R.drawable.user_list_finger_2 : R.drawable.user_list_finger_1);
    }

    /** The user's id and name ride on the intent, which DialogActivity hands back as the result. */
    private void startDialog(String dialog, int requestCode) {
        Intent intent = new Intent(ctx, DialogActivity.class);
        intent.putExtra("dialog", dialog);
        // Sent as a string, the form findUser and the activity's handler expect.
        intent.putExtra("id", String.valueOf(user.getUserSeq()));
        intent.putExtra("name", user.getUserName());
        if ("finger".equals(dialog)) {
            ((FingerSettings) ctx).putFingerSettings(intent);
        }
        ((Activity) ctx).startActivityForResult(intent, requestCode);
    }
}
