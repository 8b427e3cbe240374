/*
 * Covers the Movies tab inside MainActivity: banners and category rows loaded from the server, and
 * the tab shown again once the server address is out of reach. It also covers View all for a
 * logged-in user and a guest, opening a movie or a banner's ad, and search suggestions. moviesTab
 * opens the tab and waits for rows before returning the fragment's container. row narrows lookups
 * to one category, so tests search inside a single row. Started activities are checked as intents
 * without being run, except the detail, which is followed.
 */
package com.dratatix.ntv.modules.main.movies.main;

import static com.dratatix.ntv.modules.main.MediaSteps.ancestor;
import static com.dratatix.ntv.modules.main.MediaSteps.frames;
import static com.dratatix.ntv.modules.main.MediaSteps.logIn;
import static com.dratatix.ntv.modules.main.MediaSteps.openTab;
import static com.dratatix.ntv.modules.main.MediaSteps.pauseFrames;
import static com.dratatix.ntv.modules.main.MediaSteps.waitFor;
import static com.dratatix.ntv.modules.main.MediaSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.movies.MovieViewAllActivity;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.modules.main.movies.search.MovieSearchActivity;
import com.dratatix.ntv.utils.AdsWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Movies tab (J1) and its category rows (J2): banners and rows from the server, the cache,
 * "View all", a movie's detail and the search box.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieFragmentTest extends AppTestCase {

    @Before
    public void framesPaused() {
        pauseFrames();
    }

    /**
     * Returns main_container, the tab's root, rather than the list, so callers can also reach the
     * banner slider and other views outside the rows.
     */
    private static View moviesTab(MainActivity main) {
        openTab(main, R.id.navigation_movies);
        RecyclerView rows = main.findViewById(R.id.movie_list);
        // The adapter check comes first, so the Comedy lookup runs only once the list has an
        // adapter; a Comedy header marks the rows as loaded.
        waitFor("the movie rows", () -> rows.getAdapter() != null && withText(rows, "Comedy") != null);
        return main.findViewById(R.id.main_container);
    }

    /** The row of the category whose header is title. */
    private static View row(View tab, String title) {
        // The parent of a header's linear_header ancestor holds both that header and the
        // category's movies, so lookups on the result stay inside one category.
        return (View) ancestor(withText(tab, title), R.id.linear_header).getParent();
    }

    @Test
    public void guestSeesTheServersBannersAndCategoryRows() {
        View tab = moviesTab(launch().get());

        ViewPager banners = tab.findViewById(R.id.movieslider);
        // Three banner pages come from the server; one of them is the ad used in
        // bannersOpenTheirMovieOrTheirAd.
        assertEquals(3, banners.getAdapter().getCount());
        for (String title : new String[]{"Premium", "Recently Added", "Nepali Movies", "Documentaries", "Comedy"}) {
            assertNotNull(title, withText(tab, title));
        }
        View documentaries = row(tab, "Documentaries");
        assertNotNull(withText(documentaries, "Rivers of the Terai"));
        assertNotNull(withText(documentaries, "The Tea Garden"));
        // A single movie still to be bought shows its price; a free one no label.
        assertNotNull(withText(row(tab, "Nepali Movies"), "NRs 80.00"));
        assertEquals(View.GONE, ((View) withText(documentaries, "Rivers of the Terai").getParent()).findViewById(R.id.purchase).getVisibility());
    }

    @Test
    public void anOpenedTabIsShownAgainFromTheStoreWithoutTheServer() {
        MainActivity main = launch().get();
        moviesTab(main);
        // The tab is left and opened again, so the second look comes from a new visit, not the
        // views of the first.
        openTab(main, R.id.navigation_news);
        // The server is out of reach now.
        ApiManager.setServerAddress("http://localhost:1/");

        // The wait in moviesTab has to be met after the address change, so the Comedy header must
        // come from what the first visit stored.
        View tab = moviesTab(main);

        // Kathmandu Nights is a Nepali Movies item, so the stored rows carry movies as well as
        // headers.
        assertNotNull(withText(tab, "Kathmandu Nights"));
    }

    @Test
    public void viewAllOfAFullRowOpensItsGrid() {
        // Logged in, View all opens the grid; for a guest the same click gives a dialog instead,
        // as the next test shows.
        MainActivity main = logIn("ram", "ram-secret1");
        View tab = moviesTab(main);

        // Premium holds five movies, more than a row shows; Comedy three.
        assertEquals(View.GONE, row(tab, "Comedy").findViewById(R.id.header_view_all).getVisibility());
        View viewAll = row(tab, "Premium").findViewById(R.id.header_view_all);
        assertEquals(View.VISIBLE, viewAll.getVisibility());
        viewAll.performClick();

        Intent grid = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieViewAllActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("Premium", grid.getStringExtra("category_title"));
        // The grid gets both the header text and a separate lowercase key for the category, taken
        // from the tapped row.
        assertEquals("premium", grid.getStringExtra("typeSectionCategory"));
    }

    @Test
    public void guestIsAskedToLogInForViewAll() {
        MainActivity main = launch().get();
        View tab = moviesTab(main);

        row(tab, "Premium").findViewById(R.id.header_view_all).performClick();

        // A null here shows that a guest's click starts no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is searched in the dialog window's decor view, where the dialog's content is
        // laid out.
        assertNotNull(withText(dialog.getWindow().getDecorView(), "Please login to continue."));
    }

    @Test
    public void aMovieOfARowOpensItsDetail() {
        MainActivity main = launch().get();
        View tab = moviesTab(main);

        ((View) withText(row(tab, "Comedy"), "Lost in Pokhara").getParent()).performClick();

        MovieDetailActivity detail = follow(main, MovieDetailActivity.class).get();
        assertEquals("Lost in Pokhara", ((TextView) detail.findViewById(R.id.movie_detail_title)).getText().toString());
        // This Comedy movie's price view reads Package instead of an amount, while the Nepali
        // Movies single shows NRs 80.00 in its row.
        assertEquals("Package", ((TextView) detail.findViewById(R.id.movie_detail_price)).getText().toString());
    }

    @Test
    public void bannersOpenTheirMovieOrTheirAd() {
        MainActivity main = launch().get();
        View tab = moviesTab(main);
        ViewPager banners = tab.findViewById(R.id.movieslider);

        // The caption sits two levels below the page view that holds play_image, hence the two
        // getParent calls.
        View kathmandu = withText(banners, "New: Kathmandu Nights");
        ((View) kathmandu.getParent().getParent()).findViewById(R.id.play_image).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        ArrayList<Movie> movies = detail.getParcelableArrayListExtra("moviecategorytablist");
        // The detail gets the whole list and an index into it. If currentmoviepos is missing, the
        // -1 default makes get throw IndexOutOfBoundsException, so the test fails instead of
        // reading a wrong movie.
        assertEquals("Kathmandu Nights", movies.get(detail.getIntExtra("currentmoviepos", -1)).getMovieName());

        // Index 2 is the third and last banner. Passing false skips the scroll animation, and
        // frames() then lays the page out.
        banners.setCurrentItem(2, false);
        frames();
        // The ad's page shows only its image.
        View ad = null;
        // The pager's children are the pages it currently holds, not its items by index. The loop
        // keeps the last child whose movie_info is GONE; if none matches, ad stays null and the
        // click below fails.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).findViewById(R.id.movie_info).getVisibility() == View.GONE) {
                ad = banners.getChildAt(i);
            }
        }
        ad.findViewById(R.id.autoImage).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(AdsWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The ad's link travels in the url extra unchanged.
        assertEquals("https://ads.example/spring-offer", page.getStringExtra("url"));
    }

    @Test
    public void searchSuggestsMatchingMoviesAndOpensTheSearch() {
        MainActivity main = launch().get();
        moviesTab(main);
        // The fragment is found by the container id so the test can reach its searchMenuItem and
        // searchView fields directly.
        MovieFragment fragment = (MovieFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(fragment.searchMenuItem.isEnabled());
        // This works only after moviesTab has built the tab and its menu item is enabled.
        fragment.searchMenuItem.expandActionView();

        // submit=false only changes the text, which fills the suggestion list without starting a
        // search.
        fragment.searchView.setQuery("the", false);
        ListView suggestions = main.findViewById(R.id.search_listview);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        ArrayList<String> shown = new ArrayList<>();
        for (int i = 0; i < suggestions.getAdapter().getCount(); i++) {
            shown.add((String) suggestions.getAdapter().getItem(i));
        }
        // The first entry offers the query itself. Matching ignores case: Rivers of the Terai,
        // with a lowercase the, is listed with the two titles starting with The.
        assertEquals(Arrays.asList("Search For \"the\"", "The Last Monsoon", "Rivers of the Terai", "The Tea Garden"), shown);

        // submit=true takes the submit path, which starts MovieSearchActivity with the query as
        // its search extra.
        fragment.searchView.setQuery("the", true);
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieSearchActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("the", results.getStringExtra("search"));
    }
}
