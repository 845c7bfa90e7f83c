// Stand-in for the maker's `epp` service (queue producer), as called by
// com.melvavik.feign.mailbox.EppFeign: sendMessage puts the message as a JMS text message on the
// named queue of the embedded Artemis broker; the other paths answer success and log.
package com.melvavik.outside;

import com.fasterxml.jackson.databind.ObjectMapper;
import jakarta.jms.Connection;
import jakarta.jms.MessageProducer;
import jakarta.jms.Session;
import jakarta.jms.TextMessage;
import jakarta.servlet.http.HttpServletRequest;
import java.util.Map;
import lombok.extern.slf4j.Slf4j;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/epp/producer")
public class EppController {

    private final EmbeddedBroker broker;

    private final ObjectMapper objectMapper;

    public EppController(EmbeddedBroker broker, ObjectMapper objectMapper) {
        this.broker = broker;
        this.objectMapper = objectMapper;
    }

    @PostMapping("/sendMessage")
    public Map<String, Object> sendMessage(@RequestBody String body) throws Exception {
        log.info("epp /epp/producer/sendMessage body: {}", body);
        MessageSender sender = objectMapper.readValue(body, MessageSender.class);
        MessageSender.QueueInfo info = sender.getQueueInfo();
        String groupKey = StringUtils.hasText(sender.getGroupKey()) ? sender.getGroupKey() : info.getGroupKey();
        String groupValue = StringUtils.hasText(sender.getGroupKey()) ? sender.getGroupValue() : info.getGroupValue();
        Connection connection = broker.connection();
        try (Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
             MessageProducer producer = session.createProducer(session.createQueue(info.getQueueName()))) {
            TextMessage message = session.createTextMessage(sender.getMessage());
            if (StringUtils.hasText(groupKey)) {
                message.setStringProperty(groupKey, groupValue);
            }
            producer.send(message);
        }
        log.info("epp put a message on queue {}", info.getQueueName());
        return Responses.success();
    }

    @PostMapping({"/initialPool", "/closePool", "/send"})
    public Map<String, Object> other(HttpServletRequest request, @RequestBody(required = false) String body) {
        log.info("epp {} body: {}", request.getRequestURI(), body);
        return Responses.success();
    }
}
