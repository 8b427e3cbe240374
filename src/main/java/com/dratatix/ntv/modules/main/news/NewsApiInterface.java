/*
 * Declares Retrofit endpoints for news categories, paginated news, source-filtered news and
 * category-wise data, plus the view, presenter, interactor and listener contracts for the news
 * screens. The contracts line up by signature: interactor ask* methods mirror presenter get*
 * methods, and listener take* callbacks carry the same payload types that views receive through
 * set* methods.
 */
package com.dratatix.ntv.modules.main.news;

import com.dratatix.ntv.entity.news.NewsCategory;
import com.dratatix.ntv.entity.news.NewsData;
import com.dratatix.ntv.entity.news.NewsDataCategoryWise;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NewsApiInterface {
    @GET("api/v3/news/categories")
    Observable<Response<NewsCategory>> getNewsDataSource();

    @GET
    Observable<Response<NewsData>> getNewsDataPaginated(@Url String url);

    /**
     * Retrofit repeats source[] once per list element, e.g. page 2 with ["a","b"] becomes
     * ?page=2&source[]=a&source[]=b.
     */
    @GET("api/v3/news")
    Observable<Response<NewsData>> getSelectedNews(
            @Query("page") int page,
            @Query(value = "source[]") List<String> list
    );

    interface NewsView {

        void onError(String error);

        void setNewsList(List<NewsData> newsDataList);

        void setPaginatedNewsList(NewsData newsDataPaged);
    }

    interface SelectedNewsView {

        void onError(String error);

        void setSelectedNews(NewsData newsData);
    }

    interface NewsPresenter {

        void getNewsList(int page);

        void getPaginatedNewsList(String link);
    }

    interface SelectedNewsPresenter {
        void getSelectedNews(List<String> list, int page);
    }

    interface NewsInteractor {

        void askNewsList(int page);

        void askPaginatedNewsList(String link);
    }


    interface NewCategoryInteractor {

        void askNewsCategoryList();
    }

    interface NewsListener {

        void takeNewsList(List<NewsData> newsDataList);

        void takePaginatedNewsList(NewsData newsDataList);

        void onError(String error);
    }

    interface NewsCategoryView {

        void onError(String error);

        void setCategoryList(NewsCategory newsCategoryList);
    }

    interface NewsCategoryPresenter {

        void getNewsCategoryList();
    }

    interface NewsCategoryListener {

        void takeNewsCategoryList(NewsCategory newsCategoryList);

        void onError(String error);
    }

    interface SelectedNewsListener {

        void takeNewsCategoryList(NewsData newsData);

        void onError(String error);
    }

    interface SelectedNewsInteractor {
        void askSelectedNewsList(List<String> list, int page);
    }

    /**
     * Uses the same full-URL style as getNewsDataPaginated, but parses the body as
     * NewsDataCategoryWise.
     */
    @GET
    Observable<Response<NewsDataCategoryWise>> getNewsData(@Url String url);
}
