/*
 * Sits between the view and ChannelPlayingModel: the get methods pass their arguments unchanged to
 * the model, and the model's callbacks, which arrive on the main thread, go unchanged to the
 * view's matching method.
 */
package com.dratatix.ntv.modules.main.channels.playing;

import com.dratatix.ntv.entity.channels.Epg;
import com.dratatix.ntv.entity.channels.OneDayEPGList;
import com.dratatix.ntv.entity.channels.Streaming;
import com.dratatix.ntv.modules.main.channels.ChannelApiInterface;

import java.util.List;

/**
 * Passes stream and programme guide requests to ChannelPlayingModel, and the results back to the
 * view. It registers itself as the model's listener.
 */
public class ChannelPlayingPresImpl implements ChannelApiInterface.ChannelPlayingPres, ChannelApiInterface.ChannelPlayingListener {

    ChannelApiInterface.ChannelPlayingView view;
    ChannelApiInterface.ChannelPlayingInteractor interactor;

    public ChannelPlayingPresImpl(ChannelApiInterface.ChannelPlayingView view) {
        this.view = view;
        // The model takes this presenter as its listener and opens its Realm here, so the
        // presenter must be built on the main thread.
        this.interactor = new ChannelPlayingModel(this);
    }

    @Override
    public void getChannelPlaying(String channelinfo, int base_type, String from, String id) {
        interactor.askChannelPlaying(channelinfo, base_type, from, id);
    }

    @Override
    public void getChannelEpg(String epg) {
        interactor.askChannelEpg(epg);
    }

    @Override
    public void getOneDayChannelEpg(String epg) {
        // The one-day guide reaches setOneDayEpg even when caching it in Realm fails.
        interactor.askOneDayEpg(epg);
    }

    @Override
    public void onPlayError(String message) {
        view.onPlayError(message);
    }

    @Override
    public void takeChannelPlaying(Streaming channelPlaying) {
        view.setChannelPlaying(channelPlaying);
    }

    @Override
    public void onEpgError(String message) {
        view.onEpgError(message);
    }

    @Override
    public void takeChannelEpg(List<Epg> epgist) {
        view.setChannelEpg(epgist);
    }

    @Override
    public void takeOneDayEpg(OneDayEPGList epglist) {
        view.setOneDayEpg(epglist);
    }
}
