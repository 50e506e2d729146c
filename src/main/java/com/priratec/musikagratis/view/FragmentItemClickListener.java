/*
 * Callback that receives a clicked View together with an object tied to it.
 */
package com.priratec.musikagratis.view;

import android.view.View;

public interface FragmentItemClickListener {
    void onClick(View view, Object object);
}
