/*
 * Keeps per-user email counters in the database through UserEmailDashboardManager instead of a
 * cache. increment and decrement each write one dashboard entry with times +1 or -1, keyed by user
 * id, the queue info's group value as config id, and a field name. getAllQueueInfo reads the
 * current month's entries and maps the sent, handling and fail fields into a UserStatisticsData.
 * Any failure is rethrown as a DocException carrying the general error status.
 */
package com.melvavik.mailbox.cache;

import com.melvavik.mailbox.bean.api.request.producer.QueueInfo;
import com.melvavik.mailbox.bean.config.UserStatisticsData;
import com.melvavik.mailbox.bean.dao.user.dashboard.UserEmailDashboard;
import com.melvavik.mailbox.config.RedisFieldKey;
import com.melvavik.mailbox.dao.manager.UserEmailDashboardManager;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class QueueMonitorDBInfo {

    @Autowired
    private UserEmailDashboardManager userEmailDashboardManager;

    public long increment(QueueInfo key, String field)throws DocException {
        try {

            userEmailDashboardManager.buildUserEmailDashboard(UserEmailDashboard.builder()
                    .userId(key.getUserId())
                    .configId(key.getGroupValue())
                    .field(field)
                    .times(1L)
                    .build());
            // Returns 0 whatever the stored count is; only decrement reads the count back.
            return 0;
        } catch (Exception e) {
            throw new DocException(AgitgCode.GENERAL_ERROR.getStatus(), e);
        }
    }

    public long decrement(QueueInfo key, String field)throws DocException {
        try {
            userEmailDashboardManager.buildUserEmailDashboard(UserEmailDashboard.builder()
                    .userId(key.getUserId())
                    .configId(key.getGroupValue())
                    .field(field)
                    .times(-1L)
                    .build());
            // Reads the total back after the -1 write, looked up by group value and field only,
            // without the user id.
            return userEmailDashboardManager.findKeyTimes(key.getGroupValue(), field);
        } catch (Exception e) {
            throw new DocException(AgitgCode.GENERAL_ERROR.getStatus(), e);
        }

    }

    public UserStatisticsData getAllQueueInfo(QueueInfo key)throws DocException {
        Calendar calendar = Calendar.getInstance();
        final String month = TimeUtils.getInstance().toString(calendar.getTime(), "yyyy-MM");
        // Last day of the current month, used to close the query range; a 30-day month gives
        // month-01 to month-30.
        Integer lastDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String endDate = "";
        // Left-pads single-digit days so the end date keeps the same two-digit form as the -01
        // start date.
        if(lastDate < 10) {
            endDate ="0" +   new String(lastDate.toString());
        }else{
            endDate =  lastDate.toString();
        }
        List<UserEmailDashboard> list = new ArrayList<>();
        long sent = 0;
        long queue = 0;
        long fail = 0;
        try {
            list =  userEmailDashboardManager.listUserEmailDashboard(key.getGroupValue(),
                    month + "-01", month+"-" + endDate );
            // Fields other than the three known keys are skipped, a field with no entry stays 0,
            // and if two entries share a field the later one overwrites the earlier.
            for (UserEmailDashboard userEmailDashboard : list) {
                if (RedisFieldKey.EMAIL_SENT.getKey().equals(userEmailDashboard.getField())) {
                    sent = userEmailDashboard.getTimes();
                } else if (RedisFieldKey.EMAIL_HANDLING.getKey().equals(userEmailDashboard.getField())) {
                    queue = userEmailDashboard.getTimes();
                } else if (RedisFieldKey.EMAIL_FAIL.getKey().equals(userEmailDashboard.getField())) {
                    fail = userEmailDashboard.getTimes();
                }
            }
        } catch (Exception e) {
            throw new DocException(AgitgCode.GENERAL_ERROR.getStatus(), e);
        }
        return UserStatisticsData
                .builder()
                .sent(sent)
                .queue(queue)
                .fail(fail)
                .build();
    }
}
