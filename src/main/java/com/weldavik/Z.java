/*
 * Declares an empty public class with no members.
 */
package com.weldavik;

public class Z {}
