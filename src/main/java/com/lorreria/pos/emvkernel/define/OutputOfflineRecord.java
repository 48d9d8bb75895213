/*
 * Stores a numbered list of offline record strings as separate extras, one key per index, plus a
 * separately set record count.
 */
package com.lorreria.pos.emvkernel.define;

import android.content.Intent;

public class OutputOfflineRecord extends BaseDecoration {
    public static final String RECORD = "record";
    public static final String RECORD_NUM = "record_num";

    public OutputOfflineRecord() {
        super(new Intent());
    }

    public OutputOfflineRecord(Intent intent) {
        super(intent);
    }

    /**
     * The key is "record" plus the index, e.g. index 3 gives "record3". The count under
     * "record_num" is not touched, so callers must call setRecordSize themselves.
     */
    public OutputOfflineRecord addRecord(int index, String record) {
        intent.putExtra(RECORD + index, record);
        return this;
    }

    public String getRecord(int index) {

        return intent.getStringExtra(RECORD + index);
    }

    /**
     * Needs a record at that index, since a missing one gives null and the replace calls then
     * throw. "Cash back" is replaced before "Cash" so it becomes "9" instead of "1 back", and the
     * Chinese field labels become short English keys such as "date" and "atc".
     */
    public String getRecordEng(int index) {

        String s = intent.getStringExtra(RECORD + index);
        return s.replace("Merchandise", "0").replace("Cash back", "9").replace("Cash", "1")
                .replace("Specify an account circle", "60").replace("The account is not specified", "62")
                .replace("Circle of cash deposit", "62").replace("Preauthorization", "62")
                .replace("Query", "62").replace("交易日期", "date").replace("交易时间", "time")
                .replace("授权金额", "authamount").replace("其他金额", "otheramount")
                .replace("终端国家代码", "countrycode").replace("交易货币代码", "currencycode")
                .replace("商户名称", "merchantname").replace("交易类型", "transtype")
                .replace("应用交易计数器", "atc");
    }

    public OutputOfflineRecord setRecordSize(int size) {
        intent.putExtra(RECORD_NUM, size);
        return this;
    }

    public int getRecordSize() {
        return intent.getIntExtra(RECORD_NUM, 0);
    }


}
