package com.dratatix.ntv.modules.main.movies.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.movie.PeopleLikeThisAdapter;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.movies.playing.MoviePlayingActivity;
import com.dratatix.ntv.modules.main.movies.playing.MoviePlayingYoutubeActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows one movie of "moviecategorytablist" with its details, a play button and the other movies
 * of "peoplealsoliked". A home item ("home" true) carries only its "slug", and is played by it at
 * once.
 */
public class MovieDetailActivity extends AppCompatActivity {

    ArrayList<Movie> movies;
    int position;
    Movie currentMovie;
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("home", false)) {
            // The stream of a home item is asked for by its slug, which only the YouTube player
            // does.
            Intent intent = new Intent(this, MoviePlayingYoutubeActivity.class);
            intent.putExtra("movieID", getIntent().getStringExtra("slug"));
            intent.putExtra("slug", true);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_movie_detail);

        movies = getIntent().getParcelableArrayListExtra("moviecategorytablist");
        ArrayList<Movie> peopleAlsoLiked = getIntent().getParcelableArrayListExtra("peoplealsoliked");
        from = getIntent().getStringExtra("from");
        position = getIntent().getIntExtra("currentmoviepos", 0);
        // When given, "currentmoviepid" picks the movie: some callers send its id (an int), others
        // its movie_id (a String).
        Object movieKey = getIntent().getExtras().get("currentmoviepid");
        for (int i = 0; movieKey != null && i < movies.size(); i++) {
            if (movieKey instanceof Integer ? movies.get(i).getIdMovie() == (Integer) movieKey
                    : movies.get(i).getMovieId().equalsIgnoreCase((String) movieKey)) {
                position = i;
            }
        }
        currentMovie = movies.get(position);

        ImageView poster = findViewById(R.id.movie_detail_poster);
        if (!currentMovie.getMoviePicture().equalsIgnoreCase("")) {
            Picasso.get().load(currentMovie.getMoviePicture()).placeholder(R.drawable.placeholder_movies).into(poster);
        }
        ((TextView) findViewById(R.id.movie_detail_title)).setText(currentMovie.getMovieName());
        ((RatingBar) findViewById(R.id.movie_detail_rating)).setRating(currentMovie.getMovieRating());
        ((TextView) findViewById(R.id.movie_detail_release)).setText("Release Year: " + currentMovie.getReleasedDate());
        ((TextView) findViewById(R.id.movie_detail_duration)).setText("Duration: " + currentMovie.getDuration());
        ((TextView) findViewById(R.id.movie_detail_director)).setText("Director: " + currentMovie.getDirector());
        ((TextView) findViewById(R.id.movie_detail_cast)).setText("Cast: " + currentMovie.getCasts());
        // A movie still to be bought shows what it costs: a package, or its own price.
        TextView price = findViewById(R.id.movie_detail_price);
        if (currentMovie.getExpiryFlag() || currentMovie.getPurchaseType().equalsIgnoreCase("buy")) {
            price.setVisibility(View.VISIBLE);
            price.setText(currentMovie.getType().equalsIgnoreCase("regular") ? "Package" : "NRs. " + currentMovie.getMoviePrice());
        }

        // The adapter leaves out the movie shown here, so one movie alone leaves nothing to list.
        if (peopleAlsoLiked != null && peopleAlsoLiked.size() > 1) {
            findViewById(R.id.movie_detail_people_like_this).setVisibility(View.VISIBLE);
            RecyclerView peopleRecyclerView = findViewById(R.id.movie_detail_people_recycler_view);
            peopleRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            peopleRecyclerView.setAdapter(new PeopleLikeThisAdapter(this, peopleAlsoLiked, position, false));
        }

        findViewById(R.id.movie_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((Button) findViewById(R.id.movie_detail_play)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMovie();
            }
        });
    }

    /**
     * YouTube movies play in their own player; the others in MoviePlayingActivity, which also sells
     * a movie still to be bought.
     */
    private void playMovie() {
        Intent intent;
        if (currentMovie.getIsYoutube()) {
            intent = new Intent(this, MoviePlayingYoutubeActivity.class);
            intent.putExtra("movieID", currentMovie.getMovieId());
        } else {
            intent = new Intent(this, MoviePlayingActivity.class);
            intent.putExtra("movieID", currentMovie.getMovieId());
            intent.putExtra("currentmoviepos", position);
            intent.putExtra("from", from);
            intent.putParcelableArrayListExtra("moviecategorytablist", movies);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Opened from a notification ("redirect"), there is no screen behind this one: back goes to the
     * movies tab.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra("redirect")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("position", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
