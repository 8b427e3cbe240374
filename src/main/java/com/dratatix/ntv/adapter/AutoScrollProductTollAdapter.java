/*
 * Feeds a ViewPager one page per drawable resource id in the supplied list. Each page inflates the
 * same small layout, shows its image, and is attached to the pager's container on creation and
 * detached again when the pager discards it. The inflated page view itself is the key object the
 * pager tracks.
 */
package com.dratatix.ntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dratatix.ntv.R;

import java.util.ArrayList;

public class AutoScrollProductTollAdapter extends PagerAdapter {

    ArrayList<Integer> imageIds;
    Context context;

    public AutoScrollProductTollAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so a plain identity check
        // matches a page to its key.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.auto_scroll_product_tool, null);

        ImageView imageView = view.findViewById(R.id.img_autoscroll_product_tool);
        imageView.setImageResource(imageIds.get(position));
        // The pager expects the adapter to attach the page to the container itself; destroyItem
        // later removes this same view, which arrives as the object argument.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


}
