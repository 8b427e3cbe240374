/*
 * Shows every TV show of one category in a two-column grid. Rows cached in Realm for that category
 * id are shown at once. When online, fresh data is requested through TVShowViewModel, and each
 * result that carries code "200" replaces the shared categoryData field. Reaching the bottom of
 * the list then asks for the page named by that field's next link. The progress bar is both the
 * loading indicator and the guard that allows only one page request at a time, and the Realm
 * instance opened in onCreate is closed in onDestroy.
 */
package com.dordevex;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevex.adapter.TvShowViewAllRecylcerAdapter;
import com.dordevex.entity.Categories;
import com.dordevex.entity.ListViewAllCategoryData;
import com.dordevex.entity.Meta;
import com.dordevex.tvshowlisting.TVShowViewModel;
import com.dordevex.utils.NetworkUtil;

import io.realm.Realm;

public class TVShowViewAllActivity extends AppCompatActivity {
    private static final String TAG="TVSHOWVIEWALL";
    /**
     * Never assigned in this class; onCreate reads the id into a local variable of the same name.
     */
    int categoryId = -1;
    int currentPage =1;
    TvShowViewAllRecylcerAdapter viewAllAdapter;
    RecyclerView recyclerView;
    ImageView backImageView;
    TextView titleTextView;
    String typeSectionCategory;
    /**
     * Holds the latest successful network result; the scroll listener reads its links to find the
     * next page.
     */
    ListViewAllCategoryData categoryData;
    ProgressBar progressBar;
    Meta meta;
    RelativeLayout backRelativeLayout;
    Realm realm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvshow_view_all);
        binView();
        // Defaults to 0 when the intent has no "category_id" extra, and this local value drives
        // both the Realm lookup and the network request.
        int categoryId=getIntent().getIntExtra("category_id",0);
        String category_title=getIntent().getStringExtra("category_title");
        typeSectionCategory=getIntent().getStringExtra("typeSectionCategory");
        realm=Realm.getDefaultInstance();

        titleTextView.setText(category_title);
        categoryData=new ListViewAllCategoryData();

        GridLayoutManager manager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        TVShowViewModel viewModel = ViewModelProviders.of(this).get(TVShowViewModel.class);

        // Cached data lets the grid show something before, or without, a network response.
        Categories categories= realm.where(Categories.class).equalTo("id",categoryId).findFirst();

        if (categories!=null){
            // The cached rows fill a local wrapper, so the field still holds the empty object made
            // above until the first network result replaces it.
            ListViewAllCategoryData categoryData=new ListViewAllCategoryData();
            //here conversion of categories obj into listviewall obj.
            categoryData.setData(categories.getTvshows());
            viewAllAdapter = new TvShowViewAllRecylcerAdapter(this, categoryData);
            recyclerView.setAdapter(viewAllAdapter);
            meta=categoryData.getMeta();
        }

        if(NetworkUtil.isConnected(this)){

            // This call and the one below need an active network connection.
            viewModel.sendCategoryForViewAll(categoryId,2);
            observeCategoryData(viewModel);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A false result for direction 1 means the list cannot scroll further down, so
                    // the bottom has been reached.
                    if (!recyclerView.canScrollVertically(1)) {
                        //When user scrolls to bottom, pagination done here
                        if(categoryData.getLinks()==null)
                            return;

                        if(categoryData.getLinks().getNext() ==null)
                            return;


                        // A visible progress bar means a page request is still in flight, so a
                        // second one is skipped.
                        if(progressBar.getVisibility()==View.VISIBLE)
                            return;

                        progressBar.setVisibility(View.VISIBLE);
                        viewModel.hitPagination(categoryData.getLinks().getNext());
                        observeCategoryData(viewModel);
                    }


                }


            });

        }else{
            // Offline, only the cached rows are shown and no scroll listener is added, so no
            // paging happens.
            progressBar.setVisibility(View.GONE);
        }

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Registers an observer on the view model's category data; each emission hides the progress
     * bar whether or not it succeeded.
     */
    private void observeCategoryData(TVShowViewModel viewModel){
        viewModel.observeAllDataOfCategory().observe(this, new Observer<ListViewAllCategoryData>() {
            @Override
            public void onChanged(ListViewAllCategoryData categoryData) {
                progressBar.setVisibility(View.GONE);
                // Only a response code equal to "200", ignoring case, updates the field and the
                // adapter; other results just stop the loading indicator.
                if(categoryData.getResponseCode().equalsIgnoreCase("200")){
                    TVShowViewAllActivity.this.categoryData=categoryData;
                    // The adapter is still null here when Realm had no cached category, so the
                    // first result creates it; later results are passed to the existing adapter.
                    if(viewAllAdapter==null){
                        viewAllAdapter = new TvShowViewAllRecylcerAdapter(TVShowViewAllActivity.this, categoryData);
                        recyclerView.setAdapter(viewAllAdapter);
                    }else{
                        viewAllAdapter.dataNotifyChange(categoryData);
                    }

                }
            }
        });


    }


    @Override
    protected void onDestroy() {
        // Closes the Realm instance opened in onCreate.
        if(realm!=null){
            realm.close();
        }
        super.onDestroy();
    }

    private void binView(){
        backImageView = findViewById(R.id.view_back_tv_show);
        recyclerView = findViewById(R.id.recycler_view_all);
        backRelativeLayout = findViewById(R.id.relative_back);
        titleTextView= findViewById(R.id.viewAllTitle);
        progressBar = findViewById(R.id.progress_view_tv_show);

    }

}
