/*
 * Links an email marketing campaign to a protocol group. check does all the validation: it
 * requires a user id and a campaign id, at least one of the user's email configurations in the
 * group, and a group that exists and has a sender and an email set. logical then only stores the
 * campaign–group link. The campaign's own status is not checked anywhere in this class.
 */
package com.melvavik.mailbox.logical.email.send;

import com.melvavik.mailbox.bean.api.request.email.group.EmailMarketingGroupBuild;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtoclGroup;
import com.melvavik.mailbox.bean.api.response.email.group.UserEmailConfigInProtocolGroupInfo;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.dao.manager.ProtocolGroupManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailMarketingJoinGroupLogical")
public class EmailMarketingJoinGroupLogical extends AbstractLogical<EmailMarketingGroupBuild> {

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Autowired
	private ProtocolGroupManager protocolGroupManager;

	@Override
	protected void initial(EmailMarketingGroupBuild request) throws DocException, Exception {

	}

	@Override
	protected void check(EmailMarketingGroupBuild request) throws DocException, Exception {
		if (StringUtils.isBlank(request.getUserId())) {
			throw new DocException(AgitgCode.USER_ILLEGAL.getStatus(), "User Id is illegal");
		}
		if (StringUtils.isBlank(request.getEmailMarketingId())) {
			throw new DocException(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus(), "Email Marketing Id is illegal");
		}

		// Loads the first page of 20 entries only to read the total. A total of zero or less means
		// the user has no email configuration in this group.
		UserEmailConfigInProtocolGroupInfo info = protocolGroupManager.listUserJoinEmailConfigInProtocolGroup(
				request.getUserId(), request.getGroupId(), 1, 20);
		if (info.getTotal() <= 0) {
			throw new DocException(AgitgCode.SMTP_UNSETTING.getStatus(), "The sender is not setting");
		}
		// The group is looked up by the request's group id, the same id used in the listing above.
		UserProtoclGroup protocolGroup = protocolGroupManager.findGroupById(request.getGroupId());
		if (null == protocolGroup) {
			throw new DocException(AgitgCode.PROTOCOL_NOT_DEFINED.getStatus(), "Group Info is illegal");
		}
		if (StringUtils.isBlank(protocolGroup.getSender())) {
			throw new DocException(AgitgCode.PROTOCOL_NOT_DEFINED.getStatus(), "Sender is not setting");
		}
		if (StringUtils.isBlank(protocolGroup.getEmail())) {
			throw new DocException(AgitgCode.PROTOCOL_NOT_DEFINED.getStatus(), "Email is snot setting");
		}
	}

	@Override
	protected Object logical(EmailMarketingGroupBuild request) throws DocException, Exception {
		// Stores the link between the campaign and the group; nothing is returned to the caller.
		emailMarketingManager.saveEmailMarketingGroup(request.getEmailMarketingId(), request.getGroupId());
		return null;
	}

}
