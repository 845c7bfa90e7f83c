/*
 * Answers whether a user still has enough of one asset type for a requested number, without
 * changing anything: success means the amount is available, and a failure status means it is not.
 * The user is identified by an oauth key or a user id. check requires one of them plus the asset
 * field before logical runs.
 */
package com.melvavik.oauth.logical.asset;

import com.melvavik.mailbox.bean.api.request.oauth.available.AssetsAvailableNumber;
import com.melvavik.mailbox.bean.api.response.user.assets.UserAssetAvailible;
import com.melvavik.mailbox.config.UserAssetsEnum;
import com.melvavik.mailbox.dao.manager.UserOrderManager;
import com.melvavik.oauth.logical.user.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * request if the user can use the assets
 *
 */
@Component("assetsAvailableNumberLogical")
public class AssetsAvailableNumberLogical extends AbstractLogical<AssetsAvailableNumber> {
	
	@Autowired
	private UserOrderManager userOrderManager;
	
	@Override
	protected void initial(AssetsAvailableNumber request) throws DocException, Exception 
	{
		ActionLog.getInstance().debug("Request=" + request);
	}

	@Override
	protected Object logical(AssetsAvailableNumber request) throws DocException, Exception 
	{
		UserAssetAvailible assets = null;
		// When both a key and a user id are given, the key wins and the user id branch is never
		// consulted.
		if(StringUtils.isNotBlank(request.getKey())) {
			assets = userOrderManager.findAvailibleAssetsByKey(request.getKey(), 
					UserAssetsEnum.valueOf(request.getField()).getParam(), request.getNumber());
		}
		else if(StringUtils.isNotBlank(request.getUserId())) {
			assets = userOrderManager.findAvailibleAssets(request.getUserId(), 
					UserAssetsEnum.valueOf(request.getField()).getParam(), request.getNumber());
		}
		
		// A null lookup result is reported as OAUTH_PRIVIAGE_FAIL.
		if(null == assets) {
			throw new DocException(AgitgCode.OAUTH_PRIVIAGE_FAIL.getStatus());
		}
		else if(assets.getAfterAmount().compareTo(new BigDecimal(-1)) < 0) 
		{
			// Reached only when the after amount is strictly below -1. For example, an after
			// amount of -2 fails with USER_UNAVALABLE_NUMBER, while -1 or 0 still passes.
			throw new DocException(AgitgCode.USER_UNAVALABLE_NUMBER.getStatus());
		}
		
		// Nothing is returned as response data, so the outcome is carried only by the status code.
		return null;
	}

	@Override
	protected void check(AssetsAvailableNumber request) throws DocException 
	{
		if(StringUtils.isBlank(request.getKey()) && StringUtils.isBlank(request.getUserId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Key/User is empty");
		}
		if(StringUtils.isBlank(request.getField())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Field is empty");
		}
	}

}
