package co.welbero.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.norlezo.R;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        DetailPage a = Robolectric.buildActivity(DetailPage.class, new Intent().putExtra("pageNo", "9")).setup().get();
        a.findViewById(R.id.rightBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.findViewById(R.id.listView));
        assertEquals(View.VISIBLE, ((View) a.findViewById(R.id.listView).getParent()).getVisibility());
    }
}
