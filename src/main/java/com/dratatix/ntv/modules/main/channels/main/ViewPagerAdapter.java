/*
 * Supplies a ViewPager with one ChannelListFragment per ChannelsObjectData entry, titled by its
 * category. Each page gets the whole list plus its own index as arguments. setObjectDataNotify
 * swaps in a new list and makes every page be rebuilt.
 */
package com.dratatix.ntv.modules.main.channels.main;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dratatix.ntv.entity.channels.ChannelsObjectData;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Pager adapter that shows one {@link ChannelListFragment} per channel category.
 */
class ViewPagerAdapter extends FragmentStatePagerAdapter {
    List<ChannelsObjectData> channelObjects;

    public ViewPagerAdapter(FragmentManager fm, List<ChannelsObjectData> channelObjects) {
        super(fm);
        this.channelObjects=channelObjects;
    }

    @Override
    public int getCount() {
        return channelObjects.size();
    }

    @Override
    public Fragment getItem(int position) {
        Timber.e("ChannelFragment ChannelInclude Viewpager Position: %s",position);
        Fragment channelListFragment = new ChannelListFragment();
        Bundle bundle = new Bundle();
        // The cast needs channelObjects to be an ArrayList at runtime, or it throws
        // ClassCastException. The keys channelsObjectData and tabPos must match what
        // ChannelListFragment reads.
        bundle.putParcelableArrayList("channelsObjectData", (ArrayList<ChannelsObjectData>) channelObjects);
        bundle.putInt("tabPos", position);
        channelListFragment.setArguments(bundle);
        return channelListFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channelObjects.get(position).getCategoryTitle();
    }
    /**
     * Only the reference is replaced, so the caller's list is shared, not copied.
     */
    public void setObjectDataNotify(List<ChannelsObjectData> channelObjects){
        this.channelObjects=channelObjects;
        notifyDataSetChanged();
    }
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            // Exceptions while restoring saved fragment state are logged and swallowed, so a
            // failed restore does not crash the host.
            super.restoreState(state, loader);
        } catch (Exception e) {
            Log.e("TAG", "Error Restore State of Fragment : " + e.getMessage(), e);
        }
    }

    /**
     * Always reports items as no longer present so that pages are recreated
     * after {@link #notifyDataSetChanged()}.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
