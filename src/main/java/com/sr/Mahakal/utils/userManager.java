package com.sr.Mahakal.utils;

/** The app's settings: the image server, the links the app opens and the ad placement ids. */
public class userManager {

    /** The promo's and the wallpapers' addresses are built on it. */
    public static String ImageServer = "http://localhost:8080/";
    /** "" shows no promo image. */
    public static String AdsImage = ImageServer + "ads.png";
    public static String AdsUrl = ImageServer + "ads.html";
    /** The app's Instagram page: to be replaced by the real one. */
    public static String InstaUrl = "https://www.instagram.com/";

    /** The ads' placement ids. */
    public static String banner = "BANNER_PLACEMENT_ID";
    public static String interstitial = "INTERSTITIAL_PLACEMENT_ID";
}
