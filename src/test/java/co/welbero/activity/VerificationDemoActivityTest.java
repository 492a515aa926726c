/*
 * Tests the verification demo through the Demo helper, plus HSDatabaseQuery's return codes. Demo
 * enrols users with synthetic finger images and identifies a finger against them. identify returns
 * the matched user's name, or an empty string when nothing matches, and in that case the activity
 * starts a verify dialog.
 */
package co.welbero.activity;

import static co.welbero.activity.Demo.finger;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import co.welbero.database.HSDatabaseQuery;
import co.welbero.userlist.UserVO;

@RunWith(RobolectricTestRunner.class)
public class VerificationDemoActivityTest {

    @Test
    public void enrolsAndIdentifies() throws Exception {
        Demo d = new Demo();
        d.enroll("Ann", finger(1));
        d.enroll("Bob", finger(2), finger(3));
        assertEquals(2, d.a.mUserView.getUserList().size());

        assertEquals("Ann", d.identify(finger(1)));
        assertEquals("Bob", d.identify(finger(3)));
        // finger(4) was never enrolled, so it matches no one, and the activity starts
        // DialogActivity with dialog set to verify.
        assertEquals("", d.identify(finger(4)));
        assertEquals("verify", shadowOf(d.a).getNextStartedActivity().getStringExtra("dialog"));
    }

    @Test
    public void refusesAnEnrolmentWithoutAName() throws Exception {
        Demo d = new Demo();
        // A name made only of a space is refused with a toast, and nothing is stored.
        d.enroll(" ", finger(1));
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(new HSDatabaseQuery(d.a).getUserList().isEmpty());
    }

    @Test
    public void storingTellsWhetherTheUserWasKept() {
        HSDatabaseQuery query = new HSDatabaseQuery(RuntimeEnvironment.getApplication());
        byte[] template = new byte[400];
        // A user whose second field is null is refused with -1. The same user with that field set
        // is stored and returns 0, and only that one appears in the list.
        assertEquals(-1, query.insertUser(new UserVO("Ann", null, "row", "one", template, "400", new byte[0], "0", "1")));
        assertEquals(0, query.insertUser(new UserVO("Ann", "big", "row", "one", template, "400", new byte[0], "0", "1")));
        assertEquals(1, query.getUserList().size());
    }

    @Test
    public void identifiesAtTheSecurityLevelSet() throws Exception {
        Demo d = new Demo();
        d.enroll("Ann", finger(1));
        // Every pixel 8 off: close enough at level 4, too far at level 7.
        byte[] near = finger(1);
        for (int i = 0; i < near.length; i++) {
            near[i] ^= 8;
        }
        // nsecuritylevel is static and shared across tests, so it is restored in finally even if
        // an assertion fails.
        int level = BaseActivity.nsecuritylevel;
        try {
            BaseActivity.nsecuritylevel = 4;
            assertEquals("Ann", d.identify(near));
            BaseActivity.nsecuritylevel = 7;
            assertEquals("", d.identify(near));
        } finally {
            BaseActivity.nsecuritylevel = level;
        }
    }
}
