/*
 * Parses two package channels from JSON shaped as the server's, then shows them through
 * `NcellPackageListRecyclerViewAdapter` in a bare `RecyclerView` on a plain `AppCompatActivity`.
 * It waits until both rows are laid out and checks that each title view holds its channel's name,
 * in list order.
 */
package com.dratatix.ntv.adapter.ncellpackagepayment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.ncell.ChannelsItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J13: the channels of a package. Nothing in the app shows this list, so the test puts it in a
 * list of a plain screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NcellPackageListRecyclerViewAdapterTest extends AppTestCase {

    @Test
    public void packageChannelsAreListedByName() {
        // The first channel's logo points at an image path on the in-process server; the channel
        // names are what the test checks.
        List<ChannelsItem> channels = new Gson().fromJson("[{\"channel_name\": \"Cinema Max\", \"channel_logo\": \"" + server.address() + "images/cinema-max.png\"},"
                + " {\"channel_name\": \"Kids Zone\", \"channel_logo\": \"\"}]", new TypeToken<List<ChannelsItem>>() { }.getType());
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(new NcellPackageListRecyclerViewAdapter(screen, channels));
        // The list becomes the screen's content only after it has its layout manager and adapter,
        // so the rows come from the first layout.
        screen.setContentView(list);

        // Exactly two children means both items have rows; child 0 then holds the first item,
        // "Cinema Max".
        waitUntil("the rows", () -> list.getChildCount() == 2);
        assertEquals("Cinema Max", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Kids Zone", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
    }
}
