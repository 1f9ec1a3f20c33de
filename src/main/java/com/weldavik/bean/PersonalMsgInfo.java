/*
 * Envelope of message rows, each with the sender's nickname and photo and the message's people,
 * read-flag, time and content values.
 */
package com.weldavik.bean;

import com.raltania.model.Envelope;
import java.util.List;

/** My messages (/user/MyMessage_Get). */
public class PersonalMsgInfo extends Envelope<List<PersonalMsgInfo.DataBean>> {
	/**
	 * Getters only; MessagePeople and MessageIsRead are ints, and the time stays a string as
	 * received.
	 */
	public static class DataBean {
		private String nickname;
		private String photourl;
		private int MessagePeople;
		private int MessageIsRead;
		private String MessageTime;
		private String MessageContent;

		public String getNickname() {
			return nickname;
		}

		public String getPhotourl() {
			return photourl;
		}

		public int getMessagePeople() {
			return MessagePeople;
		}

		public int getMessageIsRead() {
			return MessageIsRead;
		}

		public String getMessageTime() {
			return MessageTime;
		}

		public String getMessageContent() {
			return MessageContent;
		}
	}
}
