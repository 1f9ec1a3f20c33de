/*
 * Data of one energy-ring post: poster photo, name, place, time and text, plus the nicknames of
 * the users who liked it.
 */
package com.weldavik.bean;

import java.util.List;

/** Energy-ring post row. */
public class EnergyTieInfo {

	/**
	 * Getters only, so the fields are filled by reflection, as Gson does, or stay null.
	 */
	public static class DataBean {
		private String photoUrl;
		private String nickName;
		private String location;
		private String createTime;
		private String artContent;
		private List<LikeUserListBean> likeUserList;

		public String getPhotoUrl() {
			return photoUrl;
		}

		public String getNickName() {
			return nickName;
		}

		public String getLocation() {
			return location;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getArtContent() {
			return artContent;
		}

		public List<LikeUserListBean> getLikeUserList() {
			return likeUserList;
		}

		public static class LikeUserListBean {
			private String nickName;

			public String getNickName() {
				return nickName;
			}
		}
	}
}
