/*
 * Declares member requests on the shared base URL: changing the PK background image, paging a
 * user's projects or posts, deleting uploaded content, listing friends and sharing. Each address
 * constant sits directly above the method it pairs with.
 */
package com.lanvanor.energyring.net;

import cn.ellafen.library.net.HttpCallback;

public interface MemberHttpAPI extends HttpAPI {
    //换背景图
    String CHANGE_MY_PK_IMG_URL = URL + "/Member/ChangeMyPkImg";
    /**
     * Cover comes first here, while PersonnalMyDailyPKHttpAPI.postBackgroundimg targets the same
     * path with cover last.
     */
    void changeMyPkImg(String cover, int userId, String token, HttpCallback handler);

    //获取我的项目列表
    String GET_MY_PK_PROJECT_INFO_URL = URL + "/Member/GetMyPkProjectInfo";

    /**
     * @param page
     * @param pageSize
     * @param userId
     * @param token
     * @param type     ：1为项目，2为博文
     * @param reportId
     * @param handler
     */
    void getMyPkProjectInfo(int userId, String token, int page,
                            int pageSize, int type, int reportId, HttpCallback handler);

    //删除自己上传的内容(type,1为项目,2为文章,6为使用PK的文章，9为PK自己的成功文章)

    String DELETE_MY_ARTICLE = URL + "/Member/DeleteArticle";

    /**
     * memberId is a String here, although the other calls in this interface take member ids as
     * int.
     */
    void deleteArticle(int articleId, String memberId, int type, int siginLogId, HttpCallback handler);


    //获取我的朋友列表
    String GET_OTHERS_FRIENDS_LIST = URL + "/Member/GetFriendsList";

    /**
     * Takes no token, like deleteArticle, while changeMyPkImg, getMyPkProjectInfo and memberShare
     * pass one.
     */
    void getOthersFriendsList(int memberId, int page, int pageSize, HttpCallback handler);

    //分享
    String MEMBER_SHARE = URL + "/Member/Share";
     void memberShare(int memberId, String token, int type, HttpCallback handler);

}
