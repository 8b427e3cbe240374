/*
 * Connects a NewsView to a NewsModel: requests from the view are forwarded to the model, and
 * results and error messages are passed back to the view unchanged. Each presenter creates its own
 * model with itself as the listener.
 */
package com.dratatix.ntv.modules.main.news;

import com.dratatix.ntv.entity.news.NewsData;

import java.util.List;

public class NewsPresImpl implements NewsApiInterface.NewsListener, NewsApiInterface.NewsPresenter {
    NewsApiInterface.NewsView      view;
    NewsApiInterface.NewsInteractor interactor;

    public NewsPresImpl(NewsApiInterface.NewsView view) {
        this.view = view;
        // Passing this as listener is what routes the model's callbacks to takeNewsList,
        // takePaginatedNewsList and onError below.
        interactor = new NewsModel(this);
    }

    @Override
    public void getNewsList(int id) {
        interactor.askNewsList(id);
    }

    @Override
    public void getPaginatedNewsList(String lastID) {
        interactor.askPaginatedNewsList(lastID);
    }

    @Override
    public void takeNewsList(List<NewsData> newsData) {
        view.setNewsList(newsData);
    }

    @Override
    public void takePaginatedNewsList(NewsData newsData) {
        view.setPaginatedNewsList(newsData);
    }

    @Override
    public void onError(String msg) {
        view.onError(msg);
    }
}
