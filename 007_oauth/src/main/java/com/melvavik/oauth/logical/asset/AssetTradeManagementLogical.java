/*
 * Deducts an amount of one asset type from a user's assets through UserOrderManager. When no user
 * id is given, the user is resolved from an oauth key instead. AbstractLogical.execute runs
 * initial, check and logical in that order, so a key or user id, plus a field, are known to be
 * present before logical runs.
 */
package com.melvavik.oauth.logical.asset;

import com.melvavik.mailbox.bean.api.request.oauth.available.AssetManagement;
import com.melvavik.mailbox.bean.dao.oauth.UserOauthInfo;
import com.melvavik.mailbox.config.UserAssetsEnum;
import com.melvavik.mailbox.dao.manager.EmailOauthManager;
import com.melvavik.mailbox.dao.manager.UserOrderManager;
import com.melvavik.oauth.logical.user.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("assetTradeManagementLogical")
public class AssetTradeManagementLogical extends AbstractLogical<AssetManagement> {

	@Autowired
	private UserOrderManager userOrderManager;
	@Autowired
	private EmailOauthManager emailOauthManager;
	@Override
	protected void initial(AssetManagement request) throws DocException, Exception
	{
		ActionLog.getInstance().debug("Request=" + request);
	}

	@Override
	protected Object logical(AssetManagement request) throws DocException, Exception
	{
		// A non-blank user id takes precedence, and the key is looked up only when the id is
		// blank. A key with no oauth record ends the request with OAUTH_PRIVIAGE_FAIL before any
		// assets are touched.
		if (StringUtils.isBlank(request.getUserId())) {
			UserOauthInfo oauth = emailOauthManager.findUserOauthByOauthKey(request.getKey());
			if (null == oauth) {
				throw new DocException(AgitgCode.OAUTH_PRIVIAGE_FAIL.getStatus());
			}
			request.setUserId(oauth.getUserId());
		}
		// valueOf needs the field to match an enum constant name exactly; otherwise it throws
		// IllegalArgumentException, which execute reports as GENERAL_ERROR.
		userOrderManager.outcomeReachUserAssets(request.getUserId(), UserAssetsEnum.valueOf(request.getField()), request.getNumber());
		return null;
	}

	@Override
	protected void check(AssetManagement request) throws DocException
	{
		if(StringUtils.isBlank(request.getKey()) && StringUtils.isBlank(request.getUserId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Key/User is empty");
		}
		if(StringUtils.isBlank(request.getField())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Field is empty");
		}
	}

}
