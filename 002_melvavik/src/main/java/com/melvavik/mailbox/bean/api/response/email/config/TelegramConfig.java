package com.melvavik.mailbox.bean.api.response.email.config;

import com.melvavik.mailbox.bean.api.request.mail.config.TelegramRegister;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A Telegram protocol setting as stored (encrypted JSON) and shown back to the user: the bot's
 * name, its token and how many messages it may send at once. These are the fields of
 * {@link TelegramRegister}, whose JSON the setting holds. No builder: one here would clash
 * with the parent's builder().
 */
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class TelegramConfig extends TelegramRegister implements Serializable {

    private static final long serialVersionUID = -2585747216372585037L;

}
