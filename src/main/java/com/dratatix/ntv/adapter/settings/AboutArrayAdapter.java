/*
 * Shows a fixed array of strings as list rows, each with the string as its label and an icon
 * chosen by exact match on that string. The constructor hands the same array to ArrayAdapter,
 * which uses it for the row count, while getView reads it directly by position.
 */
package com.dratatix.ntv.adapter.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.ntv.R;

public class AboutArrayAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;

    public AboutArrayAdapter(Context context, String[] values) {
        super(context, R.layout.list_account, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row from list_account, and that layout must contain the label
        // and logo views looked up below.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.list_account, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.label);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.logo);
        textView.setText(values[position]);
        String s = values[position];
        // Matching is exact and case-sensitive, so any string not listed here, such as "Help",
        // falls through to the help icon.
        if (s.equals("Privacy Policy")) {
            imageView.setImageResource(R.drawable.privacy);

        } else if (s.equals("Terms of Services")) {
            imageView.setImageResource(R.drawable.term_services);
        } else if (s.equals("About Us")) {
            imageView.setImageResource(R.drawable.about_us_settings);
        } else if (s.equals("Contact")) {
            imageView.setImageResource(R.drawable.contacts);
        } else if (s.equals("Rate Us")) {
            imageView.setImageResource(R.drawable.rate);
        } else {
            imageView.setImageResource(R.drawable.help_settings);

        }
        return rowView;
    }
}
