/*
 * One banner page is built per DataNewsRealm in the given list. instantiateItem inflates the page,
 * fills its image, title and source, and adds it to the container. It then returns the view itself
 * as the page key, which isViewFromObject and destroyItem both rely on.
 */
package com.dratatix.ntv.adapter.news.realm_news;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.news.DataNewsRealm;
import com.dratatix.ntv.modules.main.news.NewsDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The news banner drawn from stored DataNewsRealm rows; a tap on a page opens its article.
 */
public class AutoScrollNewsRealmAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<DataNewsRealm> newsList;

    public AutoScrollNewsRealmAdapter(Context context, ArrayList<DataNewsRealm> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.auto_scroll_news_adapter, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        DataNewsRealm news = newsList.get(position);
        // With an empty image string nothing is loaded, and the image keeps whatever the freshly
        // inflated layout shows.
        if (!news.getImage().equalsIgnoreCase("")) {
            Picasso.get().load(news.getImage()).placeholder(R.drawable.placeholder_news_slider).into(imageView);
        }
        ((TextView) view.findViewById(R.id.tvTitle)).setText(news.getTitle());
        ((TextView) view.findViewById(R.id.tvSource)).setText(news.getSource());
        // Only the image opens the article; the title and source texts take no clicks.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailsActivity.class);
                // The stored row is converted with toDataNews, so the details screen receives the
                // same type as from the other news lists.
                intent.putExtra("data", NewsListRecyclerAdapterRealm.toDataNews(newsList.get(position)));
                context.startActivity(intent);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page removed here is the view that instantiateItem added and returned.
        container.removeView((View) object);
    }
}
