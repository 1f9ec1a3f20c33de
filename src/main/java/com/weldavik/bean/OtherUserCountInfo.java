package com.weldavik.bean;

import com.raltania.model.Envelope;

/** "fans,follows,isFollowed,..." (/user/GetPeopleDataInfo). */
public class OtherUserCountInfo extends Envelope<String> {
}
