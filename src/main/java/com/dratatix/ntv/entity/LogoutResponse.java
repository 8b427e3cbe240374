package com.dratatix.ntv.entity;

/**
 * The answer to a logout; nothing in it is read.
 */
public class LogoutResponse {
}
