/*
 * Builds a user's dashboard from queue monitor counters. For each email config the user owns, it
 * reads the EmailSender queue's figures grouped by that config's id, giving one entry with the
 * config's queued, sent and failed counts. It then builds twelve monthly totals for the current
 * year by adding up every config's per-month sent counter. Both passes build the same QueueInfo
 * per config. The result holds both lists.
 */
package com.melvavik.mailbox.logical.email.dashboard;

import com.melvavik.mailbox.bean.api.request.producer.QueueInfo;
import com.melvavik.mailbox.bean.api.request.statistics.UserDashboardRequest;
import com.melvavik.mailbox.bean.api.response.email.config.EmailConfig;
import com.melvavik.mailbox.bean.api.response.email.config.EmailConfigInfo;
import com.melvavik.mailbox.bean.api.response.statistics.DashboardStatistics;
import com.melvavik.mailbox.bean.api.response.statistics.ProtocolTypeStatisticsByConfigIdType;
import com.melvavik.mailbox.bean.api.response.statistics.UserMonthlySentStatisticsByUser;
import com.melvavik.mailbox.bean.config.UserStatisticsData;
import com.melvavik.mailbox.bean.queue.QueueName;
import com.melvavik.mailbox.cache.QueueMonitorInfo;
import com.melvavik.mailbox.config.RedisFieldKey;
import com.melvavik.mailbox.dao.manager.EmailConfigManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class UserDashboard {

    @Autowired
    private QueueMonitorInfo queueMonitorInfo;

    @Autowired
    private EmailConfigManager emailConfigManager;

    public DashboardStatistics statistics(final UserDashboardRequest request)
        throws Exception {
        EmailConfigInfo emailConfigInfo = emailConfigManager
            .listEmailConfigByUser(request.getUserId());
        List<EmailConfig> list = emailConfigInfo.getList();

        List<ProtocolTypeStatisticsByConfigIdType> types = new ArrayList<>();
        List<UserMonthlySentStatisticsByUser> monthly = new ArrayList<>();

        // Yields one statistics entry per config. A user with no configs gets an empty list here
        // and twelve months of zero below.
        for (EmailConfig config : list) {
            QueueInfo queueInfo = QueueInfo.builder()
                .queueName(QueueName.EmailSender.getName())
                .groupKey(QueueName.EmailSender.getGroupKey()).groupValue(config.getId())
                .build();
            UserStatisticsData userStatistics = queueMonitorInfo
                .getAllQueueInfo(request.getUserId(), queueInfo);
            types.add(ProtocolTypeStatisticsByConfigIdType.builder().id(config.getId())
                .sender(config.getName()).type(config.getType()).queue(userStatistics.getQueue())
                .times(userStatistics.getSent()).fail(userStatistics.getFail()).build());
        }

        // The year comes from the default calendar, so the server's time zone decides which year
        // is reported.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        // Runs i from 1 to 12. The month is zero-padded so the key suffix is always two digits,
        // e.g. i = 3 gives "<year>-03-01" and i = 11 gives "<year>-11-01".
        for (int i = 1; i < 13; i++) {
            StringBuffer sb = new StringBuffer();
            String month = "";
            if (i < 10) {
                month = "0" + i;
            } else {
                month = "" + i;
            }
            sb.append(year).append("-").append(month).append("-").append("01");

            long result = 0L;
            for (EmailConfig config : list) {
                QueueInfo queueInfo = QueueInfo.builder()
                    .queueName(QueueName.EmailSender.getName())
                    .groupKey(QueueName.EmailSender.getGroupKey()).groupValue(config.getId())
                    .build();

                // The counter is stored under a field named by the EMAIL_SENT key, an underscore
                // and that month's first-day string.
                String value = queueMonitorInfo.getQueueInfo(queueInfo,
                    RedisFieldKey.EMAIL_SENT.getKey() + "_" + sb.toString());
                // A missing or blank counter counts as zero. A non-numeric value would make
                // Long.valueOf throw and abort the whole dashboard.
                value = StringUtils.isBlank(value) ? "0" : value;
                result += Long.valueOf(value);
            }

            // Months are numbered from 1, and each total sums every config for that month.
            monthly.add(UserMonthlySentStatisticsByUser.builder().month(i).times(result).build());
        }

        return DashboardStatistics.builder().types(types).monthly(monthly).build();
    }
}
