package com.lorreria.pos.emvkernel.pboc;

import android.content.Intent;

import java.util.List;

/**
 * These are callbacks from a PBOC or EMV transaction flow. Every method may throw, so an
 * implementation can stop the flow by throwing.
 */
public interface OnPBOCListener {
    /**
     * request the transaction amount
     */
    void onRequestAmount() throws Exception;

    /**
     * confirm the card information
     */
    void onConfirmCardInfo(Intent intent) throws Exception;

    /**
     * confirm the certificate information
     */
    void onConfirmCertInfo(String cardNo, String cardName) throws Exception;

    /**
     * select one of the candidate applications
     */
    void onSelectApplication(List<String> appList) throws Exception;

    /**
     * sign
     */
    void onRequestSinature() throws Exception;

    /**
     * the transaction flow starts
     */
    void onStartPBOC() throws Exception;

    /**
     * request PIN input
     *
     * @param isOnlinePin
     * @param retryTimes
     * @throws Exception
     */
    void onRequestInputPIN(boolean isOnlinePin, int retryTimes) throws Exception;

    /**
     * kernel error
     *
     * @param errorCode
     * @param extraData
     */
    void onError(int errorCode, byte[] extraData) throws Exception;

    /**
     * Transaction Result
     *
     * @param retCode
     * @param bundle
     */
    void onTransactionResult(int retCode, Intent bundle) throws Exception;

    /**
     * second tap of a Rupay contactless card
     */
    void onRupayContactlessSecondTapCard() throws Exception;

    /**
     * a card was found
     *
     * @param cardType
     * @param bundle
     */
    void onFindingCard(int cardType, Intent bundle) throws Exception;

    /**
     * the contactless card type
     */
    void onContactlessCardType(int cardType) throws Exception;

    /**
     * the offline records read from the card
     *
     * @param intent
     */
    void onReadCardOfflineRecord(Intent intent) throws Exception;

    /**
     * get the Electronic cash balance(电子现金额度)。
     *
     * @param intent
     */
    void onReadECBalance(Intent intent) throws Exception;

    /**
     * request online processing
     *
     * @param intent
     */
    void onAARequestOnlineProcess(Intent intent) throws Exception;

    /**
     * the selected aid
     *
     * @param aid
     */
    void onFindSelectAid(String aid) throws Exception;
}
