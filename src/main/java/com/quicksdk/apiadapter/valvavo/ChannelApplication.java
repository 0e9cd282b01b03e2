/*
 * Application class that takes all of its behavior from LxApplication.
 */
package com.quicksdk.apiadapter.valvavo;

import com.valvavo.lx_library.common.LxApplication;

public class ChannelApplication extends LxApplication {
}
