/*
 * Base activity for the app's MVP screens. `onCreate` calls the subclass hooks in a fixed order,
 * so `setView` must have set the layout before `initWidget` looks up the toolbar and title views.
 * The presenter, the toolbar views and the progress dialog are fields that subclasses and the
 * helper methods share. It also provides menu, toast and fragment-switching helpers.
 */
package com.lanvanor.energyring.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import cn.ellafen.library.presenters.MyBasePresenter;
import cn.ellafen.library.presenters.interfaces.MyBaseInterface;
import cn.ellafen.library.util.MessageUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.BaseEntity;

import java.util.List;

/**
 * MVP activity: setView → initWidget → createPresenter + attach → startInvoke; detaches on destroy.
 * Binds the common toolbar (if the layout has one) with its title view.
 */
public abstract class BaseActivity<V extends MyBaseInterface, T extends MyBasePresenter<V>> extends AppCompatActivity {

    /**
     * Stays null when `createPresenter` returns null, so uses of it must check for null.
     */
    protected T mPresenter;
    protected Toolbar toolbar;
    protected TextView titleView;
    /**
     * Created on the first `showProgressDialog` call and reused after that.
     */
    private ProgressDialog progressDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
        initWidget();
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // After erasure the cast is checked only against `MyBaseInterface`, so a subclass that
            // does not implement that interface fails here.
            mPresenter.attachView((V) this);
        }
        // Runs after the attach, so `startInvoke` can already call the presenter.
        startInvoke();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Pairs with the attach in `onCreate`.
            mPresenter.detachView();
        }
        // Done before `super.onDestroy` so the dialog is not left showing on a window that is
        // going away.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Calls setContentView.
     */
    public abstract void setView();

    public void initWidget() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        // Called after the lookups; `toolbar` is null when the layout has no `R.id.toolbar`, and
        // `setupToolBar` then returns early.
        setupToolBar();
    }

    public abstract void startInvoke();

    protected abstract T createPresenter();

    /**
     * Makes the toolbar the action bar, with the back arrow and without the built-in title.
     */
    protected void setupToolBar() {
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Not null here, since `setSupportActionBar` was just given a toolbar.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void setMyTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMyTitle(int resId) {
        setMyTitle(getString(resId));
    }

    protected boolean setMenuEnable() {
        return false;
    }

    /**
     * Menu resource inflated when setMenuEnable returns true.
     */
    protected int createMenu() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (setMenuEnable()) {
            // A subclass that returns true must also override `createMenu`, because the default
            // returns 0.
            getMenuInflater().inflate(createMenu(), menu);
        }
        // Returning false tells Android not to show any menu.
        return setMenuEnable();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow turned on in `setupToolBar` acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String message) {
        // Two calls with different messages show the same dialog, and only its text changes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever shown or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the message of an answer whose IsSuccess is false.
     */
    public void msgError(BaseEntity entity) {
        // `entity` must not be null.
        MessageUtil.toastPrintShort(this, entity.getMsg());
    }

    public void httpConnectFailed() {
        MessageUtil.toastPrintShort(this, "网络连接失败，请稍后再试");
    }

    /**
     * Shows fragments.get(index) in containerId, adding it the first time, and hides the others.
     */
    public void addFragmentStack(List<BaseFragment> fragments, int containerId, int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // With three fragments and index 1, fragment 1 is shown (or added on first use) and
        // fragments 0 and 2 are hidden if they were added; an index outside the list hides every
        // added fragment.
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            if (i == index) {
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(containerId, fragment);
                }
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // Run at once, so isAdded is up to date for the next call.
        ft.commitNowAllowingStateLoss();
    }
}
