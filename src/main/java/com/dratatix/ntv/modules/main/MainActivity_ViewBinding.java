/*
 * Binds views from a MainActivity layout to the activity's fields and releases them again under
 * ButterKnife's Unbinder contract. The constructor finds each view by id inside a source view and
 * stores it on the activity. unbind clears the same fields so the activity no longer holds those
 * views. A binding must be built after the activity's layout is set, and unbind may run only once
 * per binding.
 */
package com.dratatix.ntv.modules.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.dratatix.ntv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the search root, so views anywhere in the activity's
        // window can be found.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception that names the field if the id is missing
        // or the view has the wrong type, so a layout change that drops any of these ids breaks
        // construction.
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
        target.adFrame = Utils.findRequiredViewAsType(source, R.id.adFrame, "field 'adFrame'", FrameLayout.class);
        target.adLinlay = Utils.findRequiredViewAsType(source, R.id.gad_bottom, "field 'adLinlay'", LinearLayout.class);
        target.nitvAdImageView = Utils.findRequiredViewAsType(source, R.id.nitvAdImageView, "field 'nitvAdImageView'", ImageView.class);
        target.nav_profile = Utils.findRequiredViewAsType(source, R.id.nav_profile, "field 'nav_profile'", CircleImageView.class);
        target.nav_name = Utils.findRequiredViewAsType(source, R.id.nav_name, "field 'nav_name'", TextView.class);
        target.nav_email = Utils.findRequiredViewAsType(source, R.id.nav_email, "field 'nav_email'", TextView.class);
        target.nav_balance = Utils.findRequiredViewAsType(source, R.id.nav_balance, "field 'nav_balance'", TextView.class);
        target.linearHeader = Utils.findRequiredViewAsType(source, R.id.nav_header, "field 'linearHeader'", LinearLayout.class);
        target.linearOffer = Utils.findRequiredViewAsType(source, R.id.linear_offer_msg, "field 'linearOffer'", LinearLayout.class);
        target.relativeLayoutNav_balance = Utils.findRequiredViewAsType(source, R.id.relative_nav_balance, "field 'relativeLayoutNav_balance'", RelativeLayout.class);
        target.txtOffer = Utils.findRequiredViewAsType(source, R.id.txt_offer_msg, "field 'txtOffer'", TextView.class);
        target.main_progress = Utils.findRequiredViewAsType(source, R.id.main_progress, "field 'main_progress'", ProgressBar.class);
        target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigaion, "field 'bottomNavigationView'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding itself also stops referring to the activity.
        this.target = null;

        // Each field set in the constructor is nulled here, so a field added there must be added
        // here too.
        target.navigationView = null;
        target.adFrame = null;
        target.adLinlay = null;
        target.nitvAdImageView = null;
        target.nav_profile = null;
        target.nav_name = null;
        target.nav_email = null;
        target.nav_balance = null;
        target.linearHeader = null;
        target.linearOffer = null;
        target.relativeLayoutNav_balance = null;
        target.txtOffer = null;
        target.main_progress = null;
        target.bottomNavigationView = null;
    }
}
