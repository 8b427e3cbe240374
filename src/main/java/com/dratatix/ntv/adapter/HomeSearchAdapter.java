/*
 * Lists search results as title and type rows and turns a tap on a title into navigation. Guest
 * users get a login prompt instead. Other users are routed by the result's type: channels open
 * MainActivity with the channel's slug and name, "vod" items open the movie detail screen by slug,
 * and every other type opens TvShowPlayingActivity with the item's id, playlist flag, title and
 * artwork. The row count and all row data come from the one SearchHomeData object passed to the
 * constructor, which is read fresh on every bind and click.
 */
package com.dratatix.ntv.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.apimanger.ShowAlertDialogForLogin;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.search.DataHomeSuccess;
import com.dratatix.ntv.entity.search.SearchHomeData;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.utils.LinkConfig;
import com.dordevex.TvShowPlayingActivity;

public class HomeSearchAdapter extends RecyclerView.Adapter<HomeSearchAdapter.ViewHolder> {
    User user;
    SearchHomeData searchData;
    private Activity mContext;

    public HomeSearchAdapter(User user, Activity mContext, SearchHomeData searchData) {
        this.user = user;
        this.mContext = mContext;
        this.searchData = searchData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_single_item_fm, null);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Concatenating with an empty string means a null title or type is shown as the text
        // "null" rather than throwing.
        holder.titleText.setText("" + searchData.getData().get(position).getTitle());
        holder.typeText.setText("" + searchData.getData().get(position).getType());

        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user type is compared case-insensitively with the guest marker; getUserType
                // must not be null here or the click throws.
                if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
                    ShowAlertDialogForLogin.showAlertDailog(mContext);
                } else {
                    // The literal is the receiver, so a null type simply fails this test and the
                    // one below and falls through to the TV show branch.
                    if ("channel".equalsIgnoreCase(searchData.getData().get(position).getType())) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        // Besides the channel slug and name, MainActivity receives position 1 in
                        // the "position" extra.
                        intent.putExtra("position", 1);
                        intent.putExtra("slug", searchData.getData().get(position).getSlug());
                        intent.putExtra("channelName", searchData.getData().get(position).getTitle());
                        mContext.startActivity(intent);

                    } else if ("vod".equalsIgnoreCase(searchData.getData().get(position).getType())) {
                        Intent intent = new Intent(mContext, MovieDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("home", true);
                        intent.putExtra("slug", searchData.getData().get(position).getSlug());
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, TvShowPlayingActivity.class);
                        intent.putExtra("id", searchData.getData().get(position).getId());
                        intent.putExtra("isPlaylist", searchData.getData().get(position).isPlaylist());
                        intent.putExtra("title", searchData.getData().get(position).getTitle());
                        intent.putExtra("logo", searchData.getData().get(position).getLogo());
                        intent.putExtra("background", searchData.getData().get(position).getBackgroundLogo());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the size of the data list inside searchData, so that list must be
        // non-null before the adapter is attached.
        return searchData.getData().size();
    }

    /**
     * Holds the two text views of one row: titleText carries the click listener and typeText only
     * shows the type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleText, typeText;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            titleText = itemLayoutView.findViewById(R.id.fm_name);
            typeText = itemLayoutView.findViewById(R.id.txt_type);
        }
    }
}
