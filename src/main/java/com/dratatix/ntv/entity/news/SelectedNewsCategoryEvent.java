package com.dratatix.ntv.entity.news;

/**
 * EventBus event for a change of the selected news categories; it carries nothing.
 */
public class SelectedNewsCategoryEvent {
}
