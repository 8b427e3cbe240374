/*
 * An empty class with no fields or methods.
 */
package com.dratatix.ntv.entity.payment;

public class SingleMoveBuySuccess {
}
