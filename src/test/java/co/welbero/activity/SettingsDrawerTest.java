/*
 * Robolectric tests for the settings drawer that DetailPage opens from its right button, an
 * AnimatedExpandableListView of four groups. Groups 0 to 2 hold seek bars for security level,
 * timeout and sensitivity, and each change must reach both the setting shared preferences and
 * BaseActivity's static fields. Group 3 picks the template type. The type can be changed only
 * while the user database is empty; once a user exists, it is read back from the stored templates.
 * openSettings must run before tapGroup or pref, because both use the page and list fields it
 * sets, and idle advances time so the drawer and expand animations can finish.
 */
package co.welbero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.biomini.BioMiniAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import co.norlezo.R;
import co.welbero.database.HSDatabaseQuery;
import co.welbero.userlist.UserVO;
import co.welbero.util.AnimatedExpandableListView;

@RunWith(RobolectricTestRunner.class)
public class SettingsDrawerTest {

    private DetailPage page;
    private AnimatedExpandableListView list;

    private void openSettings() {
        page = Robolectric.buildActivity(DetailPage.class, new Intent().putExtra("pageNo", "0")).setup().get();
        page.findViewById(R.id.rightBtn).performClick();
        idle();
        // The list is looked up again on each open, so a second openSettings works on the new
        // page's list.
        list = (AnimatedExpandableListView) page.findViewById(R.id.listView);
        assertTrue(list.isShown());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Unlike MainActivityTest.tap, this does not drain the looper; tapGroup calls idle after it.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Taps the header of a group, as shown in the list. */
    private void tapGroup(int group) {
        // The group number becomes a packed position and then a flat position, which is used as a
        // child index. This holds only while the list is scrolled to the top, so that flat
        // positions and child indices coincide.
        tap(list.getChildAt(list.getFlatListPosition(AnimatedExpandableListView.getPackedPositionForGroup(group))));
        idle();
    }

    private String pref(String key) {
        // Returns null when the key was never written.
        return page.getSharedPreferences("setting", 0).getString(key, null);
    }

    @Test
    public void groupsOpenOneAtATimeAndSeekBarsKeepTheirValues() {
        openSettings();
        tapGroup(0);
        assertTrue(list.isGroupExpanded(0));
        ((SeekBar) list.findViewById(R.id.right_seekBar)).setProgress(6);
        // row1_text is searched across the whole list, so it finds the label in whichever group is
        // open.
        assertEquals("6", ((TextView) list.findViewById(R.id.row1_text)).getText().toString());
        assertEquals("6", pref("securityLevel"));
        assertEquals(6, BaseActivity.nsecuritylevel);

        tapGroup(1);
        // Opening group 1 collapses group 0, so only one group is expanded at a time.
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
        ((SeekBar) list.findViewById(R.id.right_seekBar2)).setProgress(35);
        assertEquals("35", pref("timeOut"));
        assertEquals(35, BaseActivity.ntimeout);

        tapGroup(2);
        ((SeekBar) list.findViewById(R.id.right_seekBar3)).setProgress(3);
        assertEquals("3", pref("sensitivity"));
        assertEquals(3, BaseActivity.nsensitivity);
        tapGroup(2);
        assertFalse(list.isGroupExpanded(2));

        // Reopening builds a new DetailPage, so the 35 seen afterwards comes from the stored
        // settings, not from the old views.
        openSettings();
        tapGroup(1);
        assertEquals(35, ((SeekBar) list.findViewById(R.id.right_seekBar2)).getProgress());
        assertEquals("35", ((TextView) list.findViewById(R.id.row1_text)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void templateTypeIsChosenAndKeptWhileNoUserExists() {
        openSettings();
        // The qualifier gives a 1080 dp wide screen at mdpi, so DEVICE_WIDTH reads 1080 px.
        assertEquals(1080, BaseActivity.DEVICE_WIDTH);
        tapGroup(3);
        tap(list.findViewById(R.id.ansi));
        assertEquals("ANSI", pref("templateType"));
        assertEquals(BioMiniAndroid.TEMPLATE_TYPE.ANSI378, BaseActivity.nTemplatetype);

        openSettings();
        tapGroup(3);
        // With no users, the type chosen earlier carries over into the new page and can still be
        // changed.
        assertEquals(BioMiniAndroid.TEMPLATE_TYPE.ANSI378, BaseActivity.nTemplatetype);
        tap(list.findViewById(R.id.iso));
        assertEquals("ISO", pref("templateType"));
    }

    @Test
    public void templateTypeIsRefusedAndReadFromStoredTemplatesOnceAUserExists() {
        byte[] iso = new byte[1024];
        iso[0] = 'F';
        iso[10] = 1;
        UserVO user = new UserVO("Ann", "big", "row", "one", iso, "400", new byte[1024], "0", "1");
        // With this user stored, group 3 takes its type from the stored template instead of from
        // preferences.
        new HSDatabaseQuery(RuntimeEnvironment.getApplication()).insertUser(user);

        openSettings();
        // The preference is written after the page opened. The assertions then show that the
        // stored template wins and overwrites the preference back to ISO.
        page.getSharedPreferences("setting", 0).edit().putString("templateType", "ANSI").commit();
        tapGroup(3);
        assertEquals(BioMiniAndroid.TEMPLATE_TYPE.ISO19794_2, BaseActivity.nTemplatetype);
        assertEquals("ISO", pref("templateType"));

        // Choosing another type is refused with a toast and changes neither the static field nor
        // the preference.
        tap(list.findViewById(R.id.norlezo));
        assertEquals("delete all user to change template type", ShadowToast.getTextOfLatestToast());
        assertEquals(BioMiniAndroid.TEMPLATE_TYPE.ISO19794_2, BaseActivity.nTemplatetype);
        assertEquals("ISO", pref("templateType"));
    }
}
