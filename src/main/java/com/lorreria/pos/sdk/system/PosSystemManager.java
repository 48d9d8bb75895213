package com.lorreria.pos.sdk.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.pos.sdk.result.ReTrigger;
import com.lorreria.possysservice.ISpService;

/**
 * Facade over the same system service; some methods swallow RemoteException and return -1, others
 * propagate it to the caller.
 */
public class PosSystemManager {

    /**
     * 允许所有视野中出现状态栏<br>
     * (General)
     */
    public static final int DISABLE_NONE = 0;

    /**
     * 禁用上方状态栏下拉栏显示<br>
     * (General)
     */
    public static final int STATUS_BAR_DISABLE_EXPAND = 0x00010000;


    /**
     * Disable back button in the status bar<br>
     * (General)
     */
    public static final int STATUS_BAR_DISABLE_BACK = 0x00400000;

    /**
     * Disable home button in the status bar<br>
     * (General)
     */
    public static final int STATUS_BAR_DISABLE_HOME = 0x00200000;

    /**
     * Disable recent button in the status bar<br>
     * (General)
     */
    public static final int STATUS_BAR_DISABLE_RECENT = 0x01000000;

    /**
     * Fresh lookup per call; a null binder yields null here and a NullPointerException at the call
     * site.
     */
    private ISpService getService() {
        return ISpService.Stub.asInterface(ServiceManager.getService("com.pos.sysService"));
    }

    /**
     * 设置系统启动时开机时间（精确到毫秒）<br> (General)
     */
    public void setTimeMs(int timesMs) {
        // RemoteException is only printed, so a failed call is silent to the caller.
        try {
            getService().setTimeMs(timesMs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取系统启动时开机时间（精确到毫秒）<br> <br>
     *
     * @return 时间（精确到毫秒）
     */
    public int getTimeCurrentMs() {
        try {
            return getService().getTimeCurrentMs();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException; -1 is outside the documented result values.
        return -1;
    }

    /**
     * Beep<br>
     *
     * @param type beep type<br>
     * @see 0: beep1 <br>
     *      1: beep2 <br>
     */
    public void beep(int type) {
        try {
            getService().beep(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set system never real sleep<br>
     *
     * @param isNeverSleep  Determine if it is a permanent sleep<br>
     * @return int
     * @see 1 :success 0 :failure 2:Too many failed attempts <br>
     */

    public int setSystemNeverRealSleep(boolean isNeverSleep) {
        try {
            return getService().setSystemNeverRealSleep(isNeverSleep);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException; -1 means the call never reached the service,
        // distinct from the documented 0 failure.
        return -1;
    }

    /**
     * 获取终端这时的防拆开关状态<br>
     *
     * @return int
     * @see 0: Triggered <br>
     * 1: Triggered OverOnce <br>
     * 2: Normal <br>
     */

    public int getSystemStamperState() throws RemoteException {
        return getService().getSystemStamperState();
    }

    /**
     * 防拆开关被触发后，使能重启开关<br>
     *
     * @return int
     * @see 1: execution succeeded<br>
     * 2:Too many failed attempts<br>
     */
    public int enableSystemTamper() throws RemoteException {
        return getService().enableSystemTamper();
    }

    /**
     * 防拆开关被触发后，使能一次后自动关闭<br>
     *
     * @return int
     * @see 1: execution succeeded<br>
     * 2:Too many failed attempts<br>
     */
    public int enableSystemTamperOnce() throws RemoteException {
        return getService().enableSystemTamperOnce();
    }

    /**
     * Reboot SP processor CPU<br> <br>
     */

    public int rebootSp() throws RemoteException {
        return getService().rebootSp();
    }

    /**
     * 设置状态栏是否生效<br>
     *
     * @param type
     * @see int DISABLE_NONE (General)<br>
     * int STATUS_BAR_DISABLE_EXPAND (General)<br>
     * int STATUS_BAR_DISABLE_BACK (General)<br>
     * int STATUS_BAR_DISABLE_HOME (General)<br>
     * int STATUS_BAR_DISABLE_RECENT (General)<br>
     * <p>
     * <br>
     * @return 1 :success<br>
     * 2 :freezed <br>
     * 3 :parameter  error <br>
     * 4 :invalid cmd <br>
     * 5 :interfence <br>
     * 6 :exception <br>
     */
    public int setSystemStatusBarType(int type) throws RemoteException {
        // The documented flags are distinct bits, so several may be ORed together; DISABLE_NONE
        // (0) clears all of them.
        return getService().setStatusBarType(type);
    }

    /**
     * Set system time<br> <br>
     *
     * @param year The year is the actual year, for example, if the year 2000 is now, then the year is 2000<br>
     * @param mon  call HashMap getIndex<br>
     * @param day  call HashMap getIndex<br>
     * @param hour call HashMap getIndex<br>
     * @param min  call HashMap getIndex<br>
     * @param sec  call HashMap getIndex<br>
     */

    public void setSysTime(int year, int mon, int day, int hour, int min, int sec) throws RemoteException {
        // Arguments are forwarded unchanged; no range check is done here.
        getService().setSysTime(year, mon, day, hour, min, sec);
    }

    /**
     * 设置系统时区<br>
     */
    public int setTimeZone(String timeZone) throws RemoteException {
        return getService().setTimeZone(timeZone);
    }

    /**
     * 设置是否开启系统网络自动同步时间<br>
     */
    public void setAutoDateTime(boolean bIsAuto) throws RemoteException {
        getService().setAutoDateTime(bIsAuto);
    }


    /**
     * Talks to the component by explicit name through a broadcast, not through the system service;
     * nothing reports whether the receiver exists or accepted the request.
     */
    public void addDuraSpeedWhitelist(Context context, String app, boolean enabled) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.mediatek.duraspeed", "com.mediatek.duraspeed.DuraSpeedAppReceiver"));

        intent.setAction("mediatek.intent.action.ACTION_SET_DURASPEED_APP");
        // true adds the package to the list, false removes it.
        intent.putExtra("add", enabled);
        intent.putExtra("pkgName", app);
        context.sendBroadcast(intent);
    }

    /**
     * 防拆开关状态获取接口<br>
     *
     * @return 如使能，返回防拆状态<br>
     * 如不使能，返回的类中的所有值为零<br>
     */
    public ReTrigger getTriggerStatus() throws RemoteException {
        return getService().getTriggerStatus();
    }

    /**
     * 设置系统导航栏是否生效<br>
     *
     * @param statusBar
     * @see DISABLE_NONE (General)<br>
     * STATUS_BAR_DISABLE_RECENT (General)<br>
     * <p>
     * <br>
     * @return 1 :success<br>
     * 2 :freezed <br>
     * 3 :parameter  error <br>
     * 4 :invalid cmd <br>
     * 5 :interfence <br>
     * 6 :exception <br>
     */
    public int setNavigationBar(int statusBar) throws RemoteException {
        // Despite the parameter name, this sets the navigation bar, using the same flag values as
        // the status bar.
        return getService().setNavigationBarStatus(statusBar);
    }

    /**
     * 重启系统<br>
     *
     * @return 1 :success<br>
     * 2 :freezed <br>
     * 3 :parameter  error <br>
     * 4 :invalid cmd <br>
     * 5 :interfence <br>
     * 6 :exception <br>
     */
    public int reboot() throws RemoteException {
        return getService().reboot();
    }

    /**
     * 修改设置函数登录密码<br>
     * 需要用户输入旧密码，验证正确后，才允许进行修改。<br>
     *
     * @param pwd[0]-pwd[3] old password
     * @param pwd[4]-pwd[7] new password
     * @return
     * @see 1:  ok<br>
     * 2:  freezed <br>
     * 3:  parameter  error <br>
     * 4:  invalid cmd <br>
     * 5:  interfence <br>
     * 6:  exception <br>
     * 9:  try more <br>
     */
    public int modifySettingsPassword(String pwd) throws RemoteException {
        // One string carries both passwords: characters 0 to 3 are the old password and 4 to 7 the
        // new one, so eight characters are expected.
        return getService().modifySettingsPassword(pwd);
    }

    /**
     * 修改开发者设置函数登录密码<br>
     * 需要用户输入旧密码，验证正确后，才允许进行修改。<br>
     *
     * @param pwd[0]-pwd[3] old password
     * @param pwd[4]-pwd[7] new password
     * @return
     * @see 1 ok<br>
     * 2:  freezed <br>
     * 3:  parameter  error <br>
     * 4:  invalid cmd <br>
     * 5:  interfence <br>
     * 6:  exception <br>
     * 9:  try more <br>
     */
    public int modifyDevelopmentPassword(String pwd) throws RemoteException {
        return getService().modifyDevelopmentPassword(pwd);
    }

    /**
     * 修改App设置函数登录密码<br>
     * 需要用户输入旧密码，验证正确后，才允许进行修改。<br>
     *
     * @param pwd[0]-pwd[3] old password
     * @param pwd[4]-pwd[7] new password
     * @return
     * @see 1 ok<br>
     * 2:  freezed <br>
     * 3:  parameter  error <br>
     * 4:  invalid cmd <br>
     * 5:  interfence <br>
     * 6:  exception <br>
     * 9:  try more <br>
     */

    public int modifyAppSettingPassword(String pwd) throws RemoteException {
        return getService().modifyAppSettingPassword(pwd);
    }

    /**
     * 从SIM卡，或者插入APN信息<br>
     */

    public int insertApn(ApnNode apn) throws RemoteException {
        return getService().insertApn(apn);
    }

    /**
     * 模拟电源按键轻微短按,IN TURN ON LCD
     */
    public void sendPowerKey() throws RemoteException {
        // No arguments are sent; the service decides the press length.
        getService().sendPowerKey();

    }

    /**
     * Make the system wake up<br>
     */
    public void makeSystemWakeUp() throws RemoteException {
        getService().makeSystemWakeUp();
    }

    /**
     * Make the system sleep<br>
     */
    public void makeSystemSleep() throws RemoteException {
        getService().makeSystemSleep();
    }

    /**
     * Make the system never sleep<br>
     *
     * @param mode boolean<br>
     *             false :Cancels system stop sleep<br>
     *             true : System never stops sleeping<br>
     */
    public void makeSystemNeverSleep(boolean mode) throws RemoteException {
        getService().makeSystemNeverSleep(mode);
    }

    /**
     * 设备锁定操作<br>
     *
     * @param lock<br>
     */
    public void lockDevice(boolean lock) throws RemoteException {
        getService().lockDevice(lock);
    }

    /**
     * 设置锁定信息<br>
     *
     * @param message<br>
     */
    public void setLockMessage(String message) throws RemoteException {
        getService().setLockMessage(message);
    }

    /**
     * 手动进入screen off 状态<br>
     */

    public void forceSystemRealSleep() throws RemoteException {
        getService().forceSystemRealSleep();
    }

    /**
     * 获取设备锁定状态<br>
     *
     * @return true 锁定<br>
     * false 未锁定<br>
     */
    public boolean getLockDeviceStatus() throws RemoteException {
        return getService().getLockDeviceStatus();
    }

    /**
     * Gets whether the system stops sleep<br> <br>
     *
     * @return true:Sleep is used for a long time<br>
     * false : Automatically turn off sleep<br>
     */
    public boolean getSystemNeverRealSleep() throws RemoteException {
        return getService().getSystemNeverRealSleep();
    }

    /**
     * 获取系统是否已打开自动同步网络时间<br>
     *
     * @return true: 已打开<br>
     * false: 已关闭<br>
     */
    public boolean getAutoDateTime() throws RemoteException {
        return getService().getAutoDateTime();
    }

    /**
     * 获取白名单应用包名<br>
     *
     * @return 返回添加的应用包名 多个应用包名以分号隔开，格式：package a; package b. 获取失败，返回的字符串为空
     */
    public String getDuraSpeedWhitelist() throws RemoteException {
        return getService().getDuraSpeedWhitelist();
    }

    /**
     * 获取系统导航栏状态<br>
     * <p>
     * 0: 禁止<br>
     * 1: 关闭<br> <br>
     */
    public int getNavigationBar() throws RemoteException {
        return getService().getNavigationBar();
    }

    /**
     * 设置默认launcher<br>
     *
     * @param packagename 应用包名 格式: packagename
     * @param className   类名 <br>
     */
    public void setDefaultLauncher(String packagename, String className) throws RemoteException {
        getService().setDefaultLauncher(packagename, className);
    }


    /**
     * 获取小黑屏状态<br>
     * <p>
     * 1: 已启动<br>
     * 0: 未启动<br>
     *
     */
    public int getLittleScreenStatus() throws RemoteException {
       return getService().getLittleScreenStatus();
    }
}
