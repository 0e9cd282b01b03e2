/*
 * Base for the SDK's screens. It is a LinearLayout that inflates a layout chosen by name through
 * getLayoutName, lets the subclass bind its child views in initViews, and then adds the inflated
 * tree to itself. Both constructors call these abstract methods before any subclass constructor
 * body or field initialiser runs, so inside initViews such subclass fields are not yet set.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytatec.game.util.ResourceUtils;

public abstract class GameBaseView extends LinearLayout {
    public View rootView;
    public Context context;

    public GameBaseView(Context context, ViewGroup container) {
        super(context);
        this.context = context;
        // Passing the container with attachToRoot false applies its layout params without adding
        // the view to it.
        rootView = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId("layout",getLayoutName()), container,false);
        initViews();
        addView(rootView);
    }

    public GameBaseView(Context context) {
        super(context);
        this.context = context;
        // With a null parent, the root's XML layout params are not applied.
        this.rootView = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId("layout",getLayoutName()),null);
        initViews();
        addView(rootView);
    }
    public <T extends View> T findView(int id) {
        // View.NO_ID returns null without searching.
        if (id == View.NO_ID) {
            return null;
        }
        return rootView.findViewById(id);
    }

    /**
     * A hook that subclasses override to reset state; the base class itself never calls it.
     */
    void onInit(){

    };

    abstract void initViews();

    abstract String getLayoutName();
}
