/*
 * Grants a user a marketing quota when they activate. activeRegister overwrites the supplied
 * order's start and end times with a window that runs from today's midnight to the end of a later
 * day. It then adds the quota under EMAIL_INCOME only if the user has no marketing order of the
 * same activity type in that window. The template's previous start and end strings are passed as
 * the second argument when each new time is formatted.
 */
package com.melvavik.oauth.marketing.activity;

import com.melvavik.mailbox.bean.api.request.user.order.UserOrder;
import com.melvavik.mailbox.config.UserAssetsEnum;
import com.melvavik.mailbox.dao.manager.UserOrderManager;
import com.common.object.util.TimeUtils;

import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 营销活动
 */
@Slf4j
@Component
public class MarketingRegister {
	@Autowired
	private UserOrderManager userOrderManager;

	
	/**
	 * 激活注册，赠送额度
	 * @param userId
	 * @param defaultUserOrder
	 * @param activityType
	 * @throws SQLException
	 * @throws Exception
	 */
	public void activeRegister(String userId, UserOrder defaultUserOrder, int activityType) throws SQLException, Exception {

		// A null template means the quota setting is absent, so nothing is granted.
		if (null == defaultUserOrder) {
			log.info("System Parameter is not exist");
			return;
		}

		LocalDate start = LocalDate.now();
		LocalDateTime startLocalTime = LocalDateTime.of(start, LocalTime.of(0, 0, 0, 0));
		// 当前激活日期 00:00
		String startTime = TimeUtils.getInstance().toString(startLocalTime, defaultUserOrder.getStartTime());
		defaultUserOrder.setStartTime(startTime);

		// 结束日期
		String endTime = endDate(defaultUserOrder, start, startTime);
		defaultUserOrder.setEndTime(endTime);

		// 是否存在激活的额度
		boolean existActive = userOrderManager.existTypeMarketing(userId, activityType,
				defaultUserOrder.getStartTime(), defaultUserOrder.getEndTime());
		// An existing grant in the window stops a second one for the same activity type.
		if (existActive) {
			return;
		}

		userOrderManager.autoDefaultParamAssetsByOrder(userId, defaultUserOrder, UserAssetsEnum.EMAIL_INCOME);
	}

	private String endDate(UserOrder userOrder, LocalDate start, String startTime) {
		LocalDate end = null;
		// A positive plusDay of 7 ends the window seven days after today. Zero or a negative value
		// falls through to the month's last day: the 1st plus one month minus one day, which is
		// the 30th in a 30-day month.
		if (userOrder.getPlusDay() > 0) {
			// 当前激活日期 + 天数
			end = start.plusDays(userOrder.getPlusDay());
		} else {
			// 当月最后一天
			end =  LocalDate.of(start.getYear(), start.getMonthValue(),1).plusMonths(1).minusDays(1);
		}
		
		String endTime = TimeUtils.getInstance().toString(
				LocalDateTime.of(end, LocalTime.of(23, 59, 59, 999999999)),
				userOrder.getEndTime());
		return endTime;
	}

}
