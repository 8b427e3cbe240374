/*
 * Connects SettingsActivity's @BindView fields to views found under a root view, and clears them
 * again. The one-argument constructor uses the activity window's decor view as that root and
 * delegates to the two-argument one. That constructor looks up each id with
 * Utils.findRequiredViewAsType, which throws if a view is missing or has the wrong type. unbind
 * nulls every bound field and the target, so a second call fails.
 */
package com.dratatix.ntv.modules.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dratatix.ntv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that state is what makes a repeat call throw.
     */
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // The decor view is the top of the window's hierarchy, so every id in the activity's
        // content view can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
        target.currentBalance = Utils.findRequiredViewAsType(source, R.id.current_balace, "field 'currentBalance'", TextView.class);
        target.settingsToolbaar = Utils.findRequiredViewAsType(source, R.id.settings_toolbar, "field 'settingsToolbaar'", Toolbar.class);
        target.settingsViewPager = Utils.findRequiredViewAsType(source, R.id.settings_viewpager, "field 'settingsViewPager'", ViewPager.class);
        target.tabsSettings = Utils.findRequiredViewAsType(source, R.id.tabs_settings, "field 'tabsSettings'", TabLayout.class);
        target.ham_menu = Utils.findRequiredViewAsType(source, R.id.ham_menu_settings, "field 'ham_menu'", ImageView.class);
        target.notificationNumber = Utils.findRequiredViewAsType(source, R.id.number_notification, "field 'notificationNumber'", TextView.class);
        target.frameNotification = Utils.findRequiredViewAsType(source, R.id.frame_notificaion, "field 'frameNotification'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // Guards against clearing twice, since the target reference is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profileImage = null;
        target.currentBalance = null;
        target.settingsToolbaar = null;
        target.settingsViewPager = null;
        target.tabsSettings = null;
        target.ham_menu = null;
        target.notificationNumber = null;
        target.frameNotification = null;
    }
}
