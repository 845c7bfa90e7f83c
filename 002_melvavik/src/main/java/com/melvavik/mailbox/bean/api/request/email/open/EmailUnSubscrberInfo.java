/*
 * Pairs a list of unsubscribe records with a total count; with no JsonInclude rule here, a null
 * list is still written to JSON.
 */
package com.melvavik.mailbox.bean.api.request.email.open;

import com.melvavik.mailbox.bean.api.response.email.open.EmailUnSubscrber;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Builder
@AllArgsConstructor
public class EmailUnSubscrberInfo implements Serializable {
    private static final long serialVersionUID = -5698067824994795632L;

    private List<EmailUnSubscrber> list;
    /**
     * Primitive, so it reads 0 when the builder omits it.
     */
    private int total;
}
