package com.mirotro.promotion.entity.wowQuery;

import com.mirotro.promotion.entity.start.AutoSaleStatus;

/**
 * 充值查询地址，与自动代充地址的返回相同：error、msg和data.url
 */
public class WowQuery extends AutoSaleStatus {
}
