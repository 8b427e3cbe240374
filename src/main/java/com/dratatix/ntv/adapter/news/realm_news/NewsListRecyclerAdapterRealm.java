/*
 * Stored DataNewsRealm rows are listed here, and each row can be saved or unsaved from the row
 * itself. Both marks go through the holder's setSaved. It copies the row into a new DataNews with
 * toDataNews. Then, in one transaction on the caller's Realm, it sets the flag on the stored row
 * and inserts or updates the copy. Afterwards it swaps the visible mark and posts the copy on the
 * default EventBus. The Realm passed in is used for every write and is never closed by the
 * adapter.
 */
package com.dratatix.ntv.adapter.news.realm_news;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.entity.news.DataNewsRealm;
import com.dratatix.ntv.modules.main.news.NewsDetailsActivity;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The news list drawn from the stored DataNewsRealm rows while the network list loads. A tap opens
 * the article; the save marks save or unsave it as a DataNews, the rows the saved list reads.
 */
public class NewsListRecyclerAdapterRealm extends RecyclerView.Adapter<NewsListRecyclerAdapterRealm.ViewHolder> {

    private Context mContext;
    private List<DataNewsRealm> newsList;
    /**
     * This is the caller's Realm; every save and unsave writes through it, and the adapter leaves
     * closing it to the caller.
     */
    private Realm realm;

    public NewsListRecyclerAdapterRealm(Context context, List<DataNewsRealm> newsList, Realm realm) {
        this.mContext = context;
        this.newsList = newsList;
        this.realm = realm;
    }

    /**
     * The article as the details screen and the saved list take it.
     */
    static DataNews toDataNews(DataNewsRealm stored) {
        // All eight fields are copied, saved flag included; for example, a stored row with saved
        // true yields a DataNews with saved true.
        DataNews news = new DataNews();
        news.setGuid(stored.getGuid());
        news.setTitle(stored.getTitle());
        news.setDescription(stored.getDescription());
        news.setImage(stored.getImage());
        news.setLink(stored.getLink());
        news.setSource(stored.getSource());
        news.setPublishedDate(stored.getPublishedDate());
        news.setSaved(stored.getSaved());
        return news;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataNewsRealm news = newsList.get(position);
        // An empty image string sets the placeholder directly, which also clears an image from a
        // recycled row.
        if (!news.getImage().equalsIgnoreCase("")) {
            Picasso.get().load(news.getImage()).placeholder(R.drawable.placeholder_news).into(holder.itemImage);
        } else {
            holder.itemImage.setImageResource(R.drawable.placeholder_news);
        }
        holder.itemTitle.setText(news.getTitle());
        holder.tvSource.setText(news.getPublishedDate());
        // The mark comes from the stored flag on every bind, so a recycled holder shows the state
        // of its new row.
        showSavedMark(holder, news.getSaved());
    }

    /**
     * imgSaved is the save button of an unsaved article, imgUnsaved the mark of a saved one.
     */
    private void showSavedMark(ViewHolder holder, boolean saved) {
        // For example, saved true hides imgSave and shows imgUnsave, and saved false does the
        // reverse.
        holder.imgSave.setVisibility(saved ? View.GONE : View.VISIBLE);
        holder.imgUnsave.setVisibility(saved ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView itemImage, imgSave, imgUnsave;
        private TextView itemTitle, tvSource;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            itemImage = view.findViewById(R.id.imageView);
            itemTitle = view.findViewById(R.id.tvTitle);
            tvSource = view.findViewById(R.id.tvSource);
            imgSave = view.findViewById(R.id.imgSaved);
            imgUnsave = view.findViewById(R.id.imgUnsaved);
            imgSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSaved(true);
                    Snackbar.make(v, "Saved !!", Snackbar.LENGTH_SHORT).show();
                }
            });
            imgUnsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSaved(false);
                    Snackbar.make(v, "Removed from Saved news", Snackbar.LENGTH_SHORT).show();
                }
            });
        }

        private void setSaved(final boolean saved) {
            // The row is taken at the holder's current adapter position when the mark is tapped.
            final DataNewsRealm stored = newsList.get(getAdapterPosition());
            final DataNews news = toDataNews(stored);
            // The copy's flag is set after toDataNews, which copied the old value.
            news.setSaved(saved);
            // Both writes run in one transaction, so the stored row and the saved copy commit
            // together or not at all.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    stored.setSaved(saved);
                    realm.insertOrUpdate(news);
                }
            });
            // The mark on this holder is swapped directly, without a rebind through the adapter.
            showSavedMark(this, saved);
            // The copy is posted after the commit, so subscribers reading Realm find the new flag.
            EventBus.getDefault().post(news);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, NewsDetailsActivity.class);
            // The details screen receives a DataNews copy, not the stored Realm row.
            intent.putExtra("data", toDataNews(newsList.get(getAdapterPosition())));
            mContext.startActivity(intent);
        }
    }
}
