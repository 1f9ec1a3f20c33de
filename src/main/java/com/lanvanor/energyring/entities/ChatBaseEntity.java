/*
 * Response wrapper for chat messages: Total holds a count and Data a list of MessageEntity
 * records. Each record is a plain holder of message fields with getters and setters.
 */
package com.lanvanor.energyring.entities;

import java.util.List;

public class ChatBaseEntity extends BaseEntity {

	private int Total;
	/**
	 * Stays null until setData is called; nothing here creates an empty list.
	 */
	private List<MessageEntity> Data;

	public int getTotal() {
		return Total;
	}

	public void setTotal(int Total) {
		this.Total = Total;
	}

	public List<MessageEntity> getData() {
		return Data;
	}

	public void setData(List<MessageEntity> Data) {
		this.Data = Data;
	}

	/**
	 * Static nested, so it can be created without an enclosing ChatBaseEntity.
	 */
	public static class MessageEntity {

		private int MessageId;
		private int MessagePeople;
		private int MessageedPeople;
		private String MessageContent;
		private String MessageTime;
		/**
		 * Kept as an int with no conversion to boolean; the values it takes are not fixed here.
		 */
		private int MessageIsRead;

		/**
		 * bNickname/bImg and cNickname/cImg are two parallel name and image pairs. This class
		 * attaches no rule to which pair is filled.
		 */
		private String bNickname;
		private String bImg;
		
		private String cNickname;
		private String cImg;

		public int getMessageId() {
			return MessageId;
		}

		public void setMessageId(int MessageId) {
			this.MessageId = MessageId;
		}

		public int getMessagePeople() {
			return MessagePeople;
		}

		public void setMessagePeople(int MessagePeople) {
			this.MessagePeople = MessagePeople;
		}

		public int getMessageedPeople() {
			return MessageedPeople;
		}

		public void setMessageedPeople(int MessageedPeople) {
			this.MessageedPeople = MessageedPeople;
		}

		public String getMessageContent() {
			return MessageContent;
		}

		public void setMessageContent(String MessageContent) {
			this.MessageContent = MessageContent;
		}

		public String getMessageTime() {
			return MessageTime;
		}

		public void setMessageTime(String MessageTime) {
			this.MessageTime = MessageTime;
		}

		public int getMessageIsRead() {
			return MessageIsRead;
		}

		public void setMessageIsRead(int MessageIsRead) {
			this.MessageIsRead = MessageIsRead;
		}

		public String getbNickname() {
			return bNickname;
		}

		public void setbNickname(String bNickname) {
			this.bNickname = bNickname;
		}

		public String getbImg() {
			return bImg;
		}

		public void setbImg(String bImg) {
			this.bImg = bImg;
		}

		public String getcNickname() {
			return cNickname;
		}

		public void setcNickname(String cNickname) {
			this.cNickname = cNickname;
		}

		public String getcImg() {
			return cImg;
		}

		public void setcImg(String cImg) {
			this.cImg = cImg;
		}

	}
}
