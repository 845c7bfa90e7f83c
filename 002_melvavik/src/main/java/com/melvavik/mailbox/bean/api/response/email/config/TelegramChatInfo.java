package com.melvavik.mailbox.bean.api.response.email.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Read from a Telegram or LINE config's decrypted setting by UserConfigData.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TelegramChatInfo implements Serializable {

    private static final long serialVersionUID = 4194064035737699141L;

    /** Key the config is filed under. */
    private String userId;

}
