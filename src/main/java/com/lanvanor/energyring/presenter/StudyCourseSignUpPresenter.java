/*
 * Drives the course sign-up form. It fetches the course's time slots and service options, checks
 * the form's required fields, keeps a local copy of the filled form, restores that copy, and
 * submits the form to the server. The two option lists come from separate requests that can finish
 * in either order, so the view must handle each list on its own. A form is written to the database
 * by verifyTableMustFill only after it passes the checks; submission is a separate call the view
 * makes. Every callback checks isViewAttached before touching the view.
 */
package com.lanvanor.energyring.presenter;

import android.text.TextUtils;

import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;
import cn.ellafen.library.presenters.MyBasePresenter;

import com.lanvanor.energyring.database.StudyCourseSignUpInfoDatabaseAPI;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.StudyCourseServerBaseEntity;
import com.lanvanor.energyring.entities.StudyCourseSignUpPostBaseEntity;
import com.lanvanor.energyring.entities.StudyCourseTimeBaseEntity;
import com.lanvanor.energyring.net.StudyHttpAPI;
import com.lanvanor.energyring.net.impl.StudyAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IStudyCourseSignUpInterface;

import java.util.List;

public class StudyCourseSignUpPresenter extends MyBasePresenter<IStudyCourseSignUpInterface> {

    private StudyHttpAPI api = new StudyAPIImpl();
    private StudyCourseSignUpInfoDatabaseAPI databaseAPI = DbFactory.createCourseSignUpInfoModel();

    /**
     * 获取课程时间列表和服务列表
     */
    public void getCourseTimeAndServerById(int courseId) {
        
        // The time and service requests both start at once without waiting for each other, so if
        // both fail, httpError or msgError can be called twice for one call of this method.
        api.getStudyCourseTimeById(courseId, new HttpCallback() {
            @Override
            public void onResponse(int code, String response) {
                if (code == 200) {
                    StudyCourseTimeBaseEntity entity = ParseJson.fromJson(response, StudyCourseTimeBaseEntity.class);
                    if (entity.isSuccess()){
                        if (isViewAttached())
                            getView().onGetCourseTimeList(entity.getData());
                    }else {
                        if (isViewAttached())
                            getView().msgError(entity);
                    }
                }
                else {
                    if (isViewAttached())
                        getView().httpError();
                }
            }
        });
        
        // Same three-way handling as the time request above, delivering the service list instead.
        api.getStudyCourseServerById(courseId, new HttpCallback() {
            @Override
            public void onResponse(int code, String response) {
                if (code == 200) {
                    StudyCourseServerBaseEntity entity = ParseJson.fromJson(response, StudyCourseServerBaseEntity.class);
                    if (entity.isSuccess()){
                        if (isViewAttached())
                            getView().onGetCourseServerList(entity.getData());
                    }else {
                        if (isViewAttached())
                            getView().msgError(entity);
                    }
                }
                else {
                    if (isViewAttached())
                        getView().httpError();
                }
            }
        });
    }

    /**
     * 验证报名表的必填项（人数和课程时间），通过后保存到数据库
     * @param timeEntity 报名信息实体
     */
    public void verifyTableMustFill(StudyCourseSignUpPostBaseEntity timeEntity) {
        // People is checked before time, so a form missing both reports only the missing people.
        // For example, people "" and time "" calls onVerifyTableNotFillPeople and nothing else.
        // TextUtils.isEmpty treats null the same as "".
        if (TextUtils.isEmpty(timeEntity.getPeople())) {
            if (isViewAttached())
                getView().onVerifyTableNotFillPeople();
        }
        else {
            if (TextUtils.isEmpty(timeEntity.getCourseTime())) {
                if (isViewAttached())
                    getView().onVerifyTableNotFillTime();
            }else {
                // The save below sits outside the attachment check, so a valid form is stored even
                // when the view has gone.
                if(isViewAttached())
                    getView().onVerifyTablePass();
                //记录本地
                saveSignUpInfo2Database(timeEntity);
            }
        }
    }

    /**
     * 保存课程报名信息到数据库
     * @param timeEntity 实体
     */
    public void saveSignUpInfo2Database(StudyCourseSignUpPostBaseEntity timeEntity) {
        // Writes the entity as given with no checks, so a caller that skips verifyTableMustFill
        // can store an incomplete form.
        databaseAPI.saveItem(timeEntity);
    }

    /**
     * 从数据库中查询课程报名信息
     */
    public void loadSignUpInfoFromDatabase() {
        databaseAPI.loadDataListFromDatabase(new DataListener<List<StudyCourseSignUpPostBaseEntity>>() {
            @Override
            public void onComplete(List<StudyCourseSignUpPostBaseEntity> result) {
                // Only the first stored form is restored; an empty table leaves the view's form
                // unchanged.
                if (!result.isEmpty()) {
                    if (isViewAttached())
                        getView().onLoadCourseSignUpInfo(result.get(0));
                }
            }
        });
    }

    /**
     * 上传课程报名信息到服务器
     * @param timeEntity 报名信息实体
     */
    public void courseSignUpPostInfo2Server(StudyCourseSignUpPostBaseEntity timeEntity) {
        // The loading indicator is shown before the request and is dismissed inside the callback
        // when the response arrives.
        if (isViewAttached())
            getView().showLoading();
        // The string returned by the API call is handled as a validation message.
        String validationError = api.submitStudyCourseSignUpInfo(timeEntity, new HttpCallback() {
            @Override
            public void onResponse(int code, String response) {
                if (isViewAttached())
                    getView().dismissLoading();
                if (code == 200) {
                    // A body without the success flag goes to msgError with the parsed entity.
                    BaseEntity entity = ParseJson.fromJson(response, BaseEntity.class);
                    if (isViewAttached()) {
                        if (entity.isSuccess())
                            getView().onSignUpSuccess();
                        else
                            getView().msgError(entity);
                    }
                }
                else {
                    if (isViewAttached())
                        getView().httpError();
                }
            }
        });

        if (isViewAttached())
            getView().dismissLoading();

        // TextUtils.isEmpty is true for both null and "", so only a non-empty message reaches
        // inputValidate.
        if (!TextUtils.isEmpty(validationError)){
            if (isViewAttached())
                getView().inputValidate(validationError);
        }
    }
}
