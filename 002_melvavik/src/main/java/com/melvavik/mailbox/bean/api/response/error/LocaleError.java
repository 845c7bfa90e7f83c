/*
 * Error response bean holding a code, its name, and English and Chinese messages as plain strings.
 */
package com.melvavik.mailbox.bean.api.response.error;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LocaleError implements Serializable {
    /**
     * An explicit id stops Java serialization from deriving one from the class shape.
     */
    private static final long serialVersionUID = -7885566149916464053L;

    /** 錯誤代碼 */
    private String code;

    /** 錯誤代碼名稱 */
    private String name;

    /** 錯誤訊息 英文版 */
    private String descriptionEnUS;

    /** 錯誤訊息 中文版 */
    private String descriptionZhTW;
}
