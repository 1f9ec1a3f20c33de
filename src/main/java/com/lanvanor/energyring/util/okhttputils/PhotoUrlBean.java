/*
 * Declares a public class with no fields or methods.
 */
package com.lanvanor.energyring.util.okhttputils;

public  class PhotoUrlBean {
}
