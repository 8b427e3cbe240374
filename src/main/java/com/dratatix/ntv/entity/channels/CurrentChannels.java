package com.dratatix.ntv.entity.channels;

import java.util.ArrayList;

/**
 * EventBus event: the channel list being played and the position in it.
 */
public class CurrentChannels {

    private int position;
    private ArrayList<Channel> channelArrayList;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<Channel> getChannelArrayList() {
        return channelArrayList;
    }

    public void setChannelArrayList(ArrayList<Channel> channelArrayList) {
        this.channelArrayList = channelArrayList;
    }
}
