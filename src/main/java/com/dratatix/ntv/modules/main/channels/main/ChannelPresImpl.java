/*
 * Presenter between a ChannelView and a ChannelModel. Each get call forwards its arguments to the
 * model, and each take or onError callback from the model goes unchanged to the matching view
 * method.
 */
package com.dratatix.ntv.modules.main.channels.main;

import com.dratatix.ntv.entity.channels.ChannelFeatured;
import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.homedata.DatumHome;
import com.dratatix.ntv.entity.homedata.HomeData;
import com.dratatix.ntv.modules.main.channels.ChannelApiInterface;

import java.util.List;

public class ChannelPresImpl implements ChannelApiInterface.ChannelListener, ChannelApiInterface.ChannelPres {

    ChannelApiInterface.ChannelView view;
    ChannelApiInterface.ChannelInteractor interactor;

    public ChannelPresImpl(ChannelApiInterface.ChannelView view){
        this.view = view;
        // Passing this as the listener routes the model's results back here. The model opens its
        // Realm in its constructor, so the presenter must be created on the main thread, where
        // those results arrive.
        interactor = new ChannelModel(this);
    }
    @Override
    public void takeBanners(HomeData homeData) {
        view.setBanners(homeData);
    }

    @Override
    public void getBanners(String id, String type) {
        interactor.askBanners(id, type);
    }


    @Override
    public void takeChannelFeatured(ChannelFeatured venueData) {
        view.setChannelFeatured(venueData);
    }

    @Override
    public void getChannelFeatured(String token) {
        interactor.askChannelFeatured(token);
    }



    @Override
    public void takeChannelList(List<ChannelsData> channelList) {
        view.setChannelList(channelList);
    }

    @Override
    public void getChannelList(String token, String languageId) {
        interactor.askChannelList(token, languageId);
    }


    @Override
    public void takeChannels(DatumHome channels) {
        view.setChannels(channels);
    }

    @Override
    public void getChannels(String token) {
        interactor.askChannels(token);
    }



    /**
     * Receives HTTP status errors and transport failures alike as ready-made text.
     */
    @Override
    public void onError(String errorMessage) {
        view.onError(errorMessage);
    }
}
