// Stand-in for Facebook Audience Network's AdError (an ad service, not rebuilt).
package com.facebook.ads;

public class AdError {
}
