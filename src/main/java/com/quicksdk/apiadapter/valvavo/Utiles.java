/*
 * Static helpers for the channel adapter: picking the user id, parsing numbers with a fallback,
 * converting yuan amounts to cents or two-decimal strings, formatting second timestamps, filling
 * empty role fields with a default, and computing ages from birth dates. Only getUid reads shared
 * state, namely the user cached in UserAdapter, so it gives a result only after a login has stored
 * one. The number parsers and dateUtils catch their own exceptions and return a default, while
 * getAge lets a bad date string throw.
 */
package com.quicksdk.apiadapter.valvavo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Date;

public class Utiles {
    private static final String TAG = ActivityAdapter.TAG;

    /**
     * Prefers the platform uid and falls back to the QuickSDK uid when the platform uid is null or
     * empty, as TextUtils.isEmpty treats both alike.
     */
    public static String getUid(Activity activity) {
        // 优先返回平台用户id，没有则返回用户id
        UserInfo lxUser = UserAdapter.getInstance().getUserInfo(activity);

        String platformUid = lxUser.getPlatformUid();
        String uid = lxUser.getUID();

        Log.d(TAG, "getUid: platformUid == " + platformUid);
        Log.d(TAG, "getUid: uid == " + uid);
        if (TextUtils.isEmpty(platformUid)) {
            return uid;
        } else {
            return platformUid;
        }
    }


    /**
     * Any exception, including NumberFormatException for null, blank, decimal or overflowing
     * input, yields defaultData; for example "12.5" gives the default, not 12.
     */
    public static long stringToLong(String data, long defaultData) {

        try {
            return Long.valueOf(data);
        } catch (Exception e) {
            Log.d(TAG, "stringToLong: " + e.toString());
            return defaultData;
        }
    }

    /**
     * Same rule within int range: "2147483648" exceeds Integer.MAX_VALUE and returns defaultData.
     */
    public static int stringToInt(String data, int defaultData) {

        try {
            return Integer.valueOf(data);
        } catch (Exception e) {
            Log.d(TAG, "stringToInt: " + e.toString());
            return defaultData;
        }
    }

    /**
     * On failure the int default is widened to float; Float.valueOf also accepts forms such as
     * "1e3" (1000.0) that the integer parsers reject.
     */
    public static float stringToFloat(String data, int defaultData) {

        try {
            return Float.valueOf(data);
        } catch (Exception e) {
            Log.d(TAG, "stringToFloat: " + e.toString());
            return defaultData;
        }
    }

    /**
     * 元转分，保留两位小数
     */
    public static String dealMoneyToFen(double money) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays exactly 0.1 and times 100
        // gives 10.0 with no binary rounding residue.
        BigDecimal amount = BigDecimal.valueOf(money);
        BigDecimal bigDecimalMoney = amount.multiply(new BigDecimal(100));

        // Pattern 0.00 always prints two decimals, rounding HALF_EVEN with the default locale's
        // symbols: 6.0 yuan becomes "600.00".
        DecimalFormat df = new DecimalFormat("0.00");

        String money1 = df.format(bigDecimalMoney);
        Log.d(TAG, "pay: orderInfo.getAmount() == " + money);
        Log.d(TAG, "pay: money == " + money1);

        return money1;
    }

    /**
     * 元转分
     */
    public static int dealMoneyToFenWithInteger(double money) {
        BigDecimal amount = BigDecimal.valueOf(money);
        BigDecimal bigDecimalMoney = amount.multiply(new BigDecimal(100));

        // intValue drops any fraction without rounding: 1.005 yuan gives 100.500 and returns 100;
        // a value beyond int range keeps only its low 32 bits.
        int money1 = bigDecimalMoney.intValue();

        Log.d(TAG, "pay: orderInfo.getAmount() == " + money);
        Log.d(TAG, "pay: money == " + money1);

        return money1;
    }

    /**
     * 元转分
     */
    public static long dealMoneyToFenWithLong(double money) {
        BigDecimal amount = BigDecimal.valueOf(money);
        BigDecimal bigDecimalMoney = amount.multiply(new BigDecimal(100));

        // Same truncation as the int version, but into a long, which holds far larger amounts
        // before wrapping.
        long money1 = bigDecimalMoney.longValue();

        Log.d(TAG, "pay: orderInfo.getAmount() == " + money);
        Log.d(TAG, "pay: money == " + money1);

        return money1;
    }

    /**
     * 金额转为float
     */
    public static float dealMoneyWithFloat(double money) {

        // The BigDecimal(double) constructor keeps the exact binary value, and floatValue rounds
        // it to the nearest float, so the result equals the double narrowed to float.
        BigDecimal decimalAmount = new BigDecimal(money);
        float money1 = decimalAmount.floatValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + money);
        Log.d(TAG, "pay: money == " + money1);

        return money1;
    }

    /**
     * 保留两位小数
     */
    public static String dealMoney(double money) {

        // 6 yuan becomes "6.00" and 1.005 becomes "1.00", because HALF_EVEN rounds the exact
        // decimal 1.005 toward the even digit.
        BigDecimal bigDecimalMoney = BigDecimal.valueOf(money);
        DecimalFormat df = new DecimalFormat("0.00");

        String money1 = df.format(bigDecimalMoney);

        Log.d(TAG, "pay: orderInfo.getAmount() == " + money);
        Log.d(TAG, "pay: money == " + money1);

        return money1;
    }

    /**
     * 秒转时间
     */
    public static String dateUtils(String time_second) {
        try {
            // The input is whole seconds; multiplying by 1000 gives the milliseconds Date expects,
            // so "90" becomes 90000, and any parse failure returns "".
            long l_date = Long.parseLong(time_second);
            Date date = new Date(l_date * 1000);

            // Formatting uses the device's default time zone, so the same input can print a
            // different clock time on another device.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = formatter.format(date);

            Log.d(TAG, "dateUtils: time == " + time);
            return time;
        } catch (Exception e) {
            Log.e(TAG, "dateUtils: " + e.toString());
            return "";
        }
    }

    /**
     * 角色信息校验，空字段填入默认值
     */
    public static GameRoleInfo checkRoleInfo(GameRoleInfo gameRoleInfo, String defaultValue) {
        Log.d(TAG, "checkRoleInfo: ");
        // Each check treats null and "" alike and overwrites the field on the passed object, so
        // the caller's GameRoleInfo is changed in place and the same reference is returned.
        if (TextUtils.isEmpty(gameRoleInfo.getServerID())) {
            Log.e(TAG, "checkRoleInfo: getServerID is " + gameRoleInfo.getServerID());
            gameRoleInfo.setServerID(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getServerName())) {
            Log.e(TAG, "checkRoleInfo: getServerName is " + gameRoleInfo.getServerName());
            gameRoleInfo.setServerName(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleName())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleName is " + gameRoleInfo.getGameRoleName());
            gameRoleInfo.setGameRoleName(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleID())) {
            Log.e(TAG, "checkRoleInfo: getGameRoleID is " + gameRoleInfo.getGameRoleID());
            gameRoleInfo.setGameRoleID(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameBalance())) {// 游戏中虚拟币余额
            Log.e(TAG, "checkRoleInfo: getGameBalance is " + gameRoleInfo.getGameBalance());
            gameRoleInfo.setGameBalance(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getVipLevel())) {// vip等级
            Log.e(TAG, "checkRoleInfo: getVipLevel is " + gameRoleInfo.getVipLevel());
            gameRoleInfo.setVipLevel(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleLevel())) {// 角色等级
            Log.e(TAG, "checkRoleInfo: getGameRoleLevel is " + gameRoleInfo.getGameRoleLevel());
            gameRoleInfo.setGameUserLevel(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyName())) {// 工会名称
            Log.e(TAG, "checkRoleInfo: getPartyName is " + gameRoleInfo.getPartyName());
            gameRoleInfo.setPartyName(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getRoleCreateTime())) {// 角色创建时间
            Log.e(TAG, "checkRoleInfo: getRoleCreateTime is " + gameRoleInfo.getRoleCreateTime());
            gameRoleInfo.setRoleCreateTime(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyId())) {// 工会Id
            Log.e(TAG, "checkRoleInfo: getPartyId is " + gameRoleInfo.getPartyId());
            gameRoleInfo.setPartyId(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRoleGender())) {// 角色性别
            Log.e(TAG, "checkRoleInfo: getGameRoleGender is " + gameRoleInfo.getGameRoleGender());
            gameRoleInfo.setGameRoleGender(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getGameRolePower())) {// 角色战力
            Log.e(TAG, "checkRoleInfo: getGameRolePower is " + gameRoleInfo.getGameRolePower());
            gameRoleInfo.setGameRolePower(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyRoleId())) {// 角色工会id
            Log.e(TAG, "checkRoleInfo: getPartyRoleId is " + gameRoleInfo.getPartyRoleId());
            gameRoleInfo.setPartyRoleId(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getPartyRoleName())) {// 角色在帮派中的名称
            Log.e(TAG, "checkRoleInfo: RoleCreateTime is " + gameRoleInfo.getPartyRoleName());
            gameRoleInfo.setPartyRoleName(defaultValue);
        }
        if (TextUtils.isEmpty(gameRoleInfo.getProfession())) {// 角色职业名称
            Log.e(TAG, "checkRoleInfo: getProfession is " + gameRoleInfo.getProfession());
            gameRoleInfo.setProfession(defaultValue);
        }

        if (TextUtils.isEmpty(gameRoleInfo.getProfessionId())) {// 角色职业id
            Log.e(TAG, "checkRoleInfo: getProfessionId is " + gameRoleInfo.getProfessionId());
            gameRoleInfo.setProfessionId(defaultValue);
        }

        // The friend list gets "{}" rather than defaultValue, so an empty list becomes an empty
        // JSON object string whatever default is passed.
        if (TextUtils.isEmpty(gameRoleInfo.getFriendlist())) {// 社交关系链
            Log.e(TAG, "checkRoleInfo: getFriendlist is " + gameRoleInfo.getFriendlist());
            gameRoleInfo.setFriendlist("{}");
        }

        return gameRoleInfo;
    }

    public static int getAgeByBirthday(String lx_birthday) {
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        int age = 0;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
            // into a later date instead of failing; unparseable text leaves age at 0.
            date = simpleDateFormat1.parse(lx_birthday);
            // The yyyyMMdd input is rewritten as yyyy-MM-dd because LocalDate.parse only accepts
            // that ISO form.
            String s = simpleDateFormat2.format(date);
            LocalDate birth = LocalDate.parse(s);
            LocalDate now = LocalDate.now();
            Period period = Period.between(birth, now);
            // Period.getYears counts full years only, so the age rises on the birthday itself and
            // not before.
            age = period.getYears();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getAgeByBirthday: age == " + age);
        return age;
    }

    public static int getAge(String s) {
        // Expects ISO yyyy-MM-dd; any other form throws DateTimeParseException, which is not
        // caught here, and a birth date after today gives zero or a negative age.
        LocalDate birth = LocalDate.parse(s);
        LocalDate now = LocalDate.now();

        Period period = Period.between(birth, now);
        return period.getYears();
    }
}
