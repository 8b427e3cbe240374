/*
 * Shows a list of selectable news categories, each with an image, a name and a selected marker,
 * and reports every tap through EventBus. onBindViewHolder draws a row from the
 * NewsCategorySelection at its position. A tap flips that object's selected flag in place,
 * restyles the row and posts the one NewsCategoryEvent this adapter owns, filled with the category
 * name and the new state. Because the same event object is reused for every post, a subscriber
 * that keeps it sees its fields change on the next tap. The constructor also reads the stored user
 * once from the default Realm.
 */
package com.dratatix.ntv.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.news.NewsCategoryEvent;
import com.dratatix.ntv.entity.news.NewsCategorySelection;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewsCategoryAdapter extends RecyclerView.Adapter<NewsCategoryAdapter.ViewHolder> {

    Context context;
    /**
     * Created once in the constructor and mutated before each post; it is never replaced.
     */
    NewsCategoryEvent categoryEvent;
    List<NewsCategorySelection> categories;
    /**
     * Holds a detached copy, or null when no user is stored, so it stays readable after the
     * constructor closes its Realm.
     */
    User user;

    public NewsCategoryAdapter(Context context, List<NewsCategorySelection> categories) {
        this.context = context;
        this.categories = categories;
        this.categoryEvent = new NewsCategoryEvent();
        // The Realm instance opened here is used only to look up the user, and is closed once a
        // detached copy of the user has been taken.
        Realm realm = Realm.getDefaultInstance();
        try {
            User found = RealmRead.findUser(realm);
            this.user = found != null ? realm.copyFromRealm(found) : null;
        } finally {
            realm.close();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageViewCategory;
        private TextView tvCategory;
        private RelativeLayout relativeLayout;
        private ImageView newsCategorySelected, newsCategoryNotSelected;

        public ViewHolder(View view) {
            super(view);

            itemView.setClickable(true);

            imageViewCategory = view.findViewById(R.id.category_image);
            tvCategory = (TextView) view.findViewById(R.id.bCategory);
            relativeLayout = view.findViewById(R.id.relative_category);
            newsCategorySelected = view.findViewById(R.id.image_news_selected);
            newsCategoryNotSelected = view.findViewById(R.id.image_news_not_selected);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_category_news, null);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Rows whose image string is empty skip Picasso entirely.
        if (!categories.get(position).getImage().equals("")) {
            // Tries Picasso's caches only first; onError reloads the same URL with network access
            // allowed, into the same holder's view.
            Picasso.get()
                    .load(categories.get(position).getImage())
                    .placeholder(R.drawable.placeholder_news)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(holder.imageViewCategory, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get()
                                    .load(categories.get(position).getImage())
                                    .placeholder(R.drawable.placeholder_news)
                                    .into(holder.imageViewCategory);
                        }
                    });
        }

        holder.tvCategory.setText(categories.get(position).getName());
        // Grey marks an unselected row and colorListDivider1 a selected one; the click handler
        // applies the same rule after it toggles the flag.
        holder.relativeLayout.setBackgroundColor
                (ContextCompat.getColor(context,
                        !categories.get(position).isSelected() ? R.color.grey : R.color.colorListDivider1));

        // Only the selected marker is toggled; the not-selected image view is left as the layout
        // defines it.
        if (categories.get(position).isSelected()) {
            holder.newsCategorySelected.setVisibility(View.VISIBLE);
        } else {
            holder.newsCategorySelected.setVisibility(View.GONE);
        }


        // Acts on the position captured at bind time, i.e. the category this row was bound for.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is stored on the list element itself, so a later rebind of this
                // position draws the new state.
                categories.get(position).setSelected(!categories.get(position).isSelected());
                holder.relativeLayout.setBackgroundColor
                        (ContextCompat.getColor(context, !categories.get(position).isSelected() ?
                                R.color.grey : R.color.colorListDivider1));

                // The event carries the name plus the flag after toggling; for example, tapping an
                // unselected category named Sports posts selectedCategory Sports with selected
                // true, and a second tap posts Sports with selected false.
                categoryEvent.setSelectedCategory(categories.get(position).getName());
                if (categories.get(position).isSelected()) {
                    holder.newsCategorySelected.setVisibility(View.VISIBLE);
                    categoryEvent.setSelected(true);
                } else {
                    holder.newsCategorySelected.setVisibility(View.GONE);
                    categoryEvent.setSelected(false);
                }
                // Every tap posts the same instance, so a subscriber handling it later reads
                // whatever the most recent tap wrote.
                EventBus.getDefault().post(categoryEvent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
