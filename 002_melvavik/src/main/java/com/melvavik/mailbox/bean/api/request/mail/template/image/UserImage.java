package com.melvavik.mailbox.bean.api.request.mail.template.image;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
public class UserImage implements Serializable {

    /**
     * Keep this fixed so instances serialized earlier can still be read.
     */
    private static final long serialVersionUID = -5578967306878695495L;
    /**
     * 商户ID
     */
    private String id;
    /**
     * 请求类型 1：http 2：https
     */
    private int protocol;
    /**
     * 请求地址 如：www.baidu.com
     */
    private String host;
    /**
     * 请求地址 如：product/CCS/123
     */
    private String path;
    /**
     * 文件类型 1：PNG 2：JPG
     */
    private String imageType;
    /**
     * 文件名称 如：test.png
     */
    private String filename;
    /**
     * 文件大小 单位 bit
     */
    private int filesize;
    /**
     * 图片标题
     */
    private String title;
    /**
     * 绝对路径
     */
    private String absolutePath;
}
