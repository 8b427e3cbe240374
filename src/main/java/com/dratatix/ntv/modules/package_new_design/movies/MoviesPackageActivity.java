/*
 * Fetches the movie packages once, then shows one package at a time in a single content area that
 * is redrawn whenever a tab is chosen. The Realm opened in onCreate is kept in a field. It serves
 * the user reads before a purchase and the write of its result. A purchase runs in this order:
 * price button, balance check and confirmation dialog, request, then onPackageBought. That last
 * step updates the package held in memory and redraws it if it is still on screen. moviePackages
 * and selectedPackage are the state shared by the tab listener and the purchase result.
 */
package com.dratatix.ntv.modules.package_new_design.movies;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.packagepayment.PackageMovieListRecyclerViewAdapter;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.VersionCheck;
import com.dratatix.ntv.entity.payment.MoviePackage;
import com.dratatix.ntv.entity.payment.MoviePackageData;
import com.dratatix.ntv.entity.payment.MoviePackagePurchaseData;
import com.dratatix.ntv.entity.payment.MoviePackagePurchaseDataMain;
import com.dratatix.ntv.entity.payment.PackagePrice;
import com.dratatix.ntv.modules.payment.packagepayment.PackageApiInterface;
import com.dratatix.ntv.utils.BuyDialog;
import com.dratatix.ntv.utils.ErrorHandling;
import com.dratatix.ntv.utils.Utils;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;

import retrofit2.Response;

/**
 * The movie packages, one tab per package: its description, its prices and its movies. A price is
 * bought from the wallet balance; the server checks and takes the balance, and its answer updates
 * the package, the stored balance and the movie package flag the movie screens reload on.
 */
public class MoviesPackageActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarTitle;
    TabLayout tabLayout;
    View contentView;
    TextView packageName;
    TextView packageDescription;
    TextView expiryText;
    LinearLayout pricesLayout;
    RecyclerView moviesRecycler;
    ProgressBar progressBar;
    TextView messageText;

    /**
     * Kept open for the reads and the transaction after a purchase; Realm instances are tied to
     * one thread, and every use here runs on the main thread.
     */
    private Realm realm;
    /**
     * Read first for the token, then replaced with a fresh read before each balance check.
     */
    private User user;
    /**
     * Built once from the token of the user stored at launch and sent with every request of this
     * screen.
     */
    private String bearerToken;
    /**
     * The list from the server, indexed by tab position; null until the packages arrive.
     */
    private List<MoviePackage> moviePackages;
    /**
     * Index of the tab on screen; it starts at 0 so the first package shows before any tab is
     * chosen.
     */
    private int selectedPackage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_package);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.title);
        tabLayout = findViewById(R.id.package_tabs);
        contentView = findViewById(R.id.movie_package_content);
        packageName = findViewById(R.id.movie_package_name);
        packageDescription = findViewById(R.id.movie_package_description);
        expiryText = findViewById(R.id.movie_package_expiry);
        pricesLayout = findViewById(R.id.movie_package_prices);
        moviesRecycler = findViewById(R.id.movie_package_movies);
        progressBar = findViewById(R.id.packages_progress);
        messageText = findViewById(R.id.packages_message);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbarTitle.setText("Movie Packages");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Three movies per row.
        moviesRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        realm = Realm.getDefaultInstance();
        // A stored user is required: without one the token read below fails before any request is
        // made.
        user = RealmRead.findUser(realm);
        bearerToken = "Bearer " + user.getToken();
        getMoviePackages();
    }

    private void getMoviePackages() {
        ApiManager.getAdapter().create(PackageApiInterface.class)
                .getMoviePackages(bearerToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<MoviePackageData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<MoviePackageData> response) {
                        // Hidden before the checks so every outcome ends with the spinner off.
                        progressBar.setVisibility(View.GONE);
                        // Any status other than 200 shows ErrorHandling's text for the response; a
                        // 200 without a body, or with a missing or empty list, shows a fixed
                        // message, so showPackages always gets at least one package.
                        if (response.code() != 200) {
                            showMessage(new ErrorHandling().errorMessage(response));
                        } else if (response.body() == null || response.body().getMoviePackage() == null || response.body().getMoviePackage().isEmpty()) {
                            showMessage("No movie packages available.");
                        } else {
                            showPackages(response.body().getMoviePackage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        showMessage(new ErrorHandling().errorMessage(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showPackages(List<MoviePackage> packages) {
        // Kept so the tab listener can map a position back to its package.
        moviePackages = packages;
        for (MoviePackage moviePackage : packages) {
            // The tabs are added before the listener is registered, so adding them triggers no
            // showPackage call; the first package is drawn explicitly below.
            tabLayout.addTab(tabLayout.newTab().setText(moviePackage.getPackageName()));
        }
        if (packages.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
        }
        // onTabSelected fires only when the tab changes; choosing the current tab again redraws
        // nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedPackage = tab.getPosition();
                showPackage(moviePackages.get(selectedPackage));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        contentView.setVisibility(View.VISIBLE);
        // On the first load selectedPackage is 0 and the list is not empty, so this shows the
        // first package.
        showPackage(moviePackages.get(selectedPackage));
    }

    /**
     * A package bought and not expired shows its expiry and no price to buy; otherwise each price
     * is a button that starts its purchase.
     */
    private void showPackage(final MoviePackage moviePackage) {
        packageName.setText(moviePackage.getPackageName());
        packageDescription.setText(moviePackage.getPackageDescription());
        // Both checks must hold: the purchase type reads "bought" in any letter case, and the
        // expiry flag is false; a bought package whose flag is true is treated like one never
        // bought and shows its prices again.
        boolean bought = "bought".equalsIgnoreCase(moviePackage.getPurchaseType()) && !moviePackage.getExpiry();
        if (bought) {
            expiryText.setText("Bought. Expires on " + moviePackage.getExpiryDate());
            expiryText.setVisibility(View.VISIBLE);
        } else {
            expiryText.setVisibility(View.GONE);
        }

        // Cleared every time, so switching tabs never leaves the previous package's buttons
        // behind; a bought package ends with an empty prices area.
        pricesLayout.removeAllViews();
        if (!bought) {
            for (final PackagePrice price : moviePackage.getPackagePrice()) {
                // One button is built in code for each price; an empty price list shows no
                // buttons.
                Button priceButton = new Button(this);
                priceButton.setText("Rs. " + price.getPrice() + " / " + durationText(price));
                priceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler holds the package and price it was drawn for, so a click
                        // buys exactly those.
                        confirmPurchase(moviePackage, price);
                    }
                });
                pricesLayout.addView(priceButton);
            }
        }
        // Each time a package is drawn it gets a new adapter holding its own movies.
        moviesRecycler.setAdapter(new PackageMovieListRecyclerViewAdapter(this, moviePackage.getMovies()));
    }

    /**
     * A balance below the price shows the low-balance dialog; otherwise the user confirms first.
     * The stored user is read again so the latest balance counts.
     */
    private void confirmPurchase(final MoviePackage moviePackage, final PackagePrice price) {
        user = RealmRead.findUser(realm);
        // Compared as doubles; for example, a balance of 150 against a price of 200 opens the
        // low-balance dialog and sends nothing, while equal amounts pass.
        if (Double.valueOf(user.getUserBalance()) < Double.valueOf(price.getPrice())) {
            BuyDialog.showLowBalanceDialog(this);
            return;
        }
        // No request is sent until the user confirms; Cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(moviePackage.getPackageName())
                .setMessage("Buy this package for Rs. " + price.getPrice() + " / " + durationText(price) + "? The amount is taken from your balance.")
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        purchasePackage(moviePackage, price);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void purchasePackage(final MoviePackage moviePackage, PackagePrice price) {
        // Shown while the purchase runs and hidden again in both callbacks.
        progressBar.setVisibility(View.VISIBLE);
        // The server learns the chosen price only through its duration and type; the amount shown
        // on the button is not sent.
        ApiManager.getAdapter().create(PackageApiInterface.class)
                .purchaseMoviePackage(bearerToken, moviePackage.getPackageId(), price.getDuration(), price.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<MoviePackagePurchaseDataMain>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<MoviePackagePurchaseDataMain> response) {
                        progressBar.setVisibility(View.GONE);
                        // Only a 200 that carries purchase data counts as bought; any other
                        // answer, including a 200 without that data, shows ErrorHandling's text
                        // for the response and changes nothing.
                        if (response.code() == 200 && response.body() != null && response.body().getMoviePackagePurchaseData() != null) {
                            onPackageBought(moviePackage, response.body().getMoviePackagePurchaseData());
                        } else {
                            Utils.initializeSnackBar(findViewById(android.R.id.content)).setText(new ErrorHandling().errorMessage(response)).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        // A failed request leaves the package, the balance and the flags as they
                        // were.
                        Utils.initializeSnackBar(findViewById(android.R.id.content)).setText(new ErrorHandling().errorMessage(e)).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The package takes the purchase state the server returned, and the stored balance the one it
     * left after the charge; nothing is computed here.
     */
    private void onPackageBought(MoviePackage moviePackage, final MoviePackagePurchaseData purchaseData) {
        // The success text shown is the one the server returned.
        Utils.initializeSnackBar(findViewById(android.R.id.content)).setText(purchaseData.getSuccess()).show();
        // These setters change the same object held in moviePackages, which the tabs redraw from,
        // so the new state lasts across tab switches.
        moviePackage.setPurchaseType(purchaseData.getPurchaseType());
        moviePackage.setExpiry(purchaseData.getExpiryFlag());
        moviePackage.setExpiryDate(purchaseData.getExpiryDate());

        // executeTransaction runs on this thread and commits both updates together; if execute
        // throws, neither is kept.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
                versionCheck.setmMoviePackageUpdateCheck(true);
                realm.insertOrUpdate(versionCheck);

                User storedUser = RealmRead.findUser(realm);
                storedUser.setUserBalance(purchaseData.getUserBalance());
                // A successful purchase also marks the stored user as premium.
                storedUser.setPremium(true);
                realm.insertOrUpdate(storedUser);
            }
        });
        // Compared by reference, so the package is redrawn only if its tab is still showing; for
        // example, a purchase started on tab 0 whose answer arrives after tab 1 was chosen updates
        // the package without redrawing, and tab 0 shows the new state when chosen again.
        if (moviePackage == moviePackages.get(selectedPackage)) {
            showPackage(moviePackage);
        }
    }

    /**
     * Used only for load results; purchase outcomes go to a snackbar instead.
     */
    private void showMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    /**
     * "month" for duration 1, "3 month" for duration 3, as the channel package tabs label prices.
     */
    private static String durationText(PackagePrice price) {
        // Any duration of 1 or less, 0 included, shows only the type.
        return price.getDuration() > 1 ? price.getDuration() + " " + price.getType() : price.getType();
    }
}
