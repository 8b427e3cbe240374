/*
 * Reads the bought channels and movies from the default Realm once in onCreate and turns each into
 * a two-line string of name and expiry. It shows them in a plain ListView and makes an empty-state
 * view visible when there are none. The strings are built before the Realm is closed, because
 * Realm results cannot be read after close.
 */
package com.dratatix.ntv.modules.purchased;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.channels.Channel;
import com.dratatix.ntv.entity.movies.Movie;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists what the user has bought: the stored channels and movies whose purchase type is "bought",
 * each with its expiry.
 */
public class PurchasedItemsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_items);
        findViewById(R.id.purchased_back).setOnClickListener(v -> finish());

        Realm realm = Realm.getDefaultInstance();
        List<String> items = new ArrayList<>();
        // Channels are added before movies, so the list shows all channels first.
        for (Channel channel : realm.where(Channel.class).equalTo("purchaseType", "bought").findAll()) {
            items.add(channel.getChannelName() + "\n" + expiry(channel.isExpiryFlag(), channel.getExpiryDate()));
        }
        for (Movie movie : realm.where(Movie.class).equalTo("purchaseType", "bought").findAll()) {
            items.add(movie.getMovieName() + "\n" + expiry(movie.getExpiryFlag(), movie.getExpiryDate()));
        }
        // Only plain strings left the Realm, so closing here leaves the adapter with data it can
        // still read.
        realm.close();

        ListView listPurchased = findViewById(R.id.list_purchased);
        listPurchased.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        // The adapter is set even when the list is empty; only the no_purchased view changes
        // visibility.
        if (items.isEmpty()) {
            findViewById(R.id.no_purchased).setVisibility(View.VISIBLE);
        }
    }

    /**
     * When expired is true the date is ignored; otherwise a date d gives "Expires d", and a null
     * date gives "Expires null".
     */
    private String expiry(boolean expired, String expiryDate) {
        return expired ? "Expired" : "Expires " + expiryDate;
    }
}
