/*
 * Backs a ListView of search results made of plain strings, some of them marked as section
 * headers. addItem and addSectionHeaderItem both append to one list; a header also records its
 * index in a sorted set, and each call refreshes the list. getItemViewType checks that set, and
 * getView inflates the same row layout for both types, makes only ordinary items bold and red, and
 * reuses views through a ViewHolder tag.
 */
package com.dratatix.ntv.adapter.movie;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratatix.ntv.R;

import java.util.ArrayList;
import java.util.TreeSet;

public class SearchCustomAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    /**
     * Holds items and headers together in display order, so an index here is the ListView
     * position.
     */
    private ArrayList<String> mData = new ArrayList<>();
    // positions of the section header items
    private TreeSet<Integer> sectionHeader = new TreeSet<>();


    // -----> layoutInflater to inflate or combine xml into view class ----> help us to dynamically create xml view
    private LayoutInflater mInflater;

    public SearchCustomAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void addItem(final String item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(final String item) {
        mData.add(item);
        // Records the index of the entry just appended; adding a header, then two items, then a
        // header stores 0 and 3.
        sectionHeader.add(mData.size() - 1);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type constants so the ListView recycles a row only into a row of the
        // same type, which keeps header and item styling apart.
        return 2;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        int rowType = getItemViewType(position);

        // Only new views are inflated and styled; a recycled convertView already carries its
        // holder and the styling for this row type.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (rowType) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.search_single_item_for_listview, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.movie_name);
                    holder.textView.setTypeface(null, Typeface.BOLD);
                    holder.textView.setTextColor(Color.RED);
                    break;
                case TYPE_SEPARATOR:
                    convertView = mInflater.inflate(R.layout.search_single_item_for_listview, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.movie_name);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(mData.get(position));

        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
    }
}
