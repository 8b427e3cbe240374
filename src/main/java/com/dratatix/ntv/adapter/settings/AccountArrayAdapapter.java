/*
 * Shows a list of account menu strings as rows with a label and an icon picked by exact text
 * match, using the same row layout as the settings list. The list passed in goes to ArrayAdapter
 * for counting and is also kept in accountItems, which getView reads by position.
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

import java.util.ArrayList;

public class AccountArrayAdapapter extends ArrayAdapter<String> {
    private final Context context;
    /**
     * The constructor replaces this with its argument, so the empty list made here is only a
     * starting value.
     */
    ArrayList<String> accountItems = new ArrayList<>();

    public AccountArrayAdapapter(Context context, ArrayList<String> accountItems) {
        super(context, R.layout.list_account, accountItems);
        this.context = context;
        this.accountItems = accountItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.list_account, parent, false);
        TextView textView = rowView.findViewById(R.id.label);
        ImageView imageView = rowView.findViewById(R.id.logo);

        textView.setText(accountItems.get(position));
        String s = accountItems.get(position);
        if (s.equals("User Info")) {
            imageView.setImageResource(R.drawable.user_info);
        } else if (s.equals("Recharge Balance")) {
            imageView.setImageResource(R.drawable.recharge_balance);
        } else if (s.equals("Unsubscribe Package")) {
            imageView.setImageResource(R.drawable.unsubscribe);
        } else {
            imageView.setImageResource(R.drawable.logout);
        }
        return rowView;
    }
}
