package com.melvavik.mailbox.bean.api.request.mail;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of sender-report sender/tryEmailSend; no caller fills it yet.
 */
@Data
@Builder
@NoArgsConstructor
public class EmailTryReceiver implements Serializable {

    private static final long serialVersionUID = -2574153769782730369L;

}
