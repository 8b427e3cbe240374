/*
 * Holds one LiveData reference per kind of TV-show data, each fetched through the TVShowDataModel
 * singleton. Each request method overwrites its field with a fresh LiveData from the data model.
 * The paired observe..., send...ToObserver or getTVHomeData accessor returns that field. A screen
 * must call the request method before its accessor, since every field starts null. Because each
 * request swaps the reference, a caller already observing the old LiveData must observe again to
 * see the new result.
 */
package com.dordevex.tvshowlisting;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dordevex.entity.BannerData;
import com.dordevex.entity.ListViewAllCategoryData;
import com.dordevex.entity.RetriveToken;
import com.dordevex.entity.TVShowMainData;
import com.dordevex.entity.TvShowsHome;
import com.dordevex.entity.playable.Playable;
import com.dordevex.entity.playlist.PlaylistMainData;
import com.dordevex.entity.search.SearchMainData;
import com.dordevex.entity.season.SeasonMainData;

public class TVShowViewModel extends AndroidViewModel {

    /**
     * Each field stays null until its request method runs, and then holds only the latest
     * request's LiveData.
     */
    private LiveData<TVShowMainData> tvShowMainDataLiveData;
    private LiveData<ListViewAllCategoryData> listViewAllCategoryDataLiveData;
    private LiveData<BannerData> bannerDataLiveData;

    private LiveData<TvShowsHome> tvShowsHomeLiveData;
    private LiveData<RetriveToken> retriveTokenLiveData;

    private LiveData<Playable> playableLiveData;
    private LiveData<SeasonMainData> seasonMainDataLiveData;
    private LiveData<PlaylistMainData> playlistMainDataLiveData;
    private LiveData<SearchMainData> searchMainDataLiveData;

    public TVShowViewModel(Application application) {
        super(application);
    }

    public void sendTVShowData(String token){

        // The field is reassigned here rather than updated in place, which is why
        // observeTVShowData must be called after this method.
        tvShowMainDataLiveData = TVShowDataModel.getInstance().loadTVShowMainData(token);
    }

    public LiveData<TVShowMainData> observeTVShowData(){
        return tvShowMainDataLiveData;
    }

    public void sendCategoryForViewAll(int categoryId, int page){
        // Passes an empty string as the third argument, whereas hitPagination passes its string
        // with id and page set to 0.
        listViewAllCategoryDataLiveData = TVShowDataModel.getInstance().loadAllDataOfCategory(categoryId,page,"");
        
    }
    /**
     * Shares the field with sendCategoryForViewAll, passing categoryId and page as 0, so
     * observeAllDataOfCategory returns whichever ran last.
     */
    public void hitPagination(String s){
        listViewAllCategoryDataLiveData = TVShowDataModel.getInstance().loadAllDataOfCategory(0,0,s);
    }

    public LiveData<BannerData> observeBannerData(){
        return bannerDataLiveData;
    }
    public void sendTokenBannerData(String token){
        bannerDataLiveData = TVShowDataModel.getInstance().loadBannerData(token);
    }

    public LiveData<ListViewAllCategoryData> observeAllDataOfCategory(){
        return listViewAllCategoryDataLiveData;
    }

    public void sendRetriveTokenData(int clientId, String clientSecret, String grantType){

        // The credentials are handed straight to the data model, and observeRetriveToken exposes
        // the LiveData that comes back.
        retriveTokenLiveData = TVShowDataModel.getInstance().loadRetriveToken(clientId,clientSecret,grantType);
    }

    public LiveData<TvShowsHome> getTVHomeData(){

        return tvShowsHomeLiveData;
    }

    public void sendTVShowID(int TVShowID){
        tvShowsHomeLiveData = TVShowDataModel.getInstance().getHomeData(TVShowID);
    }


    public LiveData<RetriveToken> observeRetriveToken(){
        return retriveTokenLiveData;
    }

    /**
     * Returns nothing despite its name; the link arrives through sendPlayableLinkToObserver once
     * this method has run.
     */
    public void getVideoPlayableLink(int videoId, String token){
        playableLiveData = TVShowDataModel.getInstance().getPlayableLinkFromServer(videoId,token);
    }

    public LiveData<Playable> sendPlayableLinkToObserver(){
        return playableLiveData;
    }

    public void getSeasonData(int showId, String token){
        seasonMainDataLiveData = TVShowDataModel.getInstance().loadSeasonList(showId,token);

    }

    public LiveData<SeasonMainData> sendSeasonAllVideoListToObserver(){
        return seasonMainDataLiveData;
    }

    public void getPlaylistData(int id, String token){
        playlistMainDataLiveData = TVShowDataModel.getInstance().loadPlaylistDataList(id,token);
    }

    public LiveData<PlaylistMainData> sendPlaylistAllVideoListToObserver(){
        return playlistMainDataLiveData;
    }

    public void getSearchData(String searchparam, String token, String requestedWith){
        // All three arguments are forwarded unchanged, and each new search replaces the LiveData
        // returned by sendSearchMainDataToObserver.
        searchMainDataLiveData = TVShowDataModel.getInstance().getSearchMainData(searchparam,token, requestedWith);
    }

    public LiveData<SearchMainData> sendSearchMainDataToObserver(){
        return searchMainDataLiveData;
    }

}
