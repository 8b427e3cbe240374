package com.dratatix.ntv.entity.news;

/**
 * The answer to the news category request; the app reads none of its fields.
 */
public class NewsCategory {
}
