/*
 * A RelativeLayout that carries an optional AppCompatEditText, an init listener and a lazily built
 * cache from view id to view. Its constructor posts a ClearButtonSetup task, so that work runs
 * later from the view's message queue rather than inside the constructor.
 */
package com.alravio.commlib.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import app.dialog.ClearButtonSetup;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class TextWithCross extends RelativeLayout {
   /**
    * A raw map from boxed view id to view. It stays null until the first findCachedView call.
    */
   public HashMap viewCache;
    public interface OnInitListener {
        void onInit();
    }

    public OnInitListener onInitListener;

    public AppCompatEditText numberEditText;

    public TextWithCross(Context context, AttributeSet attrs ){
        super(context, attrs, 0);
        // Throws on a null context. It runs after super because a Java constructor must call super
        // first.
        Intrinsics.checkParameterIsNotNull(context, "context");

        this.post(new ClearButtonSetup(this));
    }

    public  View findCachedView(int id){
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        Object cachedView = this.viewCache.get(id);
        // A null result also covers ids whose earlier findViewById found nothing. Such a null is
        // stored too, so those ids are searched again on every call.
        if (cachedView == null) {
            cachedView = this.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return (View)cachedView;
    }

    public final OnInitListener getOnInitListener()
    {
        return this.onInitListener;
    }

    public final void setOnInitListener(OnInitListener listener){this.onInitListener=listener;}

    public  final AppCompatEditText getNumber_text()
    {
        return this.numberEditText;
    }

    public  final void setNumber_text(AppCompatEditText editText)
    {
        this.numberEditText=editText;
    }
    public final void setEditTextId(int id) {

       EditText editText=this.numberEditText;
        // Does nothing while numberEditText has not been set.
        if(editText!=null)
        {
            editText.setId(id);
        };
    }

}
