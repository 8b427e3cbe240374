/*
 * Shows a list of channels, each as a logo and a name. Binding reads the row's ChannelsItem, loads
 * the logo through Picasso from cache only and loads it again over the network if that fails, then
 * sets the title. dataSetChanged swaps in a new list and refreshes every row.
 */
package com.dratatix.ntv.adapter.ncellpackagepayment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.ncell.ChannelsItem;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NcellPackageListRecyclerViewAdapter extends RecyclerView.Adapter<NcellPackageListRecyclerViewAdapter.ViewHolder> {

    final String logTag = getClass().getSimpleName();
    private Activity context;
    /**
     * Replaced as a whole by dataSetChanged; getItemCount reads its size directly, so it must not
     * be null.
     */
    private List<ChannelsItem> channelList;


    public NcellPackageListRecyclerViewAdapter(Activity context, List<ChannelsItem> channelList) {
        this.context = context;
        this.channelList = channelList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.package_item_list_single_channel_item, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        String itemTitle = channelList.get(position).getChannelName();


        // Any exception while starting the load, such as one from a null logo string, is printed
        // and skipped, so the channel name is still set below.
        try {
            if (!channelList.get(position).getChannelLogo().equalsIgnoreCase("")) {
                // OFFLINE restricts this attempt to Picasso's caches; the callback's onError
                // handles a cache miss.
                Picasso.get().load(channelList.get(position).getChannelLogo()).placeholder(R.drawable.placeholder_livetv).networkPolicy(NetworkPolicy.OFFLINE).into(holder.itemImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        // The second attempt drops the offline policy and fetches the logo over
                        // the network into the same view.
                        Picasso.get().load(channelList.get(position).getChannelLogo()).placeholder(R.drawable.placeholder_livetv).into(holder.itemImage);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.itemTitle.setText(itemTitle);
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }


    /**
     * The whole list is replaced and all rows are bound again, since no finer change is reported.
     */
    public void dataSetChanged(List<ChannelsItem> channelList) {
        this.channelList = channelList;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView itemImage;
        private TextView itemTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.videoIcon);
            itemTitle = itemView.findViewById(R.id.tvTitle);
            // Only the logo, not the whole row, takes clicks.
            itemImage.setClickable(true);
            itemImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
