/*
 * Builds the "More" tab: a profile header with avatar, name, email, balance and a notification
 * badge, plus a vertical menu whose items depend on the stored user's login type. onCreateView
 * reads the user once from the default Realm, fills the header, picks parallel icon and title
 * arrays for one of four menu layouts, and maps each tapped position back to an action by
 * re-checking the same user type. Notification count lives on the shared MainApplication object
 * and is synchronised through EventBus, which also delivers balance updates. The fragment
 * registers with EventBus and opens Realm when the view is created, and releases both in
 * onDestroyView.
 */
package com.dratatix.ntv.modules.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.MenuListingRecyclerAdapter;
import com.dratatix.ntv.apimanger.LogoutImplemtation;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.prabhupay.PrabhuPaySuccess;
import com.dratatix.ntv.entity.userbalance.UserBalance;
import com.dratatix.ntv.modules.contactus.ContactUs;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.notification.NotificationActivity;
import com.dratatix.ntv.modules.package_new_design.PackageNewDesignActivity;
import com.dratatix.ntv.modules.package_new_design.movies.MoviesPackageActivity;
import com.dratatix.ntv.modules.purchased.PurchasedItemsActivity;
import com.dratatix.ntv.modules.settings.SettingsActivity;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.RechargeDialog;
import com.dratatix.ntv.utils.RecyclerItemClickListener;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreFragment extends Fragment {
    /**
     * Log tag used only by the payment-success handler at the end of the class.
     */
    private static final String TAG = "More Fragment m ";

    @BindView(R.id.menu_list)
    RecyclerView recyclerMenuList;

    @BindView(R.id.recharge_btn)
    Button btnRecharge;

    @BindView(R.id.user_image)
    CircleImageView circleImageView;

    @BindView(R.id.currenct_balance)
    TextView currentBalance;

    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.user_email)
    TextView userEmail;

    @BindView(R.id.number_notification)
    TextView notificationNumber;

    @BindView(R.id.frame_notificaion)
    FrameLayout frameNotification;

    /**
     * Made visible just before a logout request starts; nothing in this class hides it again.
     */
    @BindView(R.id.progress_more)
    ProgressBar progressBarMore;

    /**
     * Opened in onCreateView and closed in onDestroyView, so it is valid only while the view
     * exists; the logout helper receives this same instance.
     */
    Realm realm;
    /**
     * Read once per view creation, so the menu layout and header reflect the login type at that
     * moment and are not rebuilt if the stored user changes later.
     */
    User user;
    MainApplication mainApplication;
    View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.more_fragment, container, false);

        // Must run before any bound field is touched; it fills the nine @BindView fields through
        // MoreFragment_ViewBinding.
        ButterKnife.bind(this, rootView);

        realm = Realm.getDefaultInstance();

        // The rest of this method reads fields of this user with no null check, so a stored user
        // is expected to exist whenever the tab is shown.
        user = RealmRead.findUser(realm);

        // The application object holds notificationCount, which this fragment, the click handler
        // and the EventBus subscriber all read and write.
        mainApplication = (MainApplication) getActivity().getApplicationContext();

        /**
         * If Login is with GUEST then hide NOTIFICATION & RECHARGE!
         * */
        if(user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)){
            // Guests get neither the notification badge area nor the recharge button below, so the
            // click listeners set on them can never fire for a guest.
            frameNotification.setVisibility(View.GONE);
        }

        if(user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)){
            btnRecharge.setVisibility(View.GONE);
        }
        // The listener is attached for every user type; for guests the button is simply gone from
        // the layout.
        btnRecharge.setOnClickListener(v -> RechargeDialog.showRechargeDialog(getActivity()));


        // Initial badge state comes from the shared counter: 0 hides the badge, while a count of 3
        // shows the text "3". Later increases arrive through onMessageEvent(MainApplication).
        if (mainApplication.notificationCount == 0){
            notificationNumber.setVisibility(View.GONE);
        }
        else{
            notificationNumber.setText(mainApplication.notificationCount+"");
            notificationNumber.setVisibility(View.VISIBLE);
        }

        // Registered per view creation and unregistered in onDestroyView, which keeps the three
        // @Subscribe handlers from touching views that no longer exist.
        EventBus.getDefault().register(this);

        frameNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent notification = new Intent(getActivity(),NotificationActivity.class);
                // Clearing the badge and the shared counter before opening the list marks all
                // notifications as seen.
                notificationNumber.setVisibility(View.GONE);
                mainApplication.notificationCount = 0;
                // Posting the application object tells other subscribers the count changed; this
                // fragment's own handler receives it too but leaves the badge hidden because the
                // count is now 0.
                EventBus.getDefault().post(mainApplication);
                startActivity(notification);
            }
        });

        // Created once and captured by the menu click listener, which asks it on every tap whether
        // the device is online.
        final CheckNetworkType networkType = new CheckNetworkType(getActivity());

        /**
         * Load Avatar Image if the user has one, first with OFFLINE POLICY
         * */
        if(!user.getAvatar().equalsIgnoreCase("")) {
            // The first attempt uses NetworkPolicy.OFFLINE so Picasso serves only a cached copy;
            // if nothing is cached, onError retries with the default policy, which may hit the
            // network. An empty avatar string skips loading and leaves the layout's default image.
            Picasso.get().load(user.getAvatar()).placeholder(R.drawable.placeholder_profile).networkPolicy(NetworkPolicy.OFFLINE).into(circleImageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                    // Same request without the offline restriction; the placeholder stays if this
                    // also fails.
                    Picasso.get().load(user.getAvatar()).placeholder(R.drawable.placeholder_profile).into(circleImageView);
                }
            });
        }


        /**
         * Persist User Name in all format
         * */
        if(user.getFirstName().equalsIgnoreCase("null") && user.getLastName().equalsIgnoreCase("null")){
            // Only when both parts are the literal text "null" (any case) is the name blanked; if
            // just one part is "null", that word still appears in the joined name.
            userName.setText("");
        }else{
            userName.setText(user.getFirstName()+" "+user.getLastName());
        }

        userEmail.setText(user.getUserEmail());

            // The "NRs. " prefix is repeated in the two balance event handlers, so all three
            // places must change together.
            currentBalance.setText( "NRs. "+user.getUserBalance());



        int icons [];

        int titles [];

        mainApplication = (MainApplication) getActivity().getApplicationContext();

        // Default six-item menu, kept for any user type not matched below: 0 TV shows, 1 rate, 2
        // share, 3 contact, 4 settings, 5 sign out. The icons and titles arrays must stay the same
        // length and order, because the adapter pairs them by index.
        icons = new int[]{R.drawable.nav_tv_shows, R.drawable.rate, R.drawable.share_app, R.drawable.contacts, R.drawable.nav_settings, R.drawable.logout};

        titles = new int[]{R.string.tv_shows, R.string.rate_us, R.string.share, R.string.contact, R.string.settings, R.string.signout};


         /**
         * Menu items depend on the login type of the user
         * */

        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)){

            // Guest menu of five items: 0 TV shows, 1 rate, 2 share, 3 contact, 4 login.
            titles = new int[]{R.string.tv_shows, R.string.rate_us, R.string.share, R.string.contact,R.string.login};
            icons = new int[]{R.drawable.nav_tv_shows, R.drawable.rate, R.drawable.share_app, R.drawable.contacts, R.drawable.logout};
        }
        else if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)
        || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)){

            // Ten-item menu: 0 TV shows, 1 redeem coupon, 2 packages, 3 purchased, 4 upcoming, 5
            // rate, 6 share, 7 contact, 8 settings, 9 sign out.
            icons = new int[]{R.drawable.nav_tv_shows, R.drawable.redeem_coupon, R.drawable.nav_packages, R.drawable.nav_purchased, R.drawable.upcoming,  R.drawable.rate, R.drawable.share_app, R.drawable.contacts, R.drawable.nav_settings, R.drawable.logout};

            titles = new int[]{R.string.tv_shows,  R.string.redeem_coupon,  R.string.packages, R.string.purchased_items, R.string.upcoming,  R.string.rate_us, R.string.share, R.string.contact, R.string.settings, R.string.signout};
        }

        else if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_ISP) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_MAXTV) ||
                user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_STB)){

            // Nine-item menu for this group: 0 TV shows, 1 movies packages, 2 purchased, 3
            // upcoming, 4 rate, 5 share, 6 contact, 7 settings, 8 sign out.
            icons = new int[]{R.drawable.nav_tv_shows, R.drawable.nav_packages,  R.drawable.nav_purchased, R.drawable.upcoming,  R.drawable.rate, R.drawable.share_app, R.drawable.contacts, R.drawable.nav_settings, R.drawable.logout};

            titles = new int[]{R.string.tv_shows, R.string.movies_packages, R.string.purchased_items, R.string.upcoming,  R.string.rate_us, R.string.share, R.string.contact, R.string.settings, R.string.signout};

        }


        // The switch in the click listener hard-codes these positions per user type, so reordering
        // or adding an entry in any array above means editing every affected case below.
        MenuListingRecyclerAdapter recyclerAdapter = new MenuListingRecyclerAdapter(icons, titles, getActivity());

        // Safe here because the item count is fixed once the arrays are chosen, letting
        // RecyclerView skip re-measuring itself on item changes.
        recyclerMenuList.setHasFixedSize(true);

        recyclerMenuList.setNestedScrollingEnabled(true);

        recyclerMenuList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        recyclerMenuList.setAdapter(recyclerAdapter);


        // A touch listener is used instead of per-item click handlers, so the adapter only
        // displays items and the whole position-to-action mapping lives in this switch.
        recyclerMenuList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every menu action, including local ones such as rate or settings, is blocked
                // while offline; the user gets a snackbar instead.
                if(networkType.isOnline()) {
                    switch (position) {

                        // Position 0 is TV shows in all four menus, so it needs no user-type
                        // check; the hosting activity must be a MainActivity for the cast to work.
                        case 0:

                            ((MainActivity) getActivity()).loadTvShows();
                            break;

                        // Position 1: guest and default menus show "rate us"; the nine-item menu
                        // shows movie packages; the ten-item menu shows "redeem coupon", which
                        // opens the same package screen as position 2.
                        case 1:



                            /** If Login User is GUEST then REDIRECT USER TO RATE US */
                            if(user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)){

                                rateUs();
                            }

                            /** If User is ISP,MAXTV & STB USER THEN REDIRECT USER TO PACKAGES */
                            else if(user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_ISP) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_MAXTV)
                                    || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_STB)){

                                Intent packages = new Intent(getActivity(), MoviesPackageActivity.class);
                                packages.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                packages.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(packages);
                            }
                            else if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)
                                    || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {
                                // Redeem coupon: coupons are redeemed when buying a package.
                                redirectPackage();
                            }
                            else {//This User FallUnder Rating Category
                                rateUs();
                            }

                            break;

                        // Position 2: purchased items for the nine-item menu, package screen for
                        // the ten-item menu, share for guest and default menus.
                        case 2:
                            if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_ISP) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_MAXTV)
                                    ||user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_STB)){

                                //redirect to purchase item user
                                redirectPurhaseItem();

                            }else if(user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)){
                                //redirect to sahre app
                                shareApp();
                            }else if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)
                                    || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {
                                redirectPackage();
                            }else {
                                //This User fall under Share Category
                                shareApp();
                            }
                            break;

                        // Position 3: purchased items for the ten-item menu, the upcoming stub for
                        // the nine-item menu, contact for guest and default menus.
                        case 3:

                            /**
                             * If user is login in  with Any Ncell Number THEN REDIRECT HIM TO PURCHASED ITEMS
                             * */
                            if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)
                                    || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {

                                Intent purchasedItems = new Intent(getActivity(), PurchasedItemsActivity.class);
                                purchasedItems.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                purchasedItems.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(purchasedItems);
                            }

                            /**
                             * If user is login in  with ISP,MAXTV & STB Number THEN REDIRECT HIM TO UPCOMING
                             * */
                            else  if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_ISP) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_MAXTV)
                                    ||user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_STB)){

                                //redirect to upcoming in case of isp user
                                redirectUpcoming();

                            }
                            else if(user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)){
                                //redirect to contact us
                                contactUs();
                            }
                            else {
                                //This User fall under Contact Category
                                contactUs();
                            }
                            break;

                        // Position 4: login for guests, upcoming stub for the ten-item menu, rate
                        // for the nine-item menu, settings for the default menu.
                        case 4:

                            /**
                             * If Login User is GUEST then REDIRECT USER TO LOGIN
                             * */
                            if(user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)){
                                login();
                            }
                                /**
                             * If user is login in  with Any Ncell Number THEN REDIRECT HIM TO UPCOMING
                             * */
                            else if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)
                                    || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {

                                redirectUpcoming();
                            }

                            /**
                             * If user is login in  with ISP,MAXTV & STB Number THEN REDIRECT HIM TO RATE US
                             * */
                            else  if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_ISP) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_MAXTV)
                                    ||user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_STB)){

                                //redirect to rate us in case of isp user
                                rateUs();

                            }
                            else {
                                //This User fall under Settings Category
                                settings();
                            }
                            break;

                        // Position 5 is reached only by menus with at least six items: rate for
                        // the ten-item menu, share for the nine-item menu, sign out for the
                        // default menu.
                        case 5:

                            /** If Login User is GUEST then REDIRECT USER TO LOGIN */
                            if(user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)){

                               login();
                            }

                            /** If user is login in  with Any Ncell Number THEN REDIRECT HIM TO RATE US */
                            else if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)
                                    || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {

                                rateUs();
                            }

                            /** If user is login in  with ISP,MAXTV & STB Number THEN REDIRECT HIM TO SHARE APP */
                            else  if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_ISP) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_MAXTV)
                                    ||user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_STB)){

                                //redirect to share app
                                shareApp();

                            }

                            else {
                                //This User fall under Logout Category
                                logout();
                            }

                            break;

                        // Position 6 and higher exist only in the ten- and nine-item menus; here
                        // it means share for the former and contact for the latter.
                        case 6:

                            /**
                             * If user is login in  with Any Ncell Number THEN REDIRECT HIM TO SHARE
                             * */
                            if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)
                                    || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {

                                shareApp();
                            }

                            /**
                             * If user is login in  with ISP,MAXTV & STB Number THEN REDIRECT HIM TO CONTACT
                             * */
                            else  if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_ISP) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_MAXTV)
                                    ||user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_STB)){

                                //redirect to contact us

                                contactUs();

                            }

                            else {
                                //This User fall under Logout Category
                                logout();
                            }

                            break;

                        // Position 7: contact for the ten-item menu, settings for the nine-item
                        // menu.
                        case 7:

                            /**
                             * If user is login in  with Any Ncell Number THEN REDIRECT HIM TO CONTACT
                             * */
                            if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)
                                    || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {

                                //redirect to contact us
                                contactUs();

                            }

                            /**
                             * If user is login in  with ISP,MAXTV & STB Number THEN REDIRECT HIM TO SETTINGS
                             * */
                            else  if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_ISP) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_MAXTV)
                                    ||user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_STB)){

                                //redirect to settingse in case of isp user
                                settings();

                            }

                            else {
                                //This User fall under Share Category
                                shareApp();
                            }

                            break;


                        // Position 8: settings for the ten-item menu, sign out (the last entry)
                        // for the nine-item menu.
                        case 8:

                            /**
                             * If user is login in  with Any Ncell Number THEN REDIRECT HIM TO SETTINGS
                             * */
                            if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)
                                    || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {

                                //redirect to settings
                                settings();

                            }

                            /**
                             * If user is login in  with ISP,MAXTV & STB Number THEN REDIRECT HIM TO LOGOUT
                             * */
                            else  if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_ISP) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_MAXTV)
                                    ||user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_STB)){

                                /**
                                 * Logout user from APP
                                 * */
                                progressBarMore.setVisibility(View.VISIBLE);
                                // The tapped row's view is passed instead of rootView, unlike
                                // logout(); the token is sent as "Bearer " followed by the stored
                                // token.
                                LogoutImplemtation logoutImplemtation = new LogoutImplemtation(getActivity(), "Bearer "+user.getToken(),
                                        mainApplication, realm, getActivity(), view);
                                logoutImplemtation.logoutUser();

                            }

                            else {
                                //This User fall under Contact Category
                                contactUs();
                            }

                            break;

                        // Position 9 is sign out, the last entry of the ten-item menu.
                        case 9:

                            /**
                             * If user is login in  with Any Ncell Number THEN REDIRECT HIM TO LOGOUT
                             * */
                            if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)
                                    || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {
                                /**
                                 * Logout user from APP
                                 * */
                                progressBarMore.setVisibility(View.VISIBLE);
                                LogoutImplemtation logoutImplemtation = new LogoutImplemtation(getActivity(), "Bearer "+user.getToken(),
                                        mainApplication, realm, getActivity(), view);
                                logoutImplemtation.logoutUser();

                            }

                            else {
                                //This User fall under Settings Category
                                settings();
                            }

                            break;


                        // No menu built above has eleven items, so a tap never yields this
                        // position.
                        case 10:

                            progressBarMore.setVisibility(View.VISIBLE);
                            /**
                             * Logout user from APP
                             * */
                            LogoutImplemtation logoutImplemtation = new LogoutImplemtation(getActivity(), "Bearer "+user.getToken(),
                                    mainApplication, realm, getActivity(), view);
                            logoutImplemtation.logoutUser();
                            break;
                    }
                }else {

                    // getActivity() returns null once the fragment is detached, and the catch
                    // keeps such a late tap from crashing the app.
                    try {

                        Snackbar.make(view, getActivity().getResources().getString(R.string.no_internet_message), Snackbar.LENGTH_LONG).show();

                    }catch (Exception e){

                        e.printStackTrace();
                    }
                }
            }
        }));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the tab is portrait again after returning from a screen
        // that changed orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     *
     *  private methods
     * */
    private void shareApp(){
        // Builds a plain-text share whose body ends with a store listing link made from this app's
        // package name, then lets the user pick the target app; any failure is ignored silently.
        try{

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "StreamBox");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Watch your Favourite TV Shows & Live TV Channels on StreamBox \n" +
                    "https://play.google.com/store/apps/details?id="+ getActivity().getPackageName()+" \n\n");
            // The chooser forces a picker even when the user has a default app for sharing text.
            startActivity(Intent.createChooser(sharingIntent, "choose one"));

        } catch (Exception e){

        }
    }

    private void logout(){
        // Used by the default menu's sign-out entries; shows the progress bar, then hands the
        // bearer token, shared Realm and rootView to the logout helper.
        progressBarMore.setVisibility(View.VISIBLE);
        /**
         * Logout user from APP
         * */
        LogoutImplemtation logoutImplemtation = new LogoutImplemtation(getActivity(), "Bearer "+user.getToken(),
                mainApplication, realm, getActivity(), rootView);
        logoutImplemtation.logoutUser();
    }

    private void rateUs(){
        Intent intent = null;
        try {
            // The market: scheme opens the app store's page for this package; if no installed app
            // handles it, startActivity throws and the exception is only printed.
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getActivity().getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread whatever thread posted it, which the
     * TextView update requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  // must
    public void onMessageEvent(UserBalance userBalance) {

        currentBalance.setText("NRs. "+userBalance.getUserBalance());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Pairs with Realm.getDefaultInstance() in onCreateView; each such instance must be closed
        // once, and the next onCreateView opens a fresh one.
        realm.close();
    }

    private void contactUs(){
        Intent contactUs = new Intent(getActivity(), ContactUs.class);
        contactUs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        contactUs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(contactUs);
    }

    private void settings(){
        Intent settings = new Intent(getActivity(), SettingsActivity.class);
        settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(settings);
    }

    private void redirectPackage(){
        // Shared by the "redeem coupon" and "packages" entries of the ten-item menu.
        Intent movies = new Intent(getActivity(), PackageNewDesignActivity.class);
        movies.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        movies.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(movies);
    }
    private void redirectPurhaseItem(){
        Intent movies = new Intent(getActivity(), PurchasedItemsActivity.class);
        movies.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        movies.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(movies);
    }

    private void login(){
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Both flags are combined in one call, so neither replaces the other.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    public void redirectUpcoming(){
        // No upcoming screen is opened
    }

    /**New Notification Calls*/
    @Subscribe(threadMode = ThreadMode.MAIN)  // must
        public void onMessageEvent(MainApplication mainApplication) {

        // Only a non-zero count changes the badge, so posting a zero count, as the notification
        // click does, leaves the badge hidden.
        if(mainApplication.notificationCount != 0){
            notificationNumber.setVisibility(View.VISIBLE);
            notificationNumber.setText(mainApplication.notificationCount+"");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  // must
    public void onMessageEvent(PrabhuPaySuccess prabhuPaySuccess) {

        Log.d(TAG, "onMessageEvent: new Balance prabhu: "+prabhuPaySuccess.getBalance());

        // The balance shown here comes from the payment event, not from the stored user, so the
        // header can differ from the Realm copy until that is updated elsewhere.
        currentBalance.setText("NRs. "+prabhuPaySuccess.getBalance());
    }
}
