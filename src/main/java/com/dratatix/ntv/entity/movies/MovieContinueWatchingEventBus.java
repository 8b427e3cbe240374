package com.dratatix.ntv.entity.movies;

/**
 * EventBus event for a change of the "continue watching" movies; it carries nothing.
 */
public class MovieContinueWatchingEventBus {
}
