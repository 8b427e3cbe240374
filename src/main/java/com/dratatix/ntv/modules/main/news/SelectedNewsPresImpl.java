/*
 * Connects a SelectedNewsView to a SelecteNewsModel it creates with itself as listener. Requests
 * for categories and pages are forwarded to the model, and the single NewsData result or error
 * message goes back to the view unchanged.
 */
package com.dratatix.ntv.modules.main.news;

import com.dratatix.ntv.entity.news.NewsData;

import java.util.List;

public class SelectedNewsPresImpl implements NewsApiInterface.SelectedNewsListener,  NewsApiInterface.SelectedNewsPresenter {
    NewsApiInterface.SelectedNewsView view;
    NewsApiInterface.SelectedNewsInteractor interactor;

    public SelectedNewsPresImpl(NewsApiInterface.SelectedNewsView view) {
        this.view = view;
        // Passing this as listener routes the model's results to takeNewsCategoryList and onError.
        interactor = new SelecteNewsModel(this);
    }

    @Override
    public void getSelectedNews(List<String> category, int pageId) {
        interactor.askSelectedNewsList(category, pageId);
    }

    @Override
    public void takeNewsCategoryList(NewsData newsList) {
        view.setSelectedNews(newsList);
    }

    @Override
    public void onError(String msg) {
        view.onError(msg);
    }
}
