/*
 * Validates a request to register a marketing email link and, when the link carries an http or
 * https scheme, stores it through EmailMarketingLinkManager. It then returns the new id together
 * with a click-tracking URL. check enforces the required fields and length limits, and logical
 * performs the save and builds the response from the configured feedback base URL.
 */
package com.melvavik.mailbox.logical.email.link;

import com.melvavik.mailbox.bean.api.request.user.email.link.EmailMarketingLink;
import com.melvavik.mailbox.bean.api.response.email.link.EmailMarketingLinkInfo;
import com.melvavik.mailbox.dao.manager.EmailMarketingLinkManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("emailMarketingLinkCreateLogical")
public class EmailMarketingLinkCreateLogical extends AbstractLogical<EmailMarketingLink> {

    @Autowired
    private EmailMarketingLinkManager emailMarketingLinkManager;

    /**
     * Base URL injected from the melvavik.feedback.url property; every tracking link returned by
     * logical starts with it.
     */
    @Value("${melvavik.feedback.url}")
    private String feedbackUrl;

    @Override
    protected void initial(EmailMarketingLink request) throws DocException, Exception {

    }

    @Override
    protected void check(EmailMarketingLink request) throws DocException, Exception {
        // Each blank test runs before the matching length test, so a null title or link throws
        // here rather than failing on length().
        if (StringUtils.isBlank(request.getEmailMarketingId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email Marketing Id is illegal");
        }
        if (StringUtils.isBlank(request.getTitle())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Title is illegal");
        }
        // Lengths count characters, so a 30-character title passes and a 31-character one is
        // rejected.
        if (request.getTitle().length() > 30) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Title is over 30 words");
        }
        if (StringUtils.isBlank(request.getLink())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Link is illegal");
        }
        if (request.getLink().length() > 255) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Link is over 255 words");
        }
    }

    @Override
    protected Object logical(EmailMarketingLink request) throws DocException, Exception {
        // The scheme may appear anywhere in the text; a link without either scheme is not saved,
        // and null is returned instead of an info object.
        if (!request.getLink().contains("http://") && !request.getLink().contains("https://")) {
            return null;
        }
        String id = emailMarketingLinkManager.saveEmailLink(request);
        // The literal text ${id} stays in the URL, followed by the saved id; for id abc the URL
        // ends in /feedback-report/email/click/${id}/abc.
        return EmailMarketingLinkInfo.builder().id(id).link(feedbackUrl + "/feedback-report/email/click/${id}/" + id).build();
    }
}
