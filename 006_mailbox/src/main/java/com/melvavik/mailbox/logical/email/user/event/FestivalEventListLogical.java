/*
 * Lists festival events for a locale, or searches them by keyword, page by page. It logs the
 * request and requires a non-blank user id. It then normalises page, limit and locale and picks
 * the list or search call on the event manager.
 */
package com.melvavik.mailbox.logical.email.user.event;

import com.melvavik.mailbox.bean.api.request.event.FestivalEventSearch;
import com.melvavik.mailbox.dao.manager.ReceiverGroupEventManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("festivalEventListLogical")
public class FestivalEventListLogical extends AbstractLogical<FestivalEventSearch> {
    private static final Logger log = LoggerFactory.getLogger(FestivalEventListLogical.class);

    @Autowired
    private ReceiverGroupEventManager receiverGroupEventManager;

    @Override
    protected void initial(FestivalEventSearch request) throws DocException, Exception {
            log.debug("Request=" + request);
    }

    @Override
    protected void check(FestivalEventSearch request) throws DocException, Exception {
        // The user id is only validated here; it is not passed to either manager call below.
        if(StringUtils.isBlank(request.getUserId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
        }
    }

    @Override
    protected Object logical(FestivalEventSearch request) throws DocException, Exception {
        int page = (request.getPage() <= 0)? 1 : request.getPage();
        // The default limit here is 10, not the 20 used by the email listings.
        int limit = (request.getLimit() <= 0)? 10 : request.getLimit();
        // A blank locale falls back to the string form of Locale.TAIWAN, "zh_TW"; a non-blank one
        // is passed on as given.
        String locale = (StringUtils.isBlank(request.getLocale()))? Locale.TAIWAN.toString() : request.getLocale();

        // A null, empty or whitespace keyword lists the locale's events; any other keyword goes to
        // the search call unchanged.
        if(StringUtils.isBlank(request.getKeyword())) {
            return this.receiverGroupEventManager.listFestivalEvent(locale, page, limit);
        }else{
            return this.receiverGroupEventManager.searchFestivalEvent(locale, request.getKeyword(), page, limit);
        }
    }
}
