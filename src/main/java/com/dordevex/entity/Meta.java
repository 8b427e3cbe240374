package com.dordevex.entity;

/**
 * The paging meta data of a category page; the app reads none of its fields.
 */
public class Meta {
}
