/*
 * Gives callers one place to obtain each table's data-access object. Every static method is
 * declared to return an abstract database API type and constructs the matching model class from
 * this package. Nothing is cached, so each call yields a new model object; code that needs the
 * same instance across calls should keep the returned reference rather than call the factory
 * again. Changing the implementation behind a table means changing only the matching return
 * statement here.
 */
package com.lanvanor.energyring.database.models;

import com.lanvanor.energyring.database.EnergyRingArticleCommentDatabaseAPI;
import com.lanvanor.energyring.database.EnergyRingArticleListDatabaseAPI;
import com.lanvanor.energyring.database.PkAdvDatabaseAPI;
import com.lanvanor.energyring.database.PkAdvanceCommentDatabaseAPI;
import com.lanvanor.energyring.database.PkAdvanceDetailDatabaseAPI;
import com.lanvanor.energyring.database.PkAdvancePostTypeDatabaseAPI;
import com.lanvanor.energyring.database.PkDailyRankDatabaseAPI;
import com.lanvanor.energyring.database.PkProjectDatabaseAPI;
import com.lanvanor.energyring.database.StudyArticleCommentDatabaseAPI;
import com.lanvanor.energyring.database.StudyCourseSignUpInfoDatabaseAPI;
import com.lanvanor.energyring.database.StudyListDatabaseAPI;
import com.lanvanor.energyring.database.StudySearchDatabaseAPI;
import com.lanvanor.energyring.database.StudyTabDatabaseAPI;

public class DbFactory {

    /**
     * Returns a PkAdvModel, which only converts rows and entities and takes its queries from
     * PkAdvDatabaseAPI.
     */
    public static PkAdvDatabaseAPI createPkAdvModel(){
        return new PkAdvModel();
    }
    public static PkProjectDatabaseAPI createPkProjectModel(){
        // The object built here is a PkDailyProjectModel, while callers see it only through
        // PkProjectDatabaseAPI.
        return new PkDailyProjectModel();
    }
    public static StudyListDatabaseAPI createStudyListModel() {

        return new StudyListModel();
    }
    public static EnergyRingArticleListDatabaseAPI createEnergyRingArticleListModel() {

        return new EnergyRingArticleListModel();
    }
    public static StudySearchDatabaseAPI createStudySearchModel() {

        return new StudySearchModel();
    }
    public static StudyTabDatabaseAPI createStudyTabModel() {

        return new StudyTabModel();
    }

    public static StudyCourseSignUpInfoDatabaseAPI  createCourseSignUpInfoModel() {

        // The method name leaves out the Study prefix that the returned StudyCourseSignUpInfoModel
        // carries.
        return new StudyCourseSignUpInfoModel();
    }
    public static EnergyRingArticleCommentDatabaseAPI createEnergyRingArticleCommentModel() {

        return new EnergyRingArticleCommentModel();
    }

    public static StudyArticleCommentDatabaseAPI createStudyArticleCommentModel() {

        return new StudyArticleCommentModel();
    }
   public static PkDailyRankDatabaseAPI  createPkDailyRankModel() {

        return new PkDailyRankModel();
    }
    public static PkAdvancePostTypeDatabaseAPI  createPkAdvancePostTypeModel() {

        return new PkAdvancePostTypeModel();
    }
    public static PkAdvanceDetailDatabaseAPI  createPkAdvanceDetailModel() {

        return new PkAdvanceDetailModel();
    }
    public static PkAdvanceCommentDatabaseAPI  createPkAdvanceCommentModel() {

        return new PkAdvanceCommentModel();
    }
}
