/*
 * Single-field serializable bean holding one email marketing id; under the non-null Jackson rule,
 * a null id serializes as an empty JSON object.
 */
package com.melvavik.mailbox.bean.api.response.email;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EmailMarketingFinderRequest implements Serializable {

    private static final long serialVersionUID = -1650825753585043976L;

    private String emailMarketingId;
}
