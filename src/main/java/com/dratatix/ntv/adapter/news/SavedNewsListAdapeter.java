/*
 * The saved DataNews rows are shown from the list the caller passes in, and every row shows the
 * saved mark with its save button hidden. The holder's two listeners read that list at the
 * holder's current adapter position. A row tap sends the article to NewsDetailsActivity under the
 * "data" extra. The saved mark clears the article's saved flag in a transaction on a Realm
 * instance it opens and closes itself, then shows a Snackbar and posts the same object on the
 * default EventBus.
 */
package com.dratatix.ntv.adapter.news;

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
import com.dratatix.ntv.modules.main.news.NewsDetailsActivity;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The saved news. A tap opens the article; the saved mark unsaves it, and the article is posted on
 * the EventBus so the saved list and the news tabs follow.
 */
public class SavedNewsListAdapeter extends RecyclerView.Adapter<SavedNewsListAdapeter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's live query of saved rows: an unsaved article leaves it by itself.
     */
    private List<DataNews> savedNews;

    public SavedNewsListAdapeter(Context context, List<DataNews> savedNews) {
        this.mContext = context;
        this.savedNews = savedNews;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataNews news = savedNews.get(position);
        // An empty image string sets the placeholder directly; any other value is loaded with the
        // placeholder shown until it arrives.
        if (!news.getImage().equalsIgnoreCase("")) {
            Picasso.get().load(news.getImage()).placeholder(R.drawable.placeholder_news).into(holder.itemImage);
        } else {
            // Setting the placeholder here also replaces an image left over from the holder's
            // previous row.
            holder.itemImage.setImageResource(R.drawable.placeholder_news);
        }
        holder.itemTitle.setText(news.getTitle());
        holder.tvSource.setText(news.getPublishedDate());
        // Every row in this list is saved, so the holder always shows the unsave mark and never
        // the save button.
        holder.imgSave.setVisibility(View.GONE);
        holder.imgUnsave.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return savedNews.size();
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
            imgUnsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so the article still
                    // matches the row if items shifted after binding.
                    final DataNews news = savedNews.get(getAdapterPosition());
                    // The instance opened here is closed in finally, so it is released even when
                    // the transaction throws.
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The flag is changed inside executeTransaction, which commits the
                                // write, or cancels it if execute throws.
                                news.setSaved(false);
                            }
                        });
                    } finally {
                        realm.close();
                    }
                    Snackbar.make(v, "Removed from Saved news", Snackbar.LENGTH_SHORT).show();
                    // The post comes after the commit, so subscribers that read Realm see the flag
                    // already cleared.
                    EventBus.getDefault().post(news);
                }
            });
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, NewsDetailsActivity.class);
            // putExtra takes the DataNews as a Serializable or Parcelable value, and the details
            // screen reads it under the same "data" key.
            intent.putExtra("data", savedNews.get(getAdapterPosition()));
            mContext.startActivity(intent);
        }
    }
}
