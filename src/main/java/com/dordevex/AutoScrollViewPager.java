package com.dordevex;

import android.content.Context;
import android.util.AttributeSet;

import com.dratatix.ntv.utils.AutoScrollViewPagerMain;

/**
 * The TV-show banner: the app's self-paging banner ViewPager under the TV-show module's name.
 */
public class AutoScrollViewPager extends AutoScrollViewPagerMain {

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
