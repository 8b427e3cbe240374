/*
 * Realm transaction that deletes every stored HomeData row, then writes the body of the assigned
 * Retrofit response in their place.
 */
package com.dratatix.ntv.modules.main.channels.main;

import com.dratatix.ntv.entity.homedata.HomeData;

import io.realm.Realm;
import io.realm.RealmModel;

import retrofit2.Response;

class BannerTransaction implements Realm.Transaction {
    Response response;

    @Override
    public void execute(Realm realm) {
        realm.delete(HomeData.class);
        realm.insertOrUpdate((RealmModel) response.body());
    }
}
