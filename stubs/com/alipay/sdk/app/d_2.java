// Stand-in for a string helper of the Alipay SDK that the game SDK borrows: a(s) is new StringBuilder(s).
package com.alipay.sdk.app;

public class d_2 {
    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }
}
