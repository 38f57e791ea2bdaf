package com.dorritec.ui.activity;

import com.dorritec.AppTestBase;
import com.dorritec.R;
import com.dorritec.app.App;
import com.dorritec.utils.BaseUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startShowsTheStartAddressAndTheNearbyCars() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(BaseUtil.getApp() instanceof App);
        waitFor(() -> !a.nearList.isEmpty());
        assertFalse(text(a, R.id.start_tv).isEmpty());
        assertEquals(3, a.nearList.size());
        assertEquals("320400", a.cityCode);
    }
}
