/*
 * Response listing images from a user's own mails, as ImageFactor entries plus a count.
 * ImageFactor is not imported, so it resolves from this same package.
 */
package com.melvavik.mailbox.bean.api.response.email.image;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户自己邮件的图片列表
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MyImageInfo implements Serializable {

    /**
     * The total is stored, not computed from the list.
     */
    private static final long serialVersionUID = -4151384112064820109L;

    //用户自己邮件的图片列表
    private List<ImageFactor> list;

    //列表长度
    private int total;
}
