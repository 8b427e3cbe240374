package com.dratatix.ntv.entity.payment;

/**
 * The error body of a refused single movie purchase; the app reads none of its fields.
 */
public class SingleMovieBuyFailureData {
}
