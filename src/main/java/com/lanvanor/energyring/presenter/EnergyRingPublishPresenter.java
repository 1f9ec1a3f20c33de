/*
 * Publishes posts of two kinds and supplies post types to the view. One publishArticle sends a
 * plain article through ArticleHttpAPI; the other first checks the inputs with a
 * CommonInputVerifyPresenter, which can also require a picked post type, and sends through
 * PkHttpAPI. Post types are fetched from the server, stored in the local database and then read
 * back from it, so the view always gets them from storage.
 */
package com.lanvanor.energyring.presenter;

import android.widget.EditText;

import cn.ellafen.library.common.user.CommonIBaseInputVerifyInterface;
import cn.ellafen.library.common.user.CommonInputVerifyPresenter;
import cn.ellafen.library.listeners.DataListener;
import cn.ellafen.library.net.HttpCallback;

import com.google.gson.Gson;
import com.lanvanor.energyring.database.PkAdvancePostTypeDatabaseAPI;
import com.lanvanor.energyring.database.models.DbFactory;
import com.lanvanor.energyring.entities.BaseEntity;
import com.lanvanor.energyring.entities.PkAdvancePostTypeBaseEntity;
import com.lanvanor.energyring.net.ArticleHttpAPI;
import com.lanvanor.energyring.net.PkHttpAPI;
import com.lanvanor.energyring.net.impl.ArticleHttpAPIImpl;
import com.lanvanor.energyring.net.impl.PkHttpAPIImpl;
import com.lanvanor.energyring.net.json.ParseJson;
import com.lanvanor.energyring.presenter.interfaces.IEnergyRingPublishInterface;
import com.lanvanor.energyring.presenter.interfaces.IPostImageInterface;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.util.UrlParse;
import com.raltania.model.Public_Model;

import java.util.List;

public class EnergyRingPublishPresenter extends
		PostImagePresenter<IPostImageInterface, IEnergyRingPublishInterface> {
	/**
	 * Set by the type-aware publishArticle just before verification, so the extra rule checks the
	 * type picked for that call.
	 */
	private int postTypeId;
	private CommonInputVerifyPresenter<CommonIBaseInputVerifyInterface, IEnergyRingPublishInterface> commonInputVerifyPresenter;
	private ArticleHttpAPI api = new ArticleHttpAPIImpl();
	private PkHttpAPI pkHttpAPI=new PkHttpAPIImpl();
	private PkAdvancePostTypeDatabaseAPI typeDatabaseAPI = DbFactory.createPkAdvancePostTypeModel();

	public EnergyRingPublishPresenter(IPostImageInterface postImageInterface,
			CommonIBaseInputVerifyInterface commonIBaseInputVerifyInterface, int type) {
		super(postImageInterface);
		// Only type 2 adds the post-type rule; any other value adds no rule here.
		commonInputVerifyPresenter = new CommonInputVerifyPresenter<CommonIBaseInputVerifyInterface, IEnergyRingPublishInterface>(
				commonIBaseInputVerifyInterface);
		// 如果是需要验证类型，则添加一个新的验证规则
		if (type == 2) {
			commonInputVerifyPresenter
					.addVerifyRule(new CommonInputVerifyPresenter.VerifyRule() {

						@Override
						public boolean isPass() {
							// Any id of 0 or less, including the unset default 0, counts as no
							// type picked and calls onPostTypeNotPick.
							return postTypeId > 0;
						}

						@Override
						public void onPassRule() {
						}

						@Override
						public void onNotPassRule() {
							if (isViewAttached()) {
								getView().onPostTypeNotPick();
							}
						}
					});
		}
	}
	public void getPkAdvanceTypeFromServer(){
		// On success the response's types are stored and the view is filled by
		// loadPkAdvanceTypeFromDatabase from the database, not from the response.
		pkHttpAPI.getAdvancePkPostType(new HttpCallback() {
			@Override
			public void onResponse(int code, String json) {
				if (code == 200) {
					PkAdvancePostTypeBaseEntity msg = ParseJson.fromJson(json, PkAdvancePostTypeBaseEntity.class);
					if (msg.isSuccess()) {
						//清空数据
						typeDatabaseAPI.deleteWithWhereArgs("");
						//替换新数据
						typeDatabaseAPI.saveItems(msg.getData());
						loadPkAdvanceTypeFromDatabase();
					} else {
						if (isViewAttached()) {
							getView().msgError(msg);
						}
					}
				} else {
					if (isViewAttached()) {
						getView().httpError();
					}
				}
			}
		});
	}
	public void loadPkAdvanceTypeFromDatabase(){
		typeDatabaseAPI.loadDataListFromDatabase(new DataListener<List<PkAdvancePostTypeBaseEntity.PkAdvancePostTypeEntity>>() {
			@Override
			public void onComplete(List<PkAdvancePostTypeBaseEntity.PkAdvancePostTypeEntity> result) {
				if(isViewAttached()){
					getView().onLoadPkAdvancePostType(result);
				}
			}
		});
	}
	/**
	 * Sends an article with the typed title and the given video URL. A user who is not logged in
	 * gets needLogin and no request is sent.
	 */
	public void publishArticle(EditText editText, EditText et_content,String videoUrl,List<String> articlePic,List<Integer> UserList) {
		// Both fields are trimmed and their newlines turned into <br/>; the text is read even when
		// the login check below then stops the call.
		String title = editText.getEditableText().toString().trim().replace("\n", "<br/>");
		String content = et_content.getEditableText().toString().trim()
				.replace("\n", "<br/>");
		if (!LoginSession.getSession().isLogin()) {
			if (isViewAttached()) {
				getView().needLogin();
			}
			return;
		}
		// Pictures and the user id list go through unchanged, together with the session's id and
		// token.
		api.postArticlePublish(title, content,videoUrl,LoginSession.getSession().getUserInfo().getUse_id(),LoginSession.getSession().getUserInfo().getToken(),
				articlePic, UserList, new HttpCallback() {
					@Override
					public void onResponse(int code, String json) {
						if (code == 200) {
							// Gson reads the body as Public_Model for the success flag and the new
							// article id, taken from the first data item; on failure the same JSON
							// is parsed again as BaseEntity for msgError.
							Public_Model msg = new Gson().fromJson(json, Public_Model.class);
							if (msg.isIsSuccess()) {
								if (isViewAttached()) {
									getView().onPublishArticleSuccess(msg.getData().get(0).getArtID());
								}
							} else if (isViewAttached()) {
								getView().msgError(ParseJson.fromJson(json, BaseEntity.class));
							}
						} else {
							if (isViewAttached()) {
								getView().httpError();
							}
						}
					}
				});
	}

	/**
	 * Unlike the other overload, runs the input verifier first; when verification fails, nothing
	 * is sent and the login check is never reached.
	 */
	public void publishArticle(int mPkTypeSelectedId, EditText title,
			EditText et_content,String videoUrl,List<String> articlePic) {
		this.postTypeId = mPkTypeSelectedId;

		if (commonInputVerifyPresenter.verifyInput(true, new EditText[] { title,
				et_content })) {
			// Only the content gets <br/> for newlines; the title is just trimmed, and both then
			// pass through UrlParse.parse2URL.
			String etTitle = title.getEditableText().toString().trim();
			String content = et_content.getEditableText().toString().trim()
					.replace("\n", "<br/>");


			etTitle= UrlParse.parse2URL(etTitle);
			content= UrlParse.parse2URL(content);
			if (!LoginSession.getSession().isLogin()) {
				if (isViewAttached()) {
					getView().needLogin();
				}
				return;
			}
			// The picked type id is sent with the post, and the response is handled the same way
			// as in the other overload.
			pkHttpAPI.publishPkAdvance(mPkTypeSelectedId, etTitle, content,videoUrl,LoginSession.getSession().getUserInfo().getUse_id(),LoginSession.getSession().getUserInfo().getToken(),
		    		articlePic, new HttpCallback() {
					@Override
					public void onResponse(int code, String json) {
						if (code == 200) {
							Public_Model msg = new Gson().fromJson(json, Public_Model.class);
							if (msg.isIsSuccess()) {
								if (isViewAttached()) {
									getView().onPublishArticleSuccess(msg.getData().get(0).getArtID());
								}
							} else if (isViewAttached()) {
								getView().msgError(ParseJson.fromJson(json, BaseEntity.class));
							}
						} else {
							if (isViewAttached()) {
								getView().httpError();
							}
						}
					}
				});
		}
	}

	public String getHTMLDetailUrl(int artId) {
		// Builds a new PkHttpAPIImpl on each call instead of using the pkHttpAPI field.
		return new PkHttpAPIImpl().getPkAdvanceDetailHtmlUrl(artId);
	}
}
