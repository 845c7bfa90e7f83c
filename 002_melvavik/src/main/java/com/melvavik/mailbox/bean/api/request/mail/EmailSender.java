package com.melvavik.mailbox.bean.api.request.mail;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * A campaign to store: the fields of {@link EmailMarketingCreate} plus its content.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class EmailSender extends EmailMarketingCreate {

    private static final long serialVersionUID = 4263174539817215094L;

    /**
     * content of the mail
     */
    private String content;

}
