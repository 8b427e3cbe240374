package com.dratatix.ntv.entity.channels;

import io.realm.RealmObject;

/**
 * The stored channel banners.
 */
public class ChannelBanners extends RealmObject {
}
