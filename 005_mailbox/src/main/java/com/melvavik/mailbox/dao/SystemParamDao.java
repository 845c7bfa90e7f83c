/*
 * Reads named system parameters from the param table through the injected JdbcTemplate,
 * considering only rows whose status is 1.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.request.param.SystemParamRequest;
import com.melvavik.mailbox.bean.api.response.param.SystemParamData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class SystemParamDao {

    @Autowired
    @Qualifier("jdbcTemplateWriter")
    private JdbcTemplate jdbcTemplateReader;

    /**
     * Returns the active parameter with that name, or null when there is none. If several active
     * rows share the name, queryForObject throws instead of picking one.
     */
    public SystemParamData findParam(final String name) {
        try {
            return (SystemParamData) jdbcTemplateReader.queryForObject(" select id, name, content from param A  "
                            + "where A.name=? and A.status = 1 ",
                    new BeanPropertyRowMapper(SystemParamData.class),
                    new Object[]{name});

        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }

    /**
     * Returns every active parameter with its id, name and content, in whatever order the database
     * yields them.
     */
    public List<SystemParamData> listAllParam(SystemParamRequest request) {

        return jdbcTemplateReader.query(" select id, name, content from param A  where status = 1 ",
                new BeanPropertyRowMapper(SystemParamData.class));
    }
}
