/*
 * Runs a search screen whose SearchView is created in code and added to the toolbar, with a
 * prepare fragment (tag "PREPARE") and a results fragment (tag "WORD") placed in the same
 * search_layout container. Submitting a query replaces any results fragment with a new one for
 * that query, hides the keyboard and asks the presenter to save the query as history. The
 * presenter reports a saved item through onSaveSearchHistoryItemSuccess, which makes the prepare
 * fragment reload its data. Clearing the text, pressing back or tapping cancel removes the results
 * and leaves the prepare fragment visible.
 */
package com.lanvanor.energyring.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.base.BaseActivity;
import com.lanvanor.energyring.frag.StudySearchPrepareFrag;
import com.lanvanor.energyring.frag.StudySearchResultFrag;
import com.lanvanor.energyring.presenter.StudySearchActivityPresenter;
import com.lanvanor.energyring.presenter.interfaces.IStudySearchActivityInterface;

public class StudySearchActivity extends BaseActivity<IStudySearchActivityInterface, StudySearchActivityPresenter>
        implements IStudySearchActivityInterface, SearchView.OnQueryTextListener {
    private SearchView searchView;
    private StudySearchPrepareFrag studySearchPrepareFrag;

    @Override
    protected StudySearchActivityPresenter createPresenter() {
        return new StudySearchActivityPresenter();
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_study_search);
    }

    @Override
    protected void setupToolBar() {
        super.setupToolBar();
        if (getSupportActionBar() != null) {
            // Hides the up arrow; the cancel menu item takes over leaving the screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        searchView = new SearchView(this);
    }

    @Override
    public void startInvoke() {
        // The prepare fragment is set up first, so it is in the container before any query can add
        // results on top of it.
        initPrepareFrag();
        setupSearchView();
    }

    //set up search view
    private void setupSearchView() {
        toolbar.addView(searchView);
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(this);
    }

    //init prepare frag
    private void initPrepareFrag() {
        // A fragment already registered under "PREPARE" is reused instead of adding a second copy.
        Fragment existing = getSupportFragmentManager().findFragmentByTag("PREPARE");
        if (existing instanceof StudySearchPrepareFrag) {
            studySearchPrepareFrag = (StudySearchPrepareFrag) existing;
            return;
        }
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        // The assignment inside add() leaves the field pointing at the very fragment that was
        // added.
        fm.add(R.id.search_layout, studySearchPrepareFrag = new StudySearchPrepareFrag(), "PREPARE").commit();
    }

    @Override
    protected boolean setMenuEnable() {
        return true;
    }

    @Override
    protected int createMenu() {
        return R.menu.cancel;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_cancel:
                // Cancel runs the same two-step logic as the back key: first clear results, then
                // leave.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment frag = getSupportFragmentManager().findFragmentByTag("WORD");
        // Removing the old results first keeps at most one "WORD" fragment in the container.
        if (frag != null) {
            ft.remove(frag);
        }
        ft.add(R.id.search_layout, StudySearchResultFrag.newInstance(query), "WORD");
        ft.commit();
        //取消搜索框输入状态
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
        // History is saved only after the results fragment is queued, and the reload follows in
        // onSaveSearchHistoryItemSuccess.
        mPresenter.saveSearchHistory(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing starts no search; only empty text acts here, removing the results and showing the
        // prepare fragment again.
        if (TextUtils.isEmpty(newText)) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("WORD");
            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(fragment).commit();
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentByTag("WORD") != null) {
            // Setting empty text fires onQueryTextChange with "", which removes the results
            // fragment, so the screen stays open with the prepare view.
            searchView.setQuery("", false);
            searchView.setIconified(false);
        } else {
            super.onBackPressed();
        }
    }

    public void setSearchViewContent(String content) {
        // Passing true submits the text at once, going through onQueryTextSubmit exactly as a
        // typed query does.
        searchView.setQuery(content, true);
    }

    @Override
    public void onSaveSearchHistoryItemSuccess() {
        // The null check covers a call that comes before initPrepareFrag has set the field.
        if (studySearchPrepareFrag != null) {
            studySearchPrepareFrag.reLoadSearchDataFromDatabase();
        }
    }
}
