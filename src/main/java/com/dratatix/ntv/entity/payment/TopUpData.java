/*
 * An empty class that declares no fields or methods.
 */
package com.dratatix.ntv.entity.payment;

public class TopUpData {
}
