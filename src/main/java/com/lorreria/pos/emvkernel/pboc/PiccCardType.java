package com.lorreria.pos.emvkernel.pboc;

/**
 * Two groups of string constants: card-brand names (VIS, MCC, …) and kernel identifiers
 * (*_KERNEL). Values in one group are not interchangeable with the other, e.g. MCC pairs with
 * MASTER_KERNEL.
 */
public class PiccCardType {
    public final static String VIS = "VIS"; //VISA JaVa 层卡片类型
    public final static String MCC = "MCC";//M&C JaVa 层卡片类型
    public final static String JCB = "JCB"; //JCB JaVa 层卡片类型
    public final static String AMEX = "AMEX"; //AMEX JaVa 层卡片类型
    public final static String CUP = "CUP"; //CUP JaVa 层卡片类型

    public final static String MAE = "MAE"; //Maestro JaVa 层卡片类型

    /**
     * Kernel identifiers; the strings themselves are the values compared, so changing their text
     * changes matching.
     */
    public final static String VIS_KERNEL = "VIS_KERNEL";
    public final static String AMEX_KERNEL = "AMEX_KERNEL";
    public final static String JCB_KERNEL = "JCB_KERNEL";
    public final static String MASTER_KERNEL = "MASTER_KERNEL";
    public final static String MAE_KERNEL = "MAE_KERNEL";
    public final static String CUP_KERNEL = "CUP_KERNEL";
}
