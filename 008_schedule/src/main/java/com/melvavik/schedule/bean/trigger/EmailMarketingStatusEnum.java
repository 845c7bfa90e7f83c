/*
 * Lists the email-marketing lifecycle states, each paired with an integer status code and a
 * Chinese description. Codes run 0 through 8 in declaration order, so each constant's ordinal
 * equals its code.
 */
package com.melvavik.schedule.bean.trigger;

public enum EmailMarketingStatusEnum {
    /*
    * 初始化
    * */
    INIT(0, "初始化"),

    /*
    * 已完成郵件寄出
    * */
    FINISH_SEND(1,"已完成郵件寄出"),

    /*
    * 郵件寄送中
    * */
    SENDING(2,"郵件寄送中"),


    /*
    * 接收人上傳處理中
    * */
    RECEIVING(3, "接收人上傳處理中"),

    /*
    * 異常
    * */
    ABNORMAL(4, "異常"),

    /*
    * 收件人上傳處理完成
    * */
    RECEIVED(5, "收件人上傳處理完成"),

    /*
    * 進入排程中
    * */
    SCHEDULE(6, "進入排程中"),

    /*
    * 已取消排程
    * */
    REVOKE_SCHEDULE(7, "已取消排程"),

    /*
    * 郵件初始化準備中
    * */
    DATA_PREPARING(8, "郵件初始化準備中");
    /**
     * Only the constructor assigns these fields, and the enum offers no lookup from a code back to
     * its constant.
     */
    private int status;
    private String description;
    EmailMarketingStatusEnum(int status,String description){
        this.status = status;
        this.description = description;
    }

    public int getStatus(){
        return status;
    }

    public String getDescription(){ return description;}
}
