/*
 * Reads email counters for a queue group from Redis through RedissonTemplate. getAllQueueInfo
 * builds keys as group value, a dot and the field name; sent and fail also get an underscore and a
 * month stamp, while handling does not. Missing counters become 0. getQueueInfo reads one field
 * from the Redis map named by the group value and returns the string "0" when it is absent.
 */
package com.melvavik.mailbox.cache;

import com.melvavik.aredis.config.redis.RedissonTemplate;
import com.melvavik.mailbox.bean.api.request.producer.QueueInfo;
import com.melvavik.mailbox.bean.config.UserStatisticsData;
import com.melvavik.mailbox.config.RedisFieldKey;
import com.common.object.exception.DocException;
import com.common.object.util.TimeUtils;

import java.util.Calendar;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class QueueMonitorInfo {

    @Autowired
    private RedissonTemplate redissonTemplate;

    public UserStatisticsData getAllQueueInfo(String userId, QueueInfo key) throws DocException {
        // The literal -01 in the pattern pins the stamp to the month's first day, so every call
        // within one month hits the same sent and fail keys.
        final String month = TimeUtils.getInstance().toString(Calendar.getInstance().getTime(), "yyyy-MM-01");
        Long sent = redissonTemplate.getIncrement(key.getGroupValue() + "." + RedisFieldKey.EMAIL_SENT.getKey()
                + "_" + month);
        // No month suffix here, so handling is one running counter that is not reset monthly.
        Long handling = redissonTemplate.getIncrement(key.getGroupValue() + "." + RedisFieldKey.EMAIL_HANDLING.getKey());
        Long fail = redissonTemplate.getIncrement(key.getGroupValue() + "." + RedisFieldKey.EMAIL_FAIL.getKey()
                + "_"+ month);

        // compose data
        sent = sent == null ? 0 : sent;
        handling = handling == null ? 0 : handling;
        fail = fail == null ? 0 : fail;

        return UserStatisticsData
                .builder()
                .sent(sent)
                .queue(handling)
                .fail(fail)
                .build();
    }

    public String getQueueInfo(QueueInfo key, String field) {
        // The cast expects string values in the map; any other value type throws
        // ClassCastException.
        final String value = (String) redissonTemplate.getMap(key.getGroupValue()).get(field);
        if (value == null) {
            return "0";
        }
        return value;
    }
}
