/*
 * Base for fragments paired with a presenter whose view reference lives exactly as long as the
 * fragment's view. Subclasses supply the root view and the setup hooks; mPresenter is set before
 * startInvoke runs, and it stays null when createPresenter returns null.
 */
package cn.ellafen.library.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.ellafen.library.presenters.MyBasePresenter;
import cn.ellafen.library.presenters.interfaces.MyBaseInterface;
import cn.ellafen.library.util.MessageUtil;

/**
 * MVP fragment: onCreate → initWidget → createPresenter + attach → startInvoke; detaches with its view.
 */
public abstract class MyMVPBaseFragment<V extends MyBaseInterface, T extends MyBasePresenter<V>> extends Fragment {

    protected T mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = onCreate(inflater, container, savedInstanceState);
        // Widgets are set up before the presenter exists, so initWidget must not use mPresenter.
        initWidget(root);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The subclass must implement V; because of erasure this cast is not checked at
            // runtime.
            mPresenter.attachView((V) this);
        }
        startInvoke(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // Detaching here keeps the presenter from reaching the fragment once its view is gone.
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    public abstract View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initWidget(View root);

    public abstract void startInvoke(View root);

    protected abstract T createPresenter();

    protected void toastPrintShort(String message) {
        MessageUtil.toastPrint(getActivity(), message, Toast.LENGTH_SHORT);
    }
}
