/*
 * Holds a channel screen's playback state in a fragment that outlives configuration changes: the
 * stream link, position, current channel, category and channel lists, a CurrentChannels value and
 * the pager position. Callers store values through the setters and read them back after the host
 * activity is recreated. Nothing is written to a Bundle, so these values are lost if the process
 * is killed.
 */
package com.dratatix.ntv.modules.main.channels;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dratatix.ntv.entity.channels.Channel;
import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.channels.CurrentChannels;

import java.util.List;

public class ChannelRetainFragment extends Fragment {


    private String channelLink;
    /**
     * Defaults to 0 until set, as does viewPagerPos. The object fields stay null until their
     * setters run, and no getter guards against that.
     */
    private long videoPosition;
    private Channel currentChannel;
    private List<ChannelsData> channelCategories;
    private List<Channel> channelList;
    private CurrentChannels currentChannels;
    private int viewPagerPos;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so its fields, when the activity is destroyed and recreated for
        // a configuration change such as rotation. Without this call, every field would start
        // empty again.
        setRetainInstance(true);
    }

    public String getChannelLink() {
        return channelLink;
    }

    public void setChannelLink(String channelLink) {
        this.channelLink = channelLink;
    }

    public long getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(long videoPosition) {
        this.videoPosition = videoPosition;
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(Channel currentChannel) {
        this.currentChannel = currentChannel;
    }

    public List<ChannelsData> getChannelCategories() {
        return channelCategories;
    }

    public void setChannelCategories(List<ChannelsData> channelCategories) {
        this.channelCategories = channelCategories;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public CurrentChannels getCurrentChannels() {
        return currentChannels;
    }

    public void setCurrentChannels(CurrentChannels currentChannels) {
        this.currentChannels = currentChannels;
    }

    public int getViewPagerPos() {
        return viewPagerPos;
    }

    public void setViewPagerPos(int viewPagerPos) {
        this.viewPagerPos = viewPagerPos;
    }
}
