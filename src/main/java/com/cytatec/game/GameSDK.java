/*
 * Process-wide singleton holding the SDK's configuration: app ID, server key, promotion ID, a
 * random AES key and IV, the current Activity and the package name. initSDK must run before the
 * getters return anything but null; GameUI reads the AES key and server key from here while it is
 * being constructed. The promotion ID is looked up from several sources in turn, falling back to
 * "0". Static helpers measure the screen once and cache the size.
 */
package com.cytatec.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.bytedance.ads.convert.hume.readapk.HumeSDK;
import com.cytatec.game.encrypt.F1YXSecureRandomUtil;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.vasdolly.ChannelReaderUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GameSDK {
    public static final String F1YXSDKVERSIONNAME = "3.0.6";
    private Application mContext;
    private String SERVER_KEY;

    private String PROMOTE_ID;
    private String APP_ID;
    private String AES_KEY;
    private String AES_IV;

    private Activity mActivity;

    private String R_File_Name;
    /**
     * Created eagerly when the class loads; every field stays null until initSDK or a setter
     * assigns it.
     */
    private static GameSDK instance = new GameSDK();

    /**
     * Measured on the first call and reused for the life of the process, so later display changes
     * are not reflected.
     */
    private static Point sPoint;

    private GameSDK() {
    }

    /**
     * Returns the first non-empty channel value from three sources in turn: the channel SDK, the
     * channel reader, then promote_id in the properties file. It returns "0" when none gives a
     * value. Only Error is caught around the first call, so an Error such as a missing class there
     * falls through to the next source.
     */
    private String getProperty(Application context) {
        String channel = "";
        try {
            //抖音SDK读取抖音ID
            channel = HumeSDK.getChannel(context);
            if (!TextUtils.isEmpty(channel)){
                Log.e("获取抖音ID成功", channel);
                 return channel;
            }
        } catch (Error error) {

        }

        //用vasdolly 读取渠道
        channel = ChannelReaderUtil.getChannel(mContext);
        // The reader is given mContext rather than the parameter, so initSDK must assign mContext
        // before calling this.
        if (!TextUtils.isEmpty(channel)){
            Log.e("2333344", channel);
            return channel;
        }

        //上面都为空时读取 f1yx.properties
        if (getClass().getResource("/META-INF/f1yx.properties")==null){
            // Without the properties resource the result is "0".
            return "0";
        }
        Properties properties = new Properties();
        // The stream is closed automatically. On IOException the properties stay empty, so the
        // check below returns "0".
        try (InputStream in = getClass().getResourceAsStream("/META-INF/f1yx.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("23333", String.valueOf(properties.getProperty("promote_id")));
        if (TextUtils.isEmpty(properties.getProperty("promote_id"))){
            return "0";
        }
        Log.e("2333344", properties.getProperty("promote_id"));
        return properties.getProperty("promote_id");
    }

    /**
     * 获取屏幕长度
     */
    public static int getScreenHeight(Context context) {
        // Only the first caller's Context is used to measure; later calls return the cached size.
        if (sPoint == null) {
            sPoint = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(sPoint);
        }
        return sPoint.y;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        if (sPoint == null) {
            sPoint = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(sPoint);
        }
        return sPoint.x;
    }


    /**
     * mContext must be set before getProperty runs, because getProperty reads it. Each call
     * replaces the AES key and IV with new random values.
     */
    public void initSDK(Application context, String APPID, String SERVERKEY){
        mContext = context;
        ToastUtils.init(context);
        APP_ID = APPID;
        SERVER_KEY = SERVERKEY;
        PROMOTE_ID = getProperty(context);
        AES_KEY = F1YXSecureRandomUtil.getRandom(16);
        AES_IV = F1YXSecureRandomUtil.getRandom(16);
    }

    public static GameSDK getInstance(){
        return instance;
    }

    public String getPROMOTE_ID() {
        return PROMOTE_ID;
    }

    public String getAES_KEY() {
        return AES_KEY;
    }

    public String getAES_IV() {
        return AES_IV;
    }

    /**
     * Lets callers replace the generated key; the next reads in GameUI use whichever value is
     * current.
     */
    public void setAES_KEY(String AES_KEY) {
        this.AES_KEY = AES_KEY;
    }

    public void setAES_IV(String AES_IV) {
        this.AES_IV = AES_IV;
    }

    public String getSERVER_KEY() {
        return SERVER_KEY;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public String getR_File_Name() {
        return R_File_Name;
    }

    public void setR_File_Name(String r_File_Name) {
        this.R_File_Name = r_File_Name;
    }
}
