/*
 * Robolectric tests of UserView, the left drawer that lists enrolled users. They cover opening a
 * user's detail, editing its name, photo and fingers, deleting with confirmation, and coping with
 * a row image file that is gone. open drives everything through Demo as a user would. stored
 * queries the database afresh on each call, so assertions see what was saved rather than what the
 * view holds. BaseActivity.isLeftUserInfo tracks detail mode, and a back press clears it.
 */
package co.welbero.userlist;

import static co.welbero.activity.Demo.finger;
import static co.welbero.activity.Demo.touch;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import co.norlezo.R;
import co.welbero.activity.BaseActivity;
import co.welbero.activity.Demo;
import co.welbero.database.HSDatabaseQuery;

@RunWith(RobolectricTestRunner.class)
public class UserViewTest {

    private Demo d;
    private UserView view;

    /** Enrols the users, opens the drawer and taps the row of user i, as a user would. */
    private void open(int i, String... names) throws Exception {
        d = new Demo();
        for (int n = 0; n < names.length; n++) {
            d.enroll(names[n], finger(n + 1));
        }
        d.tap(R.id.leftBtn);
        Demo.idle(200);
        view = (UserView) d.a.findViewById(R.id.userview);
        View list = view.getChildAt(0);
        assertTrue(list instanceof CustomListView);
        // At 320 px wide the rows are 48 px apart and the first one's tap band is 20 to 68 px.
        touch(list, 44 + 48 * i);
        // The list is drawn once into an off-screen 320 by 480 bitmap, the width the row spacing
        // above assumes, so it renders with the touch applied before the tests read the detail
        // views.
        list.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
    }

    private UserVO stored(int i) {
        return new HSDatabaseQuery(d.a).getUserList().get(i);
    }

    @Test
    public void opensAUserAndKeepsItsChanges() throws Exception {
        open(1, "Ann", "Bob");
        assertTrue(BaseActivity.isLeftUserInfo);
        EditText name = (EditText) view.findViewById(R.id.edit_username);
        assertEquals("Bob", name.getText().toString());

        name.setText("Rob");
        touch(view.findViewById(R.id.btn_update), 0);
        assertEquals("Rob", stored(1).getUserName());

        String big = stored(1).getUserBigImg();
        touch(view.findViewById(R.id.btn_user_img_edit), 0);
        // The new photo is the solid colour 0xFF0000FF. A decoded pixel must therefore be strongly
        // blue with little red, and the stored path must change too.
        d.photo(0xFF0000FF);
        UserVO rob = stored(1);
        assertNotEquals(big, rob.getUserBigImg());
        int pixel = BitmapFactory.decodeFile(rob.getUserBigImg()).getPixel(20, 20);
        assertTrue((pixel & 0xFF) > 200 && (pixel >> 16 & 0xFF) < 50);

        touch(view.findViewById(R.id.btn_user_finger_edit), 0);
        d.finger(finger(5), finger(6));
        assertTrue(view.isFingerCaptured);
        // After two new fingers, the stored finger field reads two. Only the new prints identify
        // the user; the old one no longer matches.
        assertEquals("two", stored(1).getUserFingerPrintImg());
        assertEquals("Rob", d.identify(finger(6)));
        assertEquals("", d.identify(finger(2)));

        d.a.onBackPressed();
        assertFalse(BaseActivity.isLeftUserInfo);
        // Back leaves detail mode and makes the list visible again.
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
    }

    @Test
    public void deletesOnlyOnceConfirmed() throws Exception {
        open(0, "Ann");
        touch(view.findViewById(R.id.btn_delete), 0);
        // Cancel keeps the user. Only OK removes it, from both the view and the database.
        d.delete(R.id.btn_delete_cancel);
        assertEquals(1, view.getUserList().size());

        touch(view.findViewById(R.id.btn_delete), 0);
        d.delete(R.id.btn_delete_ok);
        assertEquals(0, view.getUserList().size());
        assertTrue(new HSDatabaseQuery(d.a).getUserList().isEmpty());
    }

    @Test
    public void anUnreadableRowImageLeavesTheCachedOnes() throws Exception {
        // A file that is gone decodes to null, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        d = new Demo();
        d.enroll("Ann", finger(1));
        d.enroll("Bob", finger(2));
        // With the second user's row image file deleted, only the first row can be decoded when
        // makeUserList rebuilds the list.
        new File(new HSDatabaseQuery(d.a).getUserList().get(1).getUserRowImg()).delete();
        view = (UserView) d.a.findViewById(R.id.userview);
        view.makeUserList();
        CustomListView.BitmapFileManager rows = ((CustomListView) view.getChildAt(0)).mBFManager;
        Bitmap ann = rows.getBitmap(0);
        assertNull(rows.getBitmap(1));
        // The unreadable row gives null without evicting or recycling the first row's cached
        // bitmap. The same object comes back and is still usable.
        assertSame(ann, rows.getBitmap(0));
        assertFalse(ann.isRecycled());
    }
}
