package com.melvavik.mailbox.bean.api.request.mail.config;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of mailbox protocol/findEmailConfig; no caller fills it yet.
 */
@Data
@Builder
@NoArgsConstructor
public class EmailConfigFinderRequest implements Serializable {

    private static final long serialVersionUID = -6376690136971124259L;

}
