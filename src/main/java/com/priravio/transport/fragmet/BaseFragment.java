/*
 * Base for list fragments that load data over HTTP: each owns an AsyncHttpUtil and acts as its
 * listener. Every resume calls the subclass's initData to start loading, and every pause cancels
 * pending posts. When the server's info reads "loginfailed", both single-response callbacks open
 * the login screen and finish the host activity. The other callbacks are empty hooks, and
 * subclasses that override onSuccess call super to keep the login check.
 */
package com.priravio.transport.fragmet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priravio.transport.activity.LoginActivity;
import com.priravio.transport.net.AsyncHttpUtil;
import com.priravio.transport.net.Response;
import com.priravio.transport.net.Response2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public abstract  class BaseFragment extends Fragment implements AsyncHttpUtil.IHttpListener {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    protected AsyncHttpUtil mHttp = new AsyncHttpUtil();

    /**
     * Subclasses reset this to 1 on pull-down and raise it only after a full page arrives.
     */
    protected int currentPage=1;//分页输出记录

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.e(BaseFragment.class.getSimpleName(), "send out post if needed");
        // initData runs before super.onResume, on every resume, so returning to the screen reloads
        // its data.
        initData();
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e(BaseFragment.class.getSimpleName(), "cancel all posts if needed");
        mHttp.cancelPost();
        super.onPause();
    }



    protected abstract void initData();

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onSuccess(int requestId, Response response) {
        if (response != null && response.info !=null && response.info.equals("loginfailed")){
            LoginActivity.invoke(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onSuccess(int requestId, Response2 response) {
        if (response != null && response.info !=null && response.info.equals("loginfailed")){
            LoginActivity.invoke(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onSuccess(int requestId, List<? extends Response> response) {

    }

    @Override
    public void onFailure(int requestId, Throwable error) {

    }


}
