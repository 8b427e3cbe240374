package com.dratatix.ntv.entity.news;

import io.realm.RealmObject;

/**
 * EventBus event for a news category tapped on or off; stored rows with isSelected set name the
 * categories to fetch.
 */
public class NewsCategoryEvent extends RealmObject {

    private String selectedCategory;
    private boolean isSelected;

    public NewsCategoryEvent() {
    }

    public String getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(String selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
