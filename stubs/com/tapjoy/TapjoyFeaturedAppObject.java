/*
 * Stand-in for the Tapjoy SDK's TapjoyFeaturedAppObject, which can't be had here: the featured app that getFeaturedApp hands on.
 */
package com.tapjoy;

public class TapjoyFeaturedAppObject
{
}
