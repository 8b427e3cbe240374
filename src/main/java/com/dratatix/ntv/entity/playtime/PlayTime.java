package com.dratatix.ntv.entity.playtime;

/**
 * The viewing times of all channels.
 */
public class PlayTime {
}
