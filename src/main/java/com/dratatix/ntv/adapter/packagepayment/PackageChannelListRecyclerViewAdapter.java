/*
 * Shows each channel of a list as a title and a logo. Each logo is first requested from Picasso's
 * cache alone, and the error callback retries the same URL with network access allowed. A null or
 * empty logo instead cancels any pending load on the recycled image view and shows the
 * placeholder. dataSetChanged swaps in a new list and redraws every row.
 */
package com.dratatix.ntv.adapter.packagepayment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.channels.Channel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PackageChannelListRecyclerViewAdapter extends RecyclerView.Adapter<PackageChannelListRecyclerViewAdapter.ViewHolder> {
    final String simpleName = getClass().getSimpleName();
    private Activity context;
    private List<Channel> channelList;

    public PackageChannelListRecyclerViewAdapter(Activity context, List<Channel> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public PackageChannelListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.package_item_list_single_channel_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PackageChannelListRecyclerViewAdapter.ViewHolder holder, final int position) {
        String name = channelList.get(position).getChannelName();
        final String logo = channelList.get(position).getChannelLogo();
        // Cancelling matters because the view may be recycled from a row whose load is still
        // running, and that load could otherwise draw the wrong logo later.
        if (logo == null || logo.isEmpty()) {
            Picasso.get().cancelRequest(holder.itemImage);
            holder.itemImage.setImageResource(R.drawable.placeholder_livetv);
        }
        // For a null logo, the call inside throws NullPointerException and the catch logs it, so
        // the placeholder set above stays; an empty logo skips the load.
        try {
            if(!channelList.get(position).getChannelLogo().equalsIgnoreCase("")){
                // OFFLINE forbids network reads, so a logo that is not cached fails straight into
                // onError, which then loads it normally.
                Picasso.get()
                        .load(channelList.get(position).getChannelLogo())
                        .placeholder(R.drawable.placeholder_livetv)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(holder.itemImage,
                                new Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // This retry runs later and uses the logo URL read at
                                        // bind time.
                                        Picasso.get()
                                                .load(logo)
                                                .placeholder(R.drawable.placeholder_livetv)
                                                .into(holder.itemImage);
                                    }
                                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The title is set outside the try, so it appears even when the logo handling throws.
        holder.itemTitle.setText(name);

    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    /**
     * Replaces the list by reference and rebinds every row, with no per-item change animations.
     */
    public void dataSetChanged(List<Channel> channelList) {
        this.channelList = channelList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView itemTitle;
        private ImageView itemImage;


        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.videoIcon);
            itemTitle = (TextView) itemView.findViewById(R.id.tvTitle);

            itemImage.setClickable(true);
            itemImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }


    }
}
