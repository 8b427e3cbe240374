/*
 * Retrofit endpoint declarations for movie streams, category pages, banners, the movie list and
 * movie details, plus the contracts for the movie screens' views, presenters, interactors and
 * listeners. Each endpoint takes the Authorization header as an argument and returns an RxJava
 * Observable of a Retrofit Response, so callers can read the HTTP status and body themselves. For
 * each screen the presenter and interactor share one request signature, and the listener and view
 * share one set of callbacks, so a presenter can pass a request down and relay the result or error
 * message up to its view unchanged.
 */
package com.dratatix.ntv.modules.main.movies;

import com.dratatix.ntv.entity.movies.MovieBannerData;
import com.dratatix.ntv.entity.movies.MovieMainData;
import com.dratatix.ntv.entity.movies.MovieViewAllData;
import com.dratatix.ntv.entity.movies.SingleMovieData;
import com.dratatix.ntv.entity.movies.Streaming;
import com.dratatix.ntv.entity.movies.StreamingFailure;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths are relative, so Retrofit resolves them against the base URL of the Retrofit instance that
 * creates this interface.
 */
public interface MovieApiInterface {
    /**
     * Fetches a stream by slug rather than by movie id; the slug is sent as a query parameter.
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("ntv/movie/stream")
    Observable<Response<Streaming>> getStreamUrlVOD(@Header("Authorization") String auth, @Query("slug") String slugUrl);

    /**
     * The movie id is placed into the URL path, where Retrofit URL-encodes it; args goes out as
     * the "with" query parameter.
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("movies/{movie_id}/playable")
    Observable<Response<Streaming>> getStreamUrl(@Header("Authorization") String auth, @Path("movie_id") String movieId, @Query("with") String args);


    /**
     * One page of a category; page numbers start at 1, as the view-all activity first asks for
     * page 1.
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("movies/all/category")
    Observable<Response<MovieViewAllData>> getCategoryData(@Header("Authorization") String auth, @Query("category_id") int categoryId, @Query("page") int page, @Query("with") String args);

    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("banners")
    Observable<Response<MovieBannerData>> getMovieBanners(@Header("Authorization") String auth, @Query("with") String args);

    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("movies/all")
    Observable<Response<MovieMainData>> getMovieData(@Header("Authorization") String auth);



    @Headers("Content-Type:application/json")
    @GET("movie/detail/{movie-id}")
    Observable<Response<SingleMovieData>> singleMovie(@Header("Authorization") String auth, @Path("movie-id") String movieId);


    /**
     * Request side of the paged category screen; scrollCount is 1 for the first load and 2 for
     * pages loaded on scroll.
     */
    interface MovieViewAllInteractor {
        void getMoviePlayData(String auth, int categoryId, int page, int scrollCount, String args, String type);
    }

    interface MovieViewAllPresenter {
        void getMoviePlayData(String auth, int categoryId, int page, int scrollCount, String args, String type);
    }

    /**
     * Results come back with the page number so the view can tell a first load from an appended
     * page.
     */
    interface MovieViewAllListener {
        void onFinishedGettingMovieViewAllData(MovieViewAllData movieViewAllData, int page);
        void onErrorGettingMovieViewAllData(String message);
    }

    interface MovieViewAllView {
        void onFinishedGettingMovieViewAllData(MovieViewAllData movieViewAllData, int page);
        void onErrorGettingMovieViewAllData(String message);
    }

    interface MoviePlayInteractor {
        void getMoviePlayData(String auth, String movieId, String type, String structure);
    }

    interface MoviePlayPresenter {
        void getMoviePlayData(String auth, String movieId, String type, String structure);
    }

    /**
     * Both success callbacks share one name; Java picks the overload from the argument's static
     * type, Streaming or StreamingFailure.
     */
    interface MoviePlayListener {
        void onFinishedGettingMoviePlayData(Streaming movie);
        void onFinishedGettingMoviePlayData(StreamingFailure failure);
        void onErrorGettingMoviePlayData(String message);
    }

    interface MoviePlayView {
        void onFinishedGettingMoviePlayData(Streaming movie);
        void onFinishedGettingMoviePlayData(StreamingFailure failure);
        void onErrorGettingMoviePlayData(String message);
    }

    /**
     * One interactor serves two independent requests, and each reports through its own pair of
     * callbacks in MovieListener.
     */
    interface MovieInteractor {
        void getMovieData(String auth);
        void getMovieBannerData(String auth, String args);
    }

    interface MoviePresenter {
        void getMovieData(String auth);
        void getMovieBannerData(String auth, String args);
    }

    interface MovieListener {
        void onFinishedGettingMovieData(MovieMainData movieMainData);
        void onErrorGettingMovieData(String message);
        void onFinishedGettingMovieBannerData(MovieBannerData movieBannerData);
        void onErrorGettingMovieBannerData(String message);
    }

    interface MovieView {
        void onFinishedGettingMovieData(MovieMainData movieMainData);
        void onErrorGettingMovieData(String message);
        void onFinishedGettingMovieBannerData(MovieBannerData movieBannerData);
        void onErrorGettingMovieBannerData(String message);
    }
}
