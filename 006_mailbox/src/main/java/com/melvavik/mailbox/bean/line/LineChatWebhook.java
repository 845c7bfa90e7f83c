package com.melvavik.mailbox.bean.line;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A webhook call that LINE posts to the bot; field names follow LINE's JSON.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LineChatWebhook implements Serializable {

    private static final long serialVersionUID = 7355946581012931064L;

    /** bot the call was posted for (from the webhook path) */
    private String botId;

    /** the events of the call */
    private List<LineEvent> events;
}
