/*
 * Declares two no-argument callbacks, reloadMovies and reloadChannels, for implementers to carry
 * out.
 */
package com.dratatix.ntv.utils;

public interface ReloaderInterface {
    public void reloadMovies();

    public void reloadChannels();
}
