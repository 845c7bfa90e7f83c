/*
 * Pairs a list of UserImage entries with a total count; the total is stored separately and is
 * never computed from the list's size.
 */
package com.melvavik.mailbox.bean.api.request.mail.template.image;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
public class UserImageInfo implements Serializable {

    private static final long serialVersionUID = 6130759723739469233L;
    /**
     * 图片列表
     */
    private List<UserImage> list;
    /**
     * 总条数
     */
    private int total;
}
