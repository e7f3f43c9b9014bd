package com.mirotro.promotion.entity.start;

/**
 * 代开地址，与自动代充地址的返回相同：error、msg和data.url
 */
public class DaikaiStatus extends AutoSaleStatus {
}
