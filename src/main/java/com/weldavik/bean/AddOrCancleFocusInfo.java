package com.weldavik.bean;

import com.raltania.model.Envelope;

/** Reply of /pk/AddOrCancelFriend. */
public class AddOrCancleFocusInfo extends Envelope<Object> {
}
