package com.melvavik.mailbox.bean.api.request.mail.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Looks up one template (mailbox template/find).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailTemplateByIdRequest implements Serializable {

    private static final long serialVersionUID = -7357106005539191470L;

    /**
     * id of the template
     */
    private String id;

}
