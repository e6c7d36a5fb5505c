// Stand-in for the Facebook Audience Network SDK: a load error.
package com.facebook.ads;

public class AdError {}
