/*
 * Fetches the logged-in user's paged record details for a project over one of three ranges,
 * selected by flag 1, 2 or 3, with a refresh and a load-more entry point for each range. All six
 * public methods share one currentPageIndex: refresh resets it to the first page, load-more raises
 * it, and getRecord reads it to build the request with a fixed page size of 10. Because the cursor
 * is shared, switching range without a refresh continues from the previous range's page.
 * getCurrentPageIndex returns the cursor's current value.
 */
package com.lanvanor.energyring.presenter;

import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.entities.HistoryRecordDetailBaseEntity;
import com.lanvanor.energyring.net.MemberHttpAPI;
import com.lanvanor.energyring.net.impl.MemberHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IHistoryRecordInterface;
import com.lanvanor.energyring.util.LoginSession;

public class HistoryRecordPresenter extends MyBasePresenter<IHistoryRecordInterface>
{
    /**
     * Pages are counted from 0.
     */
    public  static final int DEFAULT_FIRST_PAGE_INDEX = 0;
    public  static final int DEFAULT_PAGE_SIZE        = 10;
    private MemberHttpAPI    api                      = new MemberHttpAPIImpl();
    /**
     * A single cursor shared by all three ranges; only getRecord's failure branches move it
     * backward.
     */
    private int              currentPageIndex         = DEFAULT_FIRST_PAGE_INDEX;

    /**
     * Each refresh/load-more pair maps to one flag of getRecord: 1 here, 2 for the month pair and
     * 3 for the total pair.
     */
    public void refreshThisWeekRecord(int projectId)
    {
        currentPageIndex = DEFAULT_FIRST_PAGE_INDEX;
        getRecord(projectId, 1);
    }

    public void loadMoreThisWeekRecord(int projectId)
    {
        // The index is raised before the request and rolled back on a network failure or missing
        // login. After a refresh and two load-mores it is 2, and the request asks for page 2 with
        // size 10.
        currentPageIndex++;
        getRecord(projectId, 1);
    }

    public void refreshThisMonthRecord(int projectId)
    {
        currentPageIndex = DEFAULT_FIRST_PAGE_INDEX;
        getRecord(projectId, 2);
    }

    public void loadMoreThisMonthRecord(int projectId)
    {
        currentPageIndex++;
        getRecord(projectId, 2);
    }

    public void refreshTotalRecord(int projectId)
    {
        currentPageIndex = DEFAULT_FIRST_PAGE_INDEX;
        getRecord(projectId, 3);
    }

    public void loadMoreTotalRecord(int projectId)
    {
        currentPageIndex++;
        getRecord(projectId, 3);
    }

    /**
     * 获取积分详情
     *
     * @param projectId
     * @param flag
     *            1代表本周,2代表本月,3代表总排行
     */
    private void getRecord(int projectId, int flag)
    {
        // When logged out the index is lowered by one but never below 0, so a refresh, already at
        // 0, stays at 0.
        if (!LoginSession.getSession().isLogin())
        {
            if (currentPageIndex > DEFAULT_FIRST_PAGE_INDEX)
            {
                currentPageIndex--;
            }
            if (isViewAttached())
            {
                getView().needLogin();
            }
            return;
        }
        // Records which page this request asked for, so the callback can tell whether a later
        // refresh or load-more has already moved the cursor.
        final int requestedPageIndex = currentPageIndex;
        api.getMyPkProjectInfo(LoginSession.getSession().getUserInfo().getUse_id(), LoginSession.getSession()
                .getUserInfo().getToken(), projectId, flag, currentPageIndex, DEFAULT_PAGE_SIZE, new HttpCallback()
        {
            @Override
            public void onResponse(int code,
                                   String response)
            {
                if (200 == code)
                {
                    HistoryRecordDetailBaseEntity baseEntity =
                            ParseJson.fromJson(response, HistoryRecordDetailBaseEntity.class);
                    if (baseEntity.isSuccess())
                    {
                        if (isViewAttached())
                        {
                            getView().onGetHistoryDetailRecord(baseEntity.getData());
                        }
                    }
                    else
                    {
                        if (isViewAttached())
                        {
                            getView().msgError(baseEntity);
                        }
                    }
                }
                else
                {
                    // Rolls back only if nothing changed the cursor meanwhile and the request was
                    // not for page 0. For example, if a request for page 2 fails after a refresh
                    // reset the cursor to 0, then 0 != 2 and the cursor stays 0. A 200 response
                    // whose success flag is false keeps the raised index.
                    if (currentPageIndex == requestedPageIndex && requestedPageIndex > DEFAULT_FIRST_PAGE_INDEX)
                    {
                        currentPageIndex--;
                    }
                    if (isViewAttached())
                    {
                        getView().httpError();
                    }
                }
            }
        });
    }

    public int getCurrentPageIndex()
    {
        return currentPageIndex;
    }
}
