/*
 * Relays movie stream requests from a MoviePlayView to a MoviePlayingDataModel, and relays each of
 * the three possible results back to the view unchanged. The presenter builds its own data model
 * and passes itself in as the listener, so results always pass through here on their way to the
 * view.
 */
package com.dratatix.ntv.modules.main.movies.playing;

import com.dratatix.ntv.entity.movies.Streaming;
import com.dratatix.ntv.entity.movies.StreamingFailure;
import com.dratatix.ntv.modules.main.movies.MovieApiInterface;

public class MoviePlayingPresImpl implements
        MovieApiInterface.MoviePlayListener,
        MovieApiInterface.MoviePlayPresenter {

    MovieApiInterface.MoviePlayView view;
    MovieApiInterface.MoviePlayInteractor interactor;

    public MoviePlayingPresImpl(MovieApiInterface.MoviePlayView view) {
        this.view = view;
        // `this` is handed over as the listener, so the data model's callbacks reach the
        // forwarding methods below.
        interactor = new MoviePlayingDataModel(this);
    }

    @Override
    public void getMoviePlayData(String authToken, String movie_id, String type, String getDataModeFromApi) {
        interactor.getMoviePlayData(authToken, movie_id, type, getDataModeFromApi);
    }

    @Override
    public void onFinishedGettingMoviePlayData(Streaming streaming) {
        view.onFinishedGettingMoviePlayData(streaming);
    }

    @Override
    public void onFinishedGettingMoviePlayData(StreamingFailure streamingFailure) {
        view.onFinishedGettingMoviePlayData(streamingFailure);
    }

    @Override
    public void onErrorGettingMoviePlayData(String error) {
        view.onErrorGettingMoviePlayData(error);
    }
}
