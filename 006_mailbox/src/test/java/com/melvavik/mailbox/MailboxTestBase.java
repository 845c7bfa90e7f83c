package com.melvavik.mailbox;

import com.melvavik.feign.mailbox.OauthFeign;
import com.melvavik.feign.mailbox.ScheduleFeign;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.bean.override.mockito.MockitoBean;

/**
 * One application context for every mailbox test: the real service on a random port against the
 * MariaDB and the stand-ins that .ci/run starts; the oauth and black-schedule services are mocked.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class MailboxTestBase {

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    @Qualifier("jdbcTemplateWriter")
    protected JdbcTemplate jdbc;

    @MockitoBean
    protected OauthFeign oauthFeign;

    @MockitoBean
    protected ScheduleFeign scheduleFeign;

    /** POSTs a JSON body to a mailbox path and returns the answer. */
    protected ResponseMessage post(String path, Object body) {
        return rest.postForObject("/" + path, body, ResponseMessage.class);
    }

    protected static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    protected <T> T one(String sql, Class<T> type, Object... args) {
        return jdbc.queryForObject(sql, type, args);
    }

    protected static String uniqueEmail() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "@example.com";
    }
}
