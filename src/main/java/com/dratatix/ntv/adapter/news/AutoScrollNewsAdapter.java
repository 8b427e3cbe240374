/*
 * Supplies the pages of a ViewPager news slider: each page is inflated on demand, filled with a
 * story's image, title and source, and opens the details screen when its image is tapped.
 * instantiateItem adds the page view to the container and returns that same view as the page key.
 * That is why isViewFromObject compares by identity and destroyItem can cast the key back to a
 * View to remove it.
 */
package com.dratatix.ntv.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.modules.main.news.NewsDetailsActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AutoScrollNewsAdapter extends PagerAdapter {
    Context context;
    /**
     * Overwritten by every instantiateItem call, so it describes only the most recently built
     * page; callbacks that run later must not read it.
     */
    DataNews currentNews;
    private List<DataNews> newsList;

    public AutoScrollNewsAdapter(Context context, List<DataNews> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // If size() throws, for instance on a null list, the error is logged and the pager is told
        // it has no pages.
        try {
            return newsList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container,final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.auto_scroll_news_adapter, null);
         final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView title = (TextView) view.findViewById(R.id.tvTitle);
        TextView tag = (TextView) view.findViewById(R.id.tvTag);
        TextView source = (TextView) view.findViewById(R.id.tvSource);

        currentNews= newsList.get(position);
        // Kept per page so a late fallback load uses this page's image
        final DataNews pageNews = currentNews;
        try{

            // Any exception in this block, such as a null image string, is caught below, so the
            // title and source are still filled.
            if (!currentNews.getImage().equalsIgnoreCase("") && !currentNews.getImage().isEmpty()) {
                // The first attempt reads only Picasso's caches (NetworkPolicy.OFFLINE). If the
                // image is not cached, onError repeats the load with the default policy, so it may
                // come from the network.
                Picasso.get().load(currentNews.getImage())
                        .placeholder(R.drawable.placeholder_news_slider)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(imageView, new Callback(){
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                if (!pageNews.getImage().isEmpty()) {
                                    Picasso.get().load(pageNews.getImage())
                                            .placeholder(R.drawable.placeholder_news_slider)
                                            .into(imageView);
                                }
                            }
                        });
            }

        }catch (Exception e){e.printStackTrace();}

        title.setText(currentNews.getTitle());
        source.setText(currentNews.getSource());

        // The handler looks the story up by the captured position, so the details screen gets this
        // page's story even after currentNews has moved on to another page.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewsDetailsActivity.class);
                intent.putExtra("data", newsList.get(position));
                context.startActivity(intent);
            }
        });

        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
