/*
 * Abstract base for fragments: once the view exists it runs xUtils view injection on the fragment,
 * then caches the hosting BaseActivity and the shared LocatonConfig singleton for subclasses to
 * use.
 */
package com.example.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lidroid.xutils.ViewUtils;

/**
 * Fragment基类
 * <p>
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity activity;
    protected LocatonConfig mConfig;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.inject(this,view);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        activity=(BaseActivity) getActivity();
        mConfig=LocatonConfig.getInstance();

    }
    //初始化视图
    protected abstract void initViews();
    //初始化数据
    protected  abstract void initEvents();

    public void back(View v){
        getActivity().finish();
    }

}
