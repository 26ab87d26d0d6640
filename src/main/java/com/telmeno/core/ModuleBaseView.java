/*
 * Base for reward module panels. The constructor inflates the subclass's layout and adds it to the
 * parent, and then bindData fills it with data.
 */
package com.telmeno.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmeno.core.base.beans.AdModuleExcitationBean;

/**
 * 奖励模块的面板:布局放入父容器,数据由 bindData 绑定
 */
public abstract class ModuleBaseView {

    protected final ModuleActionListener actionListener;
    private final View view;

    public ModuleBaseView(Context context, ViewGroup parent, ModuleActionListener listener) {
        actionListener = listener;
        // getLayoutId is called from the base constructor, before any subclass field is set, so it
        // must return a constant. Inflating with attachToRoot false and then calling addView gives
        // the view the parent's layout params.
        view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        parent.addView(view);
    }

    /**
     * Package-private, so only subclasses in com.telmeno.core can implement it.
     */
    abstract int getLayoutId();

    public abstract void bindData(AdModuleExcitationBean bean);

    /**
     * Searches only inside this panel's inflated view, not the whole parent.
     */
    protected View findView(int id) {
        return view.findViewById(id);
    }
}
