/*
 * Fetches a user's friendship lists and performs friend actions for an attached friend view:
 * follow or unfollow, scoring, deleting hearts and setting note names. The list kind is fixed at
 * construction by whichType. GetMyFriendList routes to one of three loaders, and all three deliver
 * to the same getMyFriendList view method. Most actions use the logged-in user's id from
 * LoginSession. Every callback checks isViewAttached before touching the view, because a reply can
 * arrive after the view detaches.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.MyFirendListEntity;
import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.lanvanor.energyring.net.MyFriendHttpAPI;
import com.lanvanor.energyring.net.UserHttpAPI;
import com.lanvanor.energyring.net.impl.MyFriendHttpAPIimpl;
import com.lanvanor.energyring.net.impl.UserAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IMyFriendInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.frag.PersonalCenterMyFriendshipCategoryFragment;

public class MyFriendPresenter extends MyBasePresenter<IMyFriendInterface>{

	MyFriendHttpAPI httpAPI = new MyFriendHttpAPIimpl();
	private UserHttpAPI userHttpAPI = new UserAPIImpl();
	/**
	 * Set once in the constructor. It selects which list loader GetMyFriendList calls.
	 */
	private int whichType = 0;
	
	
	/**
	 * whichType should be 527, 590 or 871. Any other value makes GetMyFriendList do nothing.
	 */
	public MyFriendPresenter(int whichType) {
		this.whichType = whichType;
	}

	/**
	 * The cases compare against the fragment's three category constants. A whichType matching none
	 * of them falls to default, which sends no request, so the view never receives a list.
	 */
	public void GetMyFriendList(int useid) {
		
		// list type codes: 527 = who hearts me, 590 = mutual, 871 = whom I heart
		switch (whichType) {
		case PersonalCenterMyFriendshipCategoryFragment.FRIENDSHIP_CATEGORY_FANS:
			getHeartMeList(useid);
			break;
		case PersonalCenterMyFriendshipCategoryFragment.FRIENDSHIP_CATEGORY_FRIEND:
			getBothHeartList(useid);
			break;
		case PersonalCenterMyFriendshipCategoryFragment.FRIENDSHIP_CATEGORY_ATTENTION:
			getMyHeartList(useid);
			break;
		default:
			break;
		}

	}
	
	/**
	 * The three loaders differ only in which API method they call, and each passes useid without a
	 * token. On a non-200 code or an unsuccessful reply, the view gets no callback at all.
	 */
	void getBothHeartList(int useid)
	{
		
		 httpAPI.getBothHeart(useid, new HttpCallback() {

			@Override
			public void onResponse(int code, String json) {
				if (code == 200) {
					MyFirendListEntity baseEntity = ParseJson.fromJson(json,
							MyFirendListEntity.class);
					if (baseEntity.isSuccess()) {

						if(isViewAttached())
						getView().getMyFriendList(baseEntity.getData());

					}
				}
			}
		});
	}
	
	void getHeartMeList(int useid)
	{
		
		 httpAPI.getHeartMe(useid, new HttpCallback() {
			
			@Override
			public void onResponse(int code, String json) {
				if (code == 200) {
					MyFirendListEntity baseEntity = ParseJson.fromJson(json,
							MyFirendListEntity.class);
					if (baseEntity.isSuccess()) {
						if(isViewAttached())
							getView().getMyFriendList(baseEntity.getData());
						
					}
				} 
			}
		});
	}

	void getMyHeartList(int useid) {
		 httpAPI.getMyHeart(useid,
				 new HttpCallback() {

			@Override
			public void onResponse(int code, String json) {
				if (code == 200) {
					MyFirendListEntity baseEntity = ParseJson.fromJson(json,
							MyFirendListEntity.class);
					if (baseEntity.isSuccess()) {
						if(isViewAttached())
							getView().getMyFriendList(baseEntity.getData());
						
					}
				}
			}
		});
	}

    /**
     * Unlike the other actions, this takes the user id and token from the caller rather than the
     * session. It passes back both the success flag and the server message.
     */
    public void getAddOrCancelFriend(final int useid, int type, String token, int ouid) {
        if (isViewAttached())
            getView().dismissLoading();
        httpAPI.getAddOrCancelFriend(useid, type, token, ouid, new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                if (code == 200) {
                    BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                    if (isViewAttached())
                        getView().AddOrCancelFriend(baseEntity.isSuccess(), baseEntity.getMsg());
                }
            }
        });
    }

    /**
     * The session user is the sender and userid is the friend being graded. It reads the session
     * user id without the isLogin check that setNoteName performs, so the caller must ensure a
     * user is logged in.
     */
    public void sendScoreByFriend(int userid, int grade) {
        if (isViewAttached())
            getView().dismissLoading();
        httpAPI.sendScoreByFriend(LoginSession.getSession().getUserInfo().getUse_id(), userid, grade, new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                if (code == 200) {
                    BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                    if (isViewAttached())
                        getView().sendScoreByFriendBack(baseEntity.isSuccess());
                }
            }
        });
    }

    /**
     * Calls setDeleteHeartMe with the session user id and useredId. getDeleteMeHeart below is the
     * same flow but calls setDeleteMeHeart. Both return the success flag and the server message.
     */
    public void getDeleteHeartMe(int useredId) {
        if (isViewAttached())
            getView().dismissLoading();
        httpAPI.setDeleteHeartMe(LoginSession.getSession().getUserInfo().getUse_id(), useredId, new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                if (code == 200) {
                    BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                    if (isViewAttached())
                        getView().getDeleteHeartMe(baseEntity.isSuccess(), baseEntity.getMsg());
                }
            }
        });
    }

    public void getDeleteMeHeart(int useredId) {
        if (isViewAttached())
            getView().dismissLoading();
        httpAPI.setDeleteMeHeart(LoginSession.getSession().getUserInfo().getUse_id(), useredId, new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                if (code == 200) {
                    BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                    if (isViewAttached())
                        getView().getDeleteMeHeart(baseEntity.isSuccess(), baseEntity.getMsg());
                }
            }
        });
    }

    /**
     * Returns silently when logged out. It is the only method in this class that pairs showLoading
     * with a dismissLoading in the callback.
     */
    public void setNoteName(int useredId, String noteName) {
        if (!LoginSession.getSession().isLogin()) {
            return;
        }
        UserInfoBaseEntity.UserInfo userInfo = LoginSession.getSession().getUserInfo();
        if (isViewAttached())
            getView().showLoading();
        userHttpAPI.addNoteName(userInfo.getUse_id(), userInfo.getToken(), useredId, noteName, new HttpCallback() {
            @Override
            public void onResponse(int code, String json) {
                // The indicator is dismissed before branching, so it clears on every response
                // code. The outcome is then onAddNoteNameSuccess, msgError or httpError.
                if (isViewAttached())
                    getView().dismissLoading();
                if (code == 200) {
                    BaseEntity baseEntity = ParseJson.fromJson(json, BaseEntity.class);
                    if (baseEntity.isSuccess()) {
                        if (isViewAttached())
                            getView().onAddNoteNameSuccess();
                    } else {
                        if (isViewAttached())
                            getView().msgError(baseEntity);
                    }
                } else {
                    if (isViewAttached())
                        getView().httpError();
                }
            }
        });
    }
}
