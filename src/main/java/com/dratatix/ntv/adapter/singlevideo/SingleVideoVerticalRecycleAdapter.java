/*
 * Feeds a RecyclerView with video items, each row showing a sized thumbnail, title, description
 * and a "now playing" marker. The index of the playing item is held in currPosition, set by the
 * constructor and later by onVideosSelected, and onBindViewHolder compares each bound position
 * against it. Picasso loads thumbnails from the item's logo URL, and a placeholder is shown when
 * the URL is null or empty.
 */
package com.dratatix.ntv.adapter.singlevideo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.tvshows.SingleVideoItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SingleVideoVerticalRecycleAdapter  extends RecyclerView.Adapter<SingleVideoVerticalRecycleAdapter.MeroViewHolder> {

    private Activity context ;
    private List<SingleVideoItem> videoItemList ;
    private int currPosition;



    public SingleVideoVerticalRecycleAdapter(Activity context, List<SingleVideoItem> videoItemList,int currPosition) {
        this.context = context;
        this.videoItemList = videoItemList;
        this.currPosition = currPosition;

    }
    /**
     * Only stores the new index; rows already on screen keep their old marker until the caller
     * notifies the adapter so that they rebind.
     */
    public void onVideosSelected(int position){
        currPosition = position ;

    }

    @NonNull
    @Override
    public MeroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_single_item , null);
        return new MeroViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeroViewHolder holder, int position) {
        // The thumbnail frame takes a third of the screen width, and its height is 70% of that
        // width. For example, a 1080 px wide screen gives 360 by 252 px.
        holder.frameLayout.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels /3 ;
        holder.frameLayout.getLayoutParams().height = (int) (holder.frameLayout.getLayoutParams().width * 0.7);


        holder.itemTitle.setText(videoItemList.get(position).getName());
        holder.description.setText(videoItemList.get(position).getDescription());


        if (videoItemList.get(position).getLogo() != null && !videoItemList.get(position).getLogo().equalsIgnoreCase("")){
            Picasso.get()
                    .load(videoItemList.get(position).getLogo())
                    .placeholder(R.drawable.placeholder_tvshows)
                    .into(holder.itemImage);
        } else {
            // Cancelling stops an earlier load started for this recycled holder from replacing the
            // placeholder after this item is bound.
            Picasso.get().cancelRequest(holder.itemImage);
            holder.itemImage.setImageResource(R.drawable.placeholder_tvshows);
        }


        // Both branches set visibility because holders are reused, so a marker left visible by
        // another item is cleared here.
        if(currPosition == position){
            holder.itemNowPlaying.setVisibility(View.VISIBLE);
        }else{
            holder.itemNowPlaying.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }

    public class MeroViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTitle;
        private TextView description;
        private ImageView itemImage;
        private TextView itemNowPlaying;
        private FrameLayout frameLayout;


        public MeroViewHolder(final View view) {
            super(view);

            itemView.setClickable(true);

            itemImage = view.findViewById(R.id.imageLogo);
            itemTitle = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            itemNowPlaying = view.findViewById(R.id.nowPlaying);
            frameLayout = view.findViewById(R.id.imageView);
        }

    }
}
