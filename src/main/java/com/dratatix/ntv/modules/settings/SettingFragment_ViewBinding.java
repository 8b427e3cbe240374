/*
 * Connects SettingFragment's @BindView fields to the views of an inflated layout, and clears them
 * again. The constructor looks up each view by its id under the given root and assigns it with the
 * declared type. Utils.findRequiredViewAsType throws if a view is missing or has another type,
 * naming the field in the message. unbind nulls the same fields and the stored target, so it can
 * succeed only once.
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

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind runs; null marks the bindings as cleared.
     */
    private SettingFragment target;

    public SettingFragment_ViewBinding(SettingFragment target, View source) {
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
        SettingFragment target = this.target;
        // A second unbind finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to views of a layout that is going
        // away.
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
