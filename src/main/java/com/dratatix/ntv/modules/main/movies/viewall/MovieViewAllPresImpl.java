/*
 * Connects MovieListFragmentForViewAll to MovieViewAllDataModel. Page requests pass from the view
 * to the data model, and the data model's results pass back to the view unchanged.
 */
package com.dratatix.ntv.modules.main.movies.viewall;

import com.dratatix.ntv.entity.movies.MovieViewAllData;
import com.dratatix.ntv.modules.main.movies.MovieApiInterface;

public class MovieViewAllPresImpl implements MovieApiInterface.MovieViewAllListener, MovieApiInterface.MovieViewAllPresenter {
    MovieApiInterface.MovieViewAllView view;
    MovieApiInterface.MovieViewAllInteractor interactor;

    public MovieViewAllPresImpl(MovieApiInterface.MovieViewAllView view) {
        this.view = view;
        // The presenter is the data model's listener, so each result the data model reports
        // reaches the view through the two callbacks below.
        interactor = new MovieViewAllDataModel(this);
    }

    @Override
    public void onFinishedGettingMovieViewAllData(MovieViewAllData movieViewAllData, int position) {
        view.onFinishedGettingMovieViewAllData(movieViewAllData, position);
    }

    @Override
    public void onErrorGettingMovieViewAllData(String errorMessage) {
        view.onErrorGettingMovieViewAllData(errorMessage);
    }

    @Override
    public void getMoviePlayData(String authToken, int categoryId, final int page, int tabPosition, String sectionType, String sectionCategory) {
        interactor.getMoviePlayData(authToken, categoryId, page, tabPosition, sectionType, sectionCategory);
    }
}
