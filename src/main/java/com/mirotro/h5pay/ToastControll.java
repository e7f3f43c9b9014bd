package com.mirotro.h5pay;

/**
 * 支付模块的提示，与应用共用同一个Toast
 */
public class ToastControll extends com.mirotro.promotion.util.ToastControll {
}
