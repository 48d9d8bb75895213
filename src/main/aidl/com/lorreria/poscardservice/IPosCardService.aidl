package com.lorreria.poscardservice;

import com.pos.sdk.result.ReApduCmd;
import com.pos.sdk.result.ReApduExchange;
import com.pos.sdk.result.ReIccCardInfo;
import com.pos.sdk.result.ReIccOpen;
import com.pos.sdk.result.ReMagCard;

// The card service "com.pos.cardService": contactless (picc), contact (icc) and magnetic readers.
interface IPosCardService {
    int Card_picc_field_on();
    int Card_picc_field_off();
    int Card_picc_detect();
    ReIccCardInfo Card_picc_detect_uid();
    ReApduCmd Card_picc_apdu_cmd(in byte[] apdu);
    int Card_icc_detect();
    ReIccOpen Card_icc_open();
    int Card_icc_close();
    ReApduCmd Card_icc_apdu_cmd(in byte[] apdu);
    ReApduExchange Card_icc_apdu_exchange(byte slot, in byte[] apduBuffer, int apduSend);
    int Card_mag_open();
    int Card_mag_close();
    int Card_mag_reset();
    int Card_mag_detect();
    ReMagCard Card_mag_read();
    ReMagCard Card_mag_swiped();
    int Card_mag_start_task(int timeout);
}
