package com.lorreria.pos.emvkernel.pboc;

/**
 * Transaction kinds. Inserting or reordering constants changes ordinal() and compareTo() results
 * for any code that stores or compares them, so new kinds belong at the end.
 */
public enum TransType {
    TT_POS_LOGIN,                                     //登录
    TT_INQ_BALANCE,                                   //inquery balance 余额查询
    TT_PURCHASE,			   		      //消费
    TT_ONLINE_SALE,					  //联机消费
    TT_STANDARD_SALE,                                 //标准消费
    TT_VOID_PURCHASE,				          //消费撤销
    TT_REFUND,                                        //退货
    TT_PRE_AUTH,                                      //预授权
    TT_PRE_AUTH_CANCEL,                               //预授权撤销
    TT_PRE_AUTH_COMPLETE_REQUEST,                     //预授权完成请求
    TT_PRE_AUTH_COMPLETE_NOTIFIATION,                 //预授权完成通知
    TT_PRE_AUTH_COMPLETE_CANCEL,                 //预授权完成成功通知撤消
    TT_SCRIPTRESULT_ADV,                              //脚本操作结果通知
    TT_EC_SALE,			//Electronic_Cash 电子现金消费
    TT_CONTACT_ECSALE,    //CONTACT_ECSALE 接触式电子现金消费
    TT_QUICK_PAY,         //快速支付
    TT_EC_QUERYBANLACE,   //查询电子现金余额
    TT_EC_QUERYTRANSLOG,  //查询电子现金交易日志
    TT_IC_SALE,           //IC 卡交易
    TT_QPS_SALE,         //QPBOC 消费
    TT_QPS_AUTH,         //QPBOC 预授权
    /**
     * Parameter download kinds (AID and CA lists) rather than card transactions.
     */
    TT_DOWN_AID,
    TT_DOWN_CA,
    TT_IC_PAN,   // PBOC 用PAN进行卡交易
    TT_PURCHASE_WITH_CASHBACK, // 消费并提取现金
    TT_CASH,   //提取现金
    TT_STAGE_SALE,//分期付款
    TT_CHANGE_PIN, //更改PIN
    TT_DEPOSITS, //存款
    TT_PIN_UNBLOCK,  //密码重装
    TT_EC_REFUND ,//电子现金退货
    /**
     * Last constant; add new kinds after it to keep existing ordinals stable.
     */
    TT_CANCEL;

}
