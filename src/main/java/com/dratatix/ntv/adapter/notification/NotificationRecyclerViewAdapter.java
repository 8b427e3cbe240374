/*
 * Fills a notification list from a list of NotificationData, showing for each row the title,
 * message, image, a pinned marker and a relative age such as "3 hours ago". Binding reads channel
 * groups from the default Realm, which onCreateViewHolder opens lazily along with the stored user
 * whose token authorizes later requests. A tap first reports the click through
 * NotificationViewModel and then routes by the redirect value: channels open
 * ChannelPlayingActivity or MainActivity, and movies open MovieDetailActivity, either from the
 * local Realm movie list or, when the movie is absent, after SingleMovieViewModel fetches it. The
 * context must be a FragmentActivity, since the click handler and the observer cast it to reach
 * view models and a lifecycle.
 */
package com.dratatix.ntv.adapter.notification;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.channels.Channel;
import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.movies.Category;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.SingleMovieData;
import com.dratatix.ntv.entity.notification.NotificationData;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.main.channels.playing.ChannelPlayingActivity;
import com.dratatix.ntv.modules.main.movies.detail.MovieDetailActivity;
import com.dratatix.ntv.modules.main.movies.singlemovie.SingleMovieViewModel;
import com.dratatix.ntv.modules.notification.NotificationViewModel;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class NotificationRecyclerViewAdapter extends RecyclerView.Adapter<NotificationRecyclerViewAdapter.ViewHolder> {

    public Context context;
    List<NotificationData> notifications;
    /**
     * Opened in onCreateViewHolder and read by onBindViewHolder and the click handlers;
     * RecyclerView creates a holder before it binds one, so the instance is set by the time
     * binding uses it.
     */
    Realm realm;
    /**
     * Reloaded from Realm each time a holder is created; its token forms the Bearer header for
     * both the click report and the movie fetch.
     */
    User user;
    /**
     * Item id of the movie awaited from SingleMovieViewModel, set on click and cleared once the
     * matching response arrives, so replies for any other id are ignored.
     */
    String pendingMovieId;

    public NotificationRecyclerViewAdapter(Context context, List<NotificationData> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public NotificationRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A closed instance is replaced as well, so an adapter that outlives its Realm still gets
        // a usable one.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        user = RealmRead.findUser(realm);
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_adapter, null);
        NotificationRecyclerViewAdapter.ViewHolder viewHolder = new NotificationRecyclerViewAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NotificationRecyclerViewAdapter.ViewHolder holder, int position) {
        final NotificationData notificationData = notifications.get(position);

        // When isPinned is null the marker is hidden.
        if(notifications.get(position).getIsPinned()!=null)
        {
            if(notifications.get(position).getIsPinned()){
                holder.pinned.setVisibility(View.VISIBLE);

            }
            else
            {
                holder.pinned.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.pinned.setVisibility(View.GONE);
        }
        // The no-argument format uses the default locale's pattern, so formatting now and parsing
        // it back leaves now holding only the fields that pattern prints.
        SimpleDateFormat nowFormat = new SimpleDateFormat();
        SimpleDateFormat notificationFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowText = nowFormat.format(new Date());
        try {
            Date now = nowFormat.parse(nowText);
            // The notification datetime must match "yyyy-MM-dd HH:mm:ss". A null value becomes the
            // text "null", fails to parse and ends in the catch, clearing the date text.
            Date notificationDate = notificationFormat.parse("" + notificationData.getDatetime());

            // Writes the age text straight into the date view rather than returning it.
            printDifference(notificationDate,now,holder.date);

        } catch (ParseException e1) {
            e1.printStackTrace();
            holder.date.setText("");
        }
        // All channel groups are copied out of Realm at every bind, giving plain lists that the
        // click handler can hand to the player.
        RealmResults<ChannelsData> channelsResults;
        ArrayList<ChannelsData> channelsDataList = new ArrayList<>();
        ArrayList<Channel> channels = new ArrayList<>();

        channelsResults = realm.where(ChannelsData.class).findAll();
        channelsDataList.addAll(realm.copyFromRealm(channelsResults));

        // Prefixing an empty string turns a null message into the text "null" instead of passing
        // null to the view.
        holder.text.setText("" + notificationData.getMessage());
        // Every branch calls Picasso with the same placeholder, so the placeholder shows while
        // loading and stays if the load fails.
        if(notificationData.getImage()!=null){
            if(!notificationData.getImage().equalsIgnoreCase("")){
                Picasso.get().load(notificationData.getImage()).placeholder(R.drawable.placeholder_livetv).into(holder.image);
            }else{
                Picasso.get().load("hgjhgjhgjgjhg").placeholder(R.drawable.placeholder_livetv).into(holder.image);
            }
        }else{
            Picasso.get().load("jhgjhgjhghj").placeholder(R.drawable.placeholder_livetv).into(holder.image);
        }

        holder.title.setText(notificationData.getTitle());

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is reported before any routing, whatever the redirect; getRedirect
                // must not return null, because the comparisons below call it directly.
                ViewModelProviders.of((FragmentActivity) context).get(NotificationViewModel.class).updateNotificationClickLiveData("Bearer " + user.getToken(), notificationData.getId());

                // The redirect is compared case-insensitively. Only "channel" and "movie" navigate;
                // any other value only reports the click.
                if(notificationData.getRedirect().equalsIgnoreCase("channel"))
                {
                    int channelListPosition = 0;
                    int subChannelListpostion = 0;
                    // Item ids must be numeric text here, since parseInt throws on anything else;
                    // an id of 0 opens MainActivity instead of a channel.
                    if(Integer.parseInt(notifications.get(position).getItem_id())!=0){


                        // Finds the group holding the channel. The break leaves only the inner
                        // loop, so scanning continues and the last group with a matching id wins,
                        // and with no match the index stays 0. Example: if channel 12 sits in
                        // groups 1 and 3, the index ends as 3.
                        for (int channelsDataListPostion = 0; channelsDataListPostion < channelsDataList.size(); channelsDataListPostion++)
                        {
                            for (int i1 = 0; i1 < channelsDataList.get(channelsDataListPostion).getChannels().size(); i1++)
                            {
                                if (Integer.parseInt(notificationData.getItem_id()) == channelsDataList.get(channelsDataListPostion).getChannels().get(i1).getChannelId())
                                {
                                    channelListPosition=channelsDataListPostion;
                                    break;
                                }
                            }
                        }
                        // A second pass finds the channel's index inside a group by the same rule,
                        // keeping the last matching index across all groups.
                        for (int channelsDataListPostion = 0; channelsDataListPostion < channelsDataList.size(); channelsDataListPostion++)
                        {
                            for (int i1 = 0; i1 < channelsDataList.get(channelsDataListPostion).getChannels().size(); i1++)
                            {
                                if (Integer.parseInt(notificationData.getItem_id()) == channelsDataList.get(channelsDataListPostion).getChannels().get(i1).getChannelId())
                                {
                                    subChannelListpostion=i1;
                                    break;
                                }
                            }
                        }

                        // The channels list is shared by every click on this row, so it is emptied
                        // before being filled with the chosen group's channels.
                        channels.clear();
                        channels.addAll(channelsDataList.get(channelListPosition).getChannels());
                        ChannelPlayingActivity.start(context,true,channels,channelsDataList,channelListPosition);
                        // The channel's index inside its group reaches the player through this
                        // static field, not through the intent.
                        ChannelPlayingActivity.position = subChannelListpostion;

                    }else{
                        // With a zero item id, MainActivity opens at position 0 in a new task that
                        // clears the current one.
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("position",0);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);

                    }

                }else if(notificationData.getRedirect().equalsIgnoreCase("movie"))
                {
                    RealmResults<Movie> movies;
                    ArrayList<Movie> movieList = new ArrayList<>();
                    // Movies are matched to the item id case-insensitively. The first match opens
                    // the detail screen with its index and the whole list as both extras, and the
                    // return skips the fetch below.
                    movies = realm.where(Movie.class).findAll();
                    movieList.addAll(movies);
                    for (int i = 0; i < movieList.size(); i++)
                    {
                        String s = movieList.get(i).getMovieId();
                        if (notificationData.getItem_id().equalsIgnoreCase(s))
                        {
                            Intent intent = new Intent(context, MovieDetailActivity.class);
                            intent.putExtra("redirect","vod");
                            intent.putExtra("currentmoviepos", i);
                            intent.putParcelableArrayListExtra("peoplealsoliked", movieList);
                            intent.putParcelableArrayListExtra("moviecategorytablist", movieList);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            return;
                        }
                    }
                    // When the movie is not stored locally, its id is remembered, a fetch starts
                    // and an observer is registered to open the movie once it arrives.
                    SingleMovieViewModel singleMovieViewModel = ViewModelProviders.of((FragmentActivity) context).get(SingleMovieViewModel.class);
                    pendingMovieId = notificationData.getItem_id();
                    singleMovieViewModel.setNotificationResponseLiveData("Bearer " + user.getToken(), notificationData.getItem_id());
                    observeSingleMovieViewModel(singleMovieViewModel);
                }
            }
        });

    }

    private void observeSingleMovieViewModel(SingleMovieViewModel singleMovieViewModel) {
        // Each click that reaches here registers another observer on the same LiveData, which also
        // replays its latest value to a new observer. The id check and the clearing of
        // pendingMovieId below mean that only the first observer to see the matching response
        // opens the screen, and a stale movie from an earlier fetch fails the check.
        singleMovieViewModel.sendNotificationObservable().observe((LifecycleOwner) context, new Observer<SingleMovieData>() {
            @Override
            public void onChanged(SingleMovieData singleMovieData) {
                // Responses with any code other than "200" are ignored and leave pendingMovieId
                // set.
                if (singleMovieData.getResponseCode().equalsIgnoreCase("200")) {
                    if (pendingMovieId == null || !pendingMovieId.equalsIgnoreCase(singleMovieData.getData().getMovieId())) {
                        return;
                    }
                    pendingMovieId = null;
                    ArrayList<Movie> movies = new ArrayList<>();
                    // When categories are stored, the list holds the fetched movie followed by
                    // every movie of the category whose id equals its category id, and it stays
                    // empty if no category matches. When no categories are stored, it holds the
                    // fetched movie twice.
                    RealmResults<Category> categories = realm.where(Category.class).findAll();
                    ArrayList<Movie> selectedMovie = new ArrayList<>();
                    selectedMovie.add(singleMovieData.getData());
                    if(categories.size()>0){
                        for (int i = 0; i < categories.size(); i++) {
                            if (categories.get(i).getCategoryId() == singleMovieData.getData().getMovieCategoryId()) {
                                movies.add(singleMovieData.getData());
                                movies.addAll(categories.get(i).getMovies());
                            }
                        }
                    }else{
                        movies.add(singleMovieData.getData());
                        movies.add(singleMovieData.getData());
                    }

                    Intent intent = new Intent(context, MovieDetailActivity.class);
                    intent.putExtra("redirect","vod");
                    // The fetched movie is first in both lists, so position 0 points to it.
                    intent.putExtra("currentmoviepos", 0);
                    intent.putParcelableArrayListExtra("peoplealsoliked", movies);
                    intent.putParcelableArrayListExtra("moviecategorytablist", selectedMovie);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The caller's list is kept by reference, so the count and the rows follow any change the
        // caller makes to it.
        return notifications.size();
    }

    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView pinned;
        View notificationView;
        ImageView image;
        TextView title, text, date;
        RelativeLayout contentLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.notificaition_image);
            text = (TextView) itemView.findViewById(R.id.notificaition_text);
            pinned = (TextView) itemView.findViewById(R.id.pinned);
            title = (TextView) itemView.findViewById(R.id.notificaition_title);
            date = (TextView) itemView.findViewById(R.id.notificaition_date);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.relative_content);
            notificationView = itemView.findViewById(R.id.view_notification);
        }
    }

    /**
     * Shows the time elapsed between two dates: "x days ago" if the difference in days is not zero,
     * otherwise "x hours ago" if the difference in hours is not zero, and the same for minutes.
     *
     * @param notification the notification date
     * @param current      the current date
     * @param textView     the view that displays the result
     */
    public void printDifference(Date notification, Date current,TextView textView) {

        //milliseconds
        long different = current.getTime() - notification.getTime();
        // Each unit is built from the one below it: 60000 ms per minute, 3600000 per hour and
        // 86400000 per day.
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        // Division followed by remainder peels off whole units from largest to smallest. Example:
        // 93784000 ms gives 1 day, 2 hours, 3 minutes and 4 seconds, and the view shows "1 days
        // ago".
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;
        Timber.d("%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays,
                elapsedHours, elapsedMinutes, elapsedSeconds);
        // Only the largest nonzero unit is shown, always with a plural word, so 90 minutes gives
        // "1 hours ago". A notification time later than now yields a negative difference, and
        // because Java division truncates toward zero, 2 hours ahead shows "-2 hours ago", while
        // under a minute in either direction shows "Few sec ago".
        if (elapsedDays != 0){
            textView.setText(elapsedDays+" days ago");
        }
       else if (elapsedHours != 0){
            textView.setText(elapsedHours+" hours ago");
        }
       else if (elapsedMinutes != 0){
            textView.setText(elapsedMinutes+" mins ago");
        }
       else
            textView.setText("Few sec ago");
    }
}
