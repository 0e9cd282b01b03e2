package common;

public final class StringUtil2 {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
