package cn.ellafen.library.presenters;

import cn.ellafen.library.presenters.interfaces.MyBaseInterface;

/**
 * Base presenter: holds the attached view between attachView and detachView.
 */
public class MyBasePresenter<V extends MyBaseInterface> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }
}
