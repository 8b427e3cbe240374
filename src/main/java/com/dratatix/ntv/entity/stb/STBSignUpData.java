package com.dratatix.ntv.entity.stb;

/**
 * The answer to a set-top box sign-up; nothing in it is read.
 */
public class STBSignUpData {
}
