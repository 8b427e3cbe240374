package com.dratatix.ntv.entity.movies;

/**
 * The error body of a refused stream request; the app reads none of its fields.
 */
public class StreamingFailure {
}
