package com.mirotro.promotion.entity.officaial;

/**
 * 帮助列表的一行，字段与公告相同
 */
public class HelpDataRow extends AnnouncementDataRow {
}
