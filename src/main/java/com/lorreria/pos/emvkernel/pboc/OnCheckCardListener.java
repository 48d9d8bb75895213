package com.lorreria.pos.emvkernel.pboc;

import android.content.Intent;

/**
 * description:循环检测卡监听
 */

public interface OnCheckCardListener {


    /**
     * 发现磁卡/IC卡/PICC卡
     *
     * @param cardtype
     * @param bundle
     */
    void onFindingCard(int cardtype, Intent bundle);

    /**
     * 检测卡出错
     *
     * @param errorcode
     * @param message
     */
    void onError(int errorcode, String message);

    /**
     * 开始线程
     *
     * @param thread
     */
    void onStartThread(Thread thread);

    /**
     * onStop is called after every terminal result, success or error, and also from stopDetect
     * while detection is running. A listener may therefore receive it twice.
     */
    void onStop();
}
