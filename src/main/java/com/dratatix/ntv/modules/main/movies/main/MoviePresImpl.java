/*
 * Each call from the view goes to MovieDataModel, which holds this object as its listener; each of
 * the four success or error callbacks goes to the view's method of the same name. The movie list
 * and the banner data are two separate requests with their own callbacks.
 */
package com.dratatix.ntv.modules.main.movies.main;

import com.dratatix.ntv.entity.movies.MovieBannerData;
import com.dratatix.ntv.entity.movies.MovieMainData;
import com.dratatix.ntv.modules.main.movies.MovieApiInterface;

/**
 * Presenter that passes requests from the view to MovieDataModel and passes results back
 * unchanged.
 */
public class MoviePresImpl implements MovieApiInterface.MovieListener, MovieApiInterface.MoviePresenter {
    MovieApiInterface.MovieView view;
    MovieApiInterface.MovieInteractor interactor;

    public MoviePresImpl(MovieApiInterface.MovieView view) {
        this.view = view;
        // Handing this to MovieDataModel in the constructor is how the answers of both requests
        // come back to the on... methods below.
        interactor = new MovieDataModel(this);
    }

    @Override
    public void getMovieData(String authToken) {
        interactor.getMovieData(authToken);
    }

    @Override
    public void getMovieBannerData(String authToken, String args) {
        // args is passed on as it is; this class neither reads nor checks it.
        interactor.getMovieBannerData(authToken, args);
    }

    @Override
    public void onFinishedGettingMovieData(MovieMainData movieMainData) {
        view.onFinishedGettingMovieData(movieMainData);
    }

    @Override
    public void onErrorGettingMovieData(String errorMessage) {
        view.onErrorGettingMovieData(errorMessage);
    }

    @Override
    public void onFinishedGettingMovieBannerData(MovieBannerData movieBannerData) {
        view.onFinishedGettingMovieBannerData(movieBannerData);
    }

    @Override
    public void onErrorGettingMovieBannerData(String errorMessage) {
        view.onErrorGettingMovieBannerData(errorMessage);
    }
}
