/*
 * Binds the generic spinner adapter to CustemObject items, handing the context straight to its
 * constructor.
 */
package com.evvinor.jcbd.adapter;

import android.content.Context;

import com.evvinor.jcbd.widget.CustemObject;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {
    public CustemSpinerAdapter(Context context){
        super(context);
    }
}
