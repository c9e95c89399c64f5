/*
 * Checks the unlockables list: it has five rows, row 2 shows the expected name and price, and
 * tapping rows 2 and 3 only shows a long "Coming soon" toast and stores no profile.
 */
package com.ralladex.homeless;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralladex.homeless.activities.settings.UnlockablesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class UnlockablesTest extends GameTestBase {
    @Test
    public void listShowsPricesAndTapSaysComingSoon() {
        ListView list = start(UnlockablesActivity.class).findViewById(R.id.list_unlockables);
        assertEquals(5, list.getAdapter().getCount());
        // Builds row 2 straight from the adapter, so no layout pass is needed to read its labels.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("$100,000 Game cash", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("$9.99", ((TextView) row.findViewById(R.id.item_price)).getText().toString());
        tapRow(list, 2);
        assertEquals("$100K Game cash for $9.99\nComing soon..", lastToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        tapRow(list, 3);
        assertEquals("Car for $1.99\nComing soon..", lastToast());
        assertNull(profile());
    }
}
