package com.dratatix.ntv.entity;

import io.realm.RealmObject;

/**
 * Remembers whether the live TV tour has been shown.
 */
public class ShowCaseCount extends RealmObject {

    private boolean liveTVshowCaseShown;

    public boolean isLiveTVshowCaseShown() {
        return liveTVshowCaseShown;
    }

    public void setLiveTVshowCaseShown(boolean liveTVshowCaseShown) {
        this.liveTVshowCaseShown = liveTVshowCaseShown;
    }
}
