/*
 * Starts the app from its launcher as a guest and requires that the home's section list gets at
 * least one item, read from the in-process server.
 */
package com.dratatix.ntv;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.modules.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestCase {

    @Test
    public void guestStartLandsOnHomeWithServersSections() {
        MainActivity main = launch().get();

        RecyclerView sections = main.findViewById(R.id.channel_recycler_view);
        // Tests the adapter for null before counting, since the list may not have one yet;
        // `waitUntil` fails after 30 s.
        waitUntil("home sections", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
    }
}
