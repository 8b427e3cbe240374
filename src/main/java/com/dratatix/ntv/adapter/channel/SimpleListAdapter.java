/*
 * Renders each ChannelsData's category title into the TextView with id textView inside the row
 * layout given to the constructor. getView inflates a new row on every call and tags it with a
 * holder. setItemPosition only stores the index it is given.
 */
package com.dratatix.ntv.adapter.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.channels.ChannelsData;

import java.util.List;

public class SimpleListAdapter extends ArrayAdapter<ChannelsData> {

        private Context context;
        private List<ChannelsData> contents;
        private int resource;
        int itemPosition;

        /**
         * The list and layout id are kept here as well as passed to ArrayAdapter, because getView
         * reads them directly rather than through the superclass.
         */
        public SimpleListAdapter(Context _context, int _resource, List<ChannelsData> _contents) {
            super(_context, _resource, _contents);
            this.context = _context;
            this.contents = _contents;
            this.resource = _resource;
        }

        //각 항목의 뷰를 생성
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with a null parent means the row root's layout attributes are not applied
            // from any container.
            View rowView = inflater.inflate(resource, null);

            ViewHolder holder = new ViewHolder();

            holder.title = (TextView) rowView.findViewById(R.id.textView);
            holder.title.setText(contents.get(position).getCategoryTitle());
            rowView.setTag(holder);
            return rowView;
        }
        public void setItemPosition(int position) {
            itemPosition = position;
        }
        static class ViewHolder {
            private TextView title;
        }
}
