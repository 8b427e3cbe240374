package com.dratatix.ntv.entity.ads;

/**
 * EventBus event: the grid ads have been loaded.
 */
public class GridAdsLoaded {
}
