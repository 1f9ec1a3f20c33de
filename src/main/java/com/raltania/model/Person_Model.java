package com.raltania.model;

/** User record (/user/GetInfoByUserid). */
public class Person_Model extends com.weldavik.bean.UserInfo {
}
