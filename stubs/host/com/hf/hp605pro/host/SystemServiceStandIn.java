// Stand-in for the terminal's system service "com.pos.sysService" (ISpService): it answers from
// its own state. The identity and versions are those the launcher or a test gives it, what is set
// is what is read back, and reboots, sleeps, key presses and beeps are recorded as requested.
package com.hf.hp605pro.host;


import com.lorreria.pos.sdk.system.ApnNode;
import com.lorreria.possysservice.ISpService;
import com.pos.sdk.result.ReTrigger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class SystemServiceStandIn extends ISpService.Stub {
    /** Identity and versions by the ISpService getter's name less "get", e.g. "DeviceType". */
    public final Map<String, String> identity = new LinkedHashMap<>();
    public final List<String> requests = new ArrayList<>();
    public final List<ApnNode> apns = new ArrayList<>();
    public final List<String> whitelist = new ArrayList<>();
    /** The settings, app settings and development passwords by those names. */
    public final Map<String, String> passwords = new LinkedHashMap<>(Map.of("settings", "0000", "app", "0000", "development", "0000"));
    public String timeZone = TimeZone.getDefault().getID();
    public String lockMessage;
    public String launcher;
    public boolean tamperEnabled;
    public byte[] tamperSwitches = new byte[4];
    private long clockOffsetMs;
    private int bootTimeMs;
    private boolean autoDateTime = true;
    private boolean neverRealSleep;
    private boolean neverSleep;
    private boolean locked;
    private int statusBarType;
    private int navigationBar;
    private boolean screenOn = true;

    private String id(String name) {
        return identity.get(name);
    }

    /** The wall clock this terminal keeps: the host's, moved by setSysTime. */
    public long currentTimeMillis() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    @Override public void setTimeMs(int timeMs) { bootTimeMs = timeMs; }
    @Override public int getTimeCurrentMs() { return bootTimeMs; }
    @Override public void beep(int beepTime) { requests.add("beep " + beepTime); }
    @Override public String getSN() { return id("SN"); }
    @Override public String getManufactureName() { return id("ManufactureName"); }
    @Override public String getKernelVersion() { return id("KernelVersion"); }
    @Override public String getDeviceType() { return id("DeviceType"); }
    @Override public String getSystemVersion() { return id("SystemVersion"); }
    @Override public String getSystemSpVersion() { return id("SystemSpVersion"); }
    @Override public String getSpVersion() { return id("SpVersion"); }
    @Override public String getApVersion() { return id("ApVersion"); }
    @Override public String getAndroidVersion() { return id("AndroidVersion"); }
    @Override public String getSpBootVersion() { return id("SpBootVersion"); }
    @Override public String getFirmwareVersion() { return id("FirmwareVersion"); }
    @Override public String getHardwareVersion() { return id("HardwareVersion"); }
    @Override public String getPCI_PTSVersion() { return id("PCI_PTSVersion"); }
    @Override public String getPrinterVersion() { return id("PrinterVersion"); }
    @Override public String getImei1() { return id("Imei1"); }
    @Override public String getImei2() { return id("Imei2"); }

    @Override public int setSystemNeverRealSleep(boolean neverSleep) { neverRealSleep = neverSleep; return 1; }
    @Override public boolean getSystemNeverRealSleep() { return neverRealSleep; }

    /** 0 triggered, 2 normal. */
    @Override public int getSystemStamperState() {
        for (byte b : tamperSwitches) {
            if (b != 0) {
                return 0;
            }
        }
        return 2;
    }

    @Override public int enableSystemTamper() { tamperEnabled = true; requests.add("enableSystemTamper"); return 1; }
    @Override public int enableSystemTamperOnce() { tamperEnabled = true; requests.add("enableSystemTamperOnce"); return 1; }

    @Override public ReTrigger getTriggerStatus() {
        ReTrigger trigger = new ReTrigger();
        trigger.setRet((byte) 0);
        trigger.setTrigger(tamperEnabled ? tamperSwitches.clone() : new byte[tamperSwitches.length]);
        return trigger;
    }

    @Override public int setStatusBarType(int type) { statusBarType = type; return 1; }
    @Override public int getSystemStatusBarType() { return statusBarType; }
    @Override public int setNavigationBarStatus(int naviStatus) { navigationBar = naviStatus; return 1; }
    @Override public int getNavigationBar() { return navigationBar; }
    @Override public int setScreenOFF() { screenOn = false; requests.add("screenOff"); return 1; }
    @Override public int setScreenON() { screenOn = true; requests.add("screenOn"); return 1; }
    @Override public int getLittleScreenStatus() { return screenOn ? 1 : 0; }

    @Override public void setSysTime(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        clockOffsetMs = calendar.getTimeInMillis() - System.currentTimeMillis();
    }

    /** 1 for a zone the host knows, 3 (parameter error) otherwise. */
    @Override public int setTimeZone(String zone) {
        if (zone == null || !TimeZone.getTimeZone(zone).getID().equals(zone)) {
            return 3;
        }
        timeZone = zone;
        return 1;
    }

    @Override public void setAutoDateTime(boolean auto) { autoDateTime = auto; }
    @Override public boolean getAutoDateTime() { return autoDateTime; }
    @Override public String[] getTTYDevices() { return split(id("TTYDevices")); }
    @Override public String[] getAllDevicesPath() { return split(id("AllDevicesPath")); }
    @Override public String findDualSerialDevice() { return id("DualSerialDevice"); }
    @Override public String findDualScreenDevice() { return id("DualScreenDevice"); }

    private static String[] split(String list) {
        return list == null ? new String[0] : list.split(",");
    }

    @Override public int rebootSp() { requests.add("rebootSp"); return 1; }
    @Override public int reboot() { requests.add("reboot"); return 1; }

    /** pwd is the old password (4 characters) followed by the new one (4 characters). */
    private int modify(String which, String pwd) {
        if (pwd == null || pwd.length() != 8) {
            return 3;
        }
        if (!pwd.substring(0, 4).equals(passwords.get(which))) {
            return 9;
        }
        passwords.put(which, pwd.substring(4));
        return 1;
    }

    @Override public int modifySettingsPassword(String pwd) { return modify("settings", pwd); }
    @Override public int modifyAppSettingPassword(String pwd) { return modify("app", pwd); }
    @Override public int modifyDevelopmentPassword(String pwd) { return modify("development", pwd); }

    @Override public int insertApn(ApnNode apnNode) {
        if (apnNode == null) {
            return 3;
        }
        apns.add(apnNode);
        return 1;
    }

    @Override public void sendPowerKey() { requests.add("powerKey"); screenOn = !screenOn; }
    @Override public void makeSystemWakeUp() { requests.add("wakeUp"); screenOn = true; }
    @Override public void makeSystemSleep() { requests.add("sleep"); screenOn = false; }
    @Override public void forceSystemRealSleep() { requests.add("realSleep"); screenOn = false; }
    @Override public void makeSystemNeverSleep(boolean never) { neverSleep = never; }
    @Override public void lockDevice(boolean lock) { locked = lock; }
    @Override public boolean getLockDeviceStatus() { return locked; }
    @Override public void setLockMessage(String message) { lockMessage = message; }
    @Override public String getDuraSpeedWhitelist() { return String.join("; ", whitelist); }
    @Override public void setDefaultLauncher(String packageName, String activityName) { launcher = packageName + "/" + activityName; }

    /** Whether makeSystemNeverSleep(true) is in force. */
    public boolean isNeverSleep() {
        return neverSleep;
    }
}
