/*
 * Filters a movie list down to the entries that are not YouTube and records where a chosen index
 * lands in the shorter list. Results live in static fields, so filterMoviesCurrentPos is
 * meaningful only after filterMovies, and each new call clears the list returned by the one
 * before.
 */
package com.dratatix.ntv.modules.main.movies;

import com.dratatix.ntv.entity.movies.Movie;

import java.util.ArrayList;
import java.util.List;

public class MovieFilterClass {
    /**
     * Shared by every caller; the returned list is this same instance, so it changes on the next
     * filterMovies call.
     */
    static List<Movie> movies = new ArrayList<>();
    /**
     * Stays 0 when the chosen entry is a YouTube one or the index is out of range.
     */
    static int currentPos = 0;
    final String TAG = getClass().getSimpleName();

    // Drops YouTube movies and remembers where the selected position lands in the filtered list
    public static List<Movie> filterMovies(List<Movie> moviesList,int currentVideoSlugPos){
        movies.clear();
        currentPos = 0;
        for (int i=0;i<moviesList.size();i++){
            if (!moviesList.get(i).getIsYoutube()){
                // Example: for [YouTube, B, C] and position 2, B is added first, so C gets index 1
                // and currentPos becomes 1.
                if (i==currentVideoSlugPos) currentPos = movies.size();
                movies.add(moviesList.get(i));
            }
        }

        return movies;
    }

    public static int filterMoviesCurrentPos(){
        return currentPos;

    }
}
