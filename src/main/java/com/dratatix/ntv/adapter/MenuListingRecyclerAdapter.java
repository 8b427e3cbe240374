/*
 * Shows a fixed menu built from two parallel arrays, pairing an icon resource id with a title
 * string resource at the same index. Each row also has a "more" image that is shown for the first
 * five rows and hidden for the rest. A click listener can be registered through
 * setListItemListener and is stored in a public field.
 */
package com.dratatix.ntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;

public class MenuListingRecyclerAdapter extends RecyclerView.Adapter<MenuListingRecyclerAdapter.MeroViewHolder> {
    public ListItemListener listItemListener;
    private int[] iconList;
    private int[] titleList;
    private Context context;

    /**
     * iconList and titleList are read at the same index; the item count comes from iconList, so
     * titleList must be at least as long.
     */
    public MenuListingRecyclerAdapter(int[] iconList, int titleList[], Context context) {
        this.iconList = iconList;
        this.titleList = titleList;
        this.context = context;
    }

    @Override
    public MeroViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_single_item, parent, false);

        return new MeroViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MeroViewHolder holder, final int position) {
        holder.menuIcon.setImageResource(iconList[position]);
        // The title array holds string resource ids, so this calls the setText overload that looks
        // up the resource.
        holder.menuTitle.setText(titleList[position]);

        holder.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MenuListingRecyclerAdapter.this.context, "", Toast.LENGTH_SHORT).show();
            }
        });

        // Positions 0 through 4 show the more button and position 5 onward hide it; both branches
        // set visibility because recycled holders keep the last state.
        if (position > 4 ) {
            holder.moreButton.setVisibility(View.GONE);
        } else {
            holder.moreButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the icon array's length, so a null iconList throws here.
        return iconList.length;
    }

    public void setListItemListener(ListItemListener listItemListener) {
        this.listItemListener = listItemListener;
    }

    public interface ListItemListener {
        void onItemClickListener(int position);
    }

    /**
     * Caches the icon, more button and title views of one inflated menu row.
     */
    public class MeroViewHolder extends RecyclerView.ViewHolder {

        public ImageView menuIcon, moreButton;
        public TextView menuTitle;

        public MeroViewHolder(View itemView) {
            super(itemView);

            menuIcon = itemView.findViewById(R.id.menu_icon);
            moreButton = itemView.findViewById(R.id.more);
            menuTitle = itemView.findViewById(R.id.menu_title);
        }
    }

}
