package com.raltania.myActivity;

/**
 * Shows the web page of a study banner ("url" extra), as Energy_WebDetail does.
 */
public class bannerList_WebDetail extends Energy_WebDetail {
}
