// Stand-in for the toast library's default style; the stand-in toast uses Android's look.
package com.hjq.toast.style;

import android.content.Context;

public class b_2 {
    public b_2(Context context) {
    }
}
