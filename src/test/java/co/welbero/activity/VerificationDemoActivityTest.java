package co.welbero.activity;

import static co.welbero.activity.Demo.finger;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import co.welbero.database.HSDatabaseQuery;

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
        assertEquals("", d.identify(finger(4)));
        assertEquals("verify", shadowOf(d.a).getNextStartedActivity().getStringExtra("dialog"));
    }
}
