package com.dratatix.ntv.modules.main.viewmore;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.homedata.DatumHome;
import com.dratatix.ntv.entity.homedata.HomeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

/**
 * J10, a home section's "view more" screen, given the section the home tab stored: channels in two
 * columns, news in one, each followed page by page through the server's next_page_url as the list
 * reaches its end, until the last page.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewMoreActivityTest extends AppTestCase {

    @Test
    public void channelSectionShowsTwoColumnsAndPagesToTheLastChannel() {
        ViewMoreActivity more = viewMore("channel");
        RecyclerView list = more.findViewById(R.id.more_recyclerview);

        assertEquals("Live TV", ((TextView) more.findViewById(R.id.title_more)).getText().toString());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        scrollToEndUntil(list, 8);
    }

    @Test
    public void newsSectionShowsOneColumnAndPagesToTheLastStory() {
        ViewMoreActivity more = viewMore("news");
        RecyclerView list = more.findViewById(R.id.more_recyclerview);

        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        scrollToEndUntil(list, 10);
    }

    /** The screen opened on the home tab's section of slug, as the app stored it. */
    private static ViewMoreActivity viewMore(String slug) {
        Realm realm = Realm.getDefaultInstance();
        launch();
        waitUntil("the home sections", () -> realm.where(HomeData.class).findFirst() != null);
        DatumHome section = null;
        for (DatumHome row : realm.copyFromRealm(realm.where(HomeData.class).findFirst()).getData()) {
            if (row.getSlug().equals(slug)) {
                section = row;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("homeData", section);
        return Robolectric.buildActivity(ViewMoreActivity.class, intent).setup().get();
    }

    /** Scrolls the list to its end, as a user does, until it holds count rows and no more. */
    private static void scrollToEndUntil(RecyclerView list, int count) {
        waitUntil(count + " rows", () -> {
            list.scrollBy(0, 10_000);
            return list.getAdapter().getItemCount() >= count;
        });
        for (int i = 0; i < 5; i++) {
            list.scrollBy(0, 10_000);
            waitUntil("the list", () -> true);
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }
}
