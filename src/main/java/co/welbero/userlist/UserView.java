package co.welbero.userlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

// SKELETON: to be written (issue 6)
public class UserView extends RelativeLayout {
    public boolean isFingerCaptured = false;
    private ArrayList<UserVO> userList = new ArrayList<UserVO>();

    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCtx(Context context) {
    }

    public ArrayList<UserVO> getUserList() {
        return userList;
    }

    public void makeUserList() {
    }

    public void showUserDetail(int i) {
    }

    public static void showUserList() {
    }

    public void modifyUserImage(Bitmap bmp, String name, String ID) {
    }

    public void fingerImage(String NID) {
    }
}
