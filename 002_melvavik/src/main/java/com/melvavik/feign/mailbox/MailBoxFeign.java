/*
 * Declares the HTTP client this program uses to call the mailbox service. Spring Cloud OpenFeign
 * builds an implementation of the interface at startup, and each method call becomes a POST to a
 * route under mailbox/ on the service registered under that name. Every method sends either one
 * request object as the body or, for uploads, a payload string plus file parts, and returns the
 * reply as a ResponseEntity wrapping ResponseMessage, so callers read status and body the same way
 * for every operation. The routes are grouped by their first path segment: user, usermail,
 * marketing, receiver, protocol, group, schedule, open, click, tag, link, param, order,
 * emailgroup, activity, image, template, userTemplate and event. The interface keeps no state and
 * enforces no call order.
 */
package com.melvavik.feign.mailbox;

import com.melvavik.feign.mailbox.config.FeignMultipartSupportConfig;
import com.melvavik.mailbox.bean.api.request.MarketingReceiverRequest;
import com.melvavik.mailbox.bean.api.request.email.click.UserEmailMarketingClickRequest;
import com.melvavik.mailbox.bean.api.request.email.group.EmailMarketingGroupBuild;
import com.melvavik.mailbox.bean.api.request.email.group.UserEmailGroupListRequest;
import com.melvavik.mailbox.bean.api.request.email.group.UserProtocolgroupLeaveRequest;
import com.melvavik.mailbox.bean.api.request.email.group.UserProtocolgroupRequest;
import com.melvavik.mailbox.bean.api.request.email.open.UserEmailMarketingOpenRequest;
import com.melvavik.mailbox.bean.api.request.event.FestivalEventSearch;
import com.melvavik.mailbox.bean.api.request.event.UserFestivalEventList;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingAttachmentRemove;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingCreate;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingRemove;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingUpdate;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarktingStatisticsRequest;
import com.melvavik.mailbox.bean.api.request.mail.EmailRevokeSubscribt;
import com.melvavik.mailbox.bean.api.request.mail.MarketingReceiverByMarktingRequest;
import com.melvavik.mailbox.bean.api.request.mail.UserMarketingByIdRequest;
import com.melvavik.mailbox.bean.api.request.mail.UserMarketingReceiverRequest;
import com.melvavik.mailbox.bean.api.request.mail.UserUploadReceiverStatus;
import com.melvavik.mailbox.bean.api.request.mail.config.EmailConfigFinderRequest;
import com.melvavik.mailbox.bean.api.request.mail.config.UserEmailConfigDeleteRequest;
import com.melvavik.mailbox.bean.api.request.mail.config.UserEmailConfigFinderRequest;
import com.melvavik.mailbox.bean.api.request.mail.config.UserEmailConfigRequest;
import com.melvavik.mailbox.bean.api.request.mail.config.UserProtocolConfigRegister;
import com.melvavik.mailbox.bean.api.request.mail.config.UserProtocolConfigUpadate;
import com.melvavik.mailbox.bean.api.request.mail.receiver.EmailMarketingReceiverConvert;
import com.melvavik.mailbox.bean.api.request.mail.statistics.UserEmailMarktingStatisticsRequest;
import com.melvavik.mailbox.bean.api.request.mail.tag.EmailMarketingTagBuilder;
import com.melvavik.mailbox.bean.api.request.mail.tag.EmailMarketingTagRemove;
import com.melvavik.mailbox.bean.api.request.mail.template.EmailTemplateByClassRequest;
import com.melvavik.mailbox.bean.api.request.mail.template.EmailTemplateByIdRequest;
import com.melvavik.mailbox.bean.api.request.mail.template.EmailTemplateClassRequest;
import com.melvavik.mailbox.bean.api.request.mail.template.image.TemplateUserImageList;
import com.melvavik.mailbox.bean.api.request.mail.template.image.TemplateUserImageRemove;
import com.melvavik.mailbox.bean.api.request.param.SystemParamRequest;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtocolGroupDetailRequest;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtocolgroupBuildRequest;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtocolgroupJoinRequest;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtocolgroupRemoveRequest;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtocolgroupUpdateRequest;
import com.melvavik.mailbox.bean.api.request.statistics.UserDashboardRequest;
import com.melvavik.mailbox.bean.api.request.statistics.UserEmailGroupStatisticsRequest;
import com.melvavik.mailbox.bean.api.request.statistics.UserSentHistoryRequest;
import com.melvavik.mailbox.bean.api.request.user.UserRegisterRequest;
import com.melvavik.mailbox.bean.api.request.user.UserSecurityRequest;
import com.melvavik.mailbox.bean.api.request.user.activity.UserEmailAcivityRequest;
import com.melvavik.mailbox.bean.api.request.user.email.UserEmailSubscribeStatus;
import com.melvavik.mailbox.bean.api.request.user.email.UserInfoByAdmin;
import com.melvavik.mailbox.bean.api.request.user.email.UserStatusByAdmin;
import com.melvavik.mailbox.bean.api.request.user.email.UserUploadEmailRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.EmailGroupRemoveRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.EmailReceiverLeaveGroupRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.ReceiverGroupEventBuilder;
import com.melvavik.mailbox.bean.api.request.user.email.group.ReceiverGroupEventDelete;
import com.melvavik.mailbox.bean.api.request.user.email.group.ReceiverGroupEventFind;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailCopyToNewGroupRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupCreateFromEmailMarketingRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupDescriptionudateRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupRemoveFromEmailMarketingRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupRemoveUpdateRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupShareUpdateRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupUpdateRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailUnSubscrberRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.client.UserEmailGroupFinderRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.client.UserEmailSubscribe;
import com.melvavik.mailbox.bean.api.request.user.email.link.EmailLinkByEmailMarketingId;
import com.melvavik.mailbox.bean.api.request.user.email.link.EmailMarketingLink;
import com.melvavik.mailbox.bean.api.request.user.email.link.EmailMarketingLinkRemove;
import com.melvavik.mailbox.bean.api.request.user.email.tag.UserEmailTagRemoveRequest;
import com.melvavik.mailbox.bean.api.request.user.email.tag.UserEmailTagRequest;
import com.melvavik.mailbox.bean.api.request.user.email.tag.UserEmailTagValuableUpdateRequest;
import com.melvavik.mailbox.bean.api.request.user.order.UserAllOrderRequest;
import com.melvavik.mailbox.bean.api.request.user.order.UserOrderBuilder;
import com.melvavik.mailbox.bean.api.request.user.order.UserOrderCancelRequest;
import com.melvavik.mailbox.bean.api.request.user.order.UserOrderIncomeConfirmRequest;
import com.melvavik.mailbox.bean.api.request.user.order.UserOrderIncomeFailRequest;
import com.melvavik.mailbox.bean.api.request.user.order.UserOwnOrderRequest;
import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateBuilder;
import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateByCatalogueList;
import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateCatalogueBuilder;
import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateCatalogueList;
import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateCatalogueRemove;
import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateContentUpdate;
import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateRemove;
import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateSearchKey;
import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateTagBuilder;
import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateTagRemove;
import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateTitleUpdate;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.email.EmailMarketingFinderRequest;
import com.melvavik.mailbox.bean.api.response.email.group.UserEmailChangeFromGroup;
import com.melvavik.mailbox.bean.api.response.user.email.template.UserTemplateFinderRequest;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleRegisterRequest;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleReokeRequest;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleWaittingRequest;

import feign.Headers;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Repository;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * No url is given, so the host is found by the client name mailbox through Spring Cloud's service
 * lookup. The path prefix mailbox/ is prepended to every method's value, so register goes to
 * mailbox/user/register. Changing that prefix moves every route at once.
 * FeignMultipartSupportConfig is the configuration class for this client only, and the methods
 * that take MultipartFile parts are sent through it. The proxy Feign creates is the bean that gets
 * injected wherever this interface is requested.
 */
@Repository
@FeignClient(name = "mailbox", path = "mailbox/", configuration = FeignMultipartSupportConfig.class)
public interface MailBoxFeign {

	/**
	 * The request is serialized into the body. The consumes entry sets the Content-Type to
	 * application/json, and the headers entry sends Accept: application/json so the reply can be
	 * decoded into ResponseMessage. Only the value string decides the route. The Java method name
	 * can be renamed freely, but editing the path changes which server handler receives the call.
	 */
	@RequestMapping(value = { "user/register" }, method = { RequestMethod.POST }, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
	ResponseEntity<ResponseMessage> register(@RequestBody UserRegisterRequest request);
	
	//Dashboard->用户的Dashboard
		@RequestMapping(value = { "user/userDashboard" }, method = { RequestMethod.POST }, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> userDashboard(@RequestBody UserDashboardRequest request);

		/**
		 * Takes the same UserDashboardRequest body type as userDashboard, so a field added to that
		 * type reaches both routes. This mapping declares no consumes, so the Content-Type is
		 * whatever the client's encoder picks for the object.
		 */
		@RequestMapping(value = { "user/userMailOpenRate" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> userMailOpenRate(@RequestBody UserDashboardRequest request);
		
		/**
		 * Uses UserSentHistoryRequest, the same body type as userMailClickDateRate and
		 * listSentHistory. The three calls differ only by route, so one filled request object can
		 * be passed to each of them.
		 */
		@RequestMapping(value = { "user/userMailOpenDateRate" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> userMailOpenDateRate(@RequestBody UserSentHistoryRequest request);
		
		/**
		 * Takes exactly the same form as userMailOpenDateRate. Only the path segment
		 * userMailClickDateRate tells the server to work on clicks rather than opens.
		 */
		@RequestMapping(value = { "user/userMailClickDateRate" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> userMailClickDateRate(@RequestBody UserSentHistoryRequest request);
		
		/**
		 * Sends a UserStatusByAdmin body to user/updateUserStatus, with no consumes entry. The
		 * body type comes from the user.email request package, although the route sits under
		 * user/.
		 */
		@RequestMapping(value = { "user/updateUserStatus" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> updateUserStatus(@RequestBody UserStatusByAdmin request);
		
		/**
		 * Unlike updateUserStatus just above, this mapping declares consumes, so the body is sent
		 * with Content-Type application/json. The body is a UserInfoByAdmin.
		 */
		@RequestMapping(value = { "user/updateUserInfo" }, method = { RequestMethod.POST }, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> updateUserInfo(@RequestBody UserInfoByAdmin request);
		
		// Security
		@RequestMapping(value = { "user/updateSecurityKey" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> updateSecurityKey(@RequestBody UserSecurityRequest request);

		/**
		 * Shares UserSecurityRequest with updateSecurityKey and listUserWebMenu. All three post
		 * the same shape, and the path alone selects which operation runs.
		 */
		@RequestMapping(value = { "user/userOauthKey" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> userOauthKey(@RequestBody UserSecurityRequest request);

		/**
		 * Also posts a UserSecurityRequest, even though the route returns a menu listing rather
		 * than changing a key. The listing comes back inside the ResponseMessage body like every
		 * other reply.
		 */
		@RequestMapping(value = { "user/listUserWebMenu" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listUserWebMenu(@RequestBody UserSecurityRequest request);

		/**
		 * The route prefix changes from user/ to usermail/ here. UserUploadEmailRequest is shared
		 * with listUserEmailRadio, and only this mapping of the two declares a JSON consumes.
		 */
		@RequestMapping(value = { "usermail/listUserEmail" }, method = { RequestMethod.POST }, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listUserEmail(@RequestBody UserUploadEmailRequest request);

		// 发送邮件列表
		@RequestMapping(value = { "usermail/listUserEmailRadio" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listUserEmailRadio(@RequestBody UserUploadEmailRequest request);

		/**
		 * UserEmailGroupListRequest is the body for three routes: listEmailGroup,
		 * listEmailGroupShrot and listEnableEmailGroup. A change to that type affects all three
		 * calls.
		 */
		@RequestMapping(value = { "usermail/listEmailGroup" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listEmailGroup(@RequestBody UserEmailGroupListRequest editModel);

		/**
		 * The path segment listEmailGroupShrot is sent exactly as written. The string must match
		 * the server's route letter for letter, so the spelling must stay as it is.
		 */
		@RequestMapping(value = { "usermail/listEmailGroupShrot" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listEmailGroupShrot(@RequestBody UserEmailGroupListRequest editModel);

		/**
		 * The Java name listUserEnableEmailGroup and the route usermail/listEnableEmailGroup
		 * differ. Feign uses only the annotation value, so searching the server for the Java name
		 * will not find the handler.
		 */
		@RequestMapping(value = { "usermail/listEnableEmailGroup" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listUserEnableEmailGroup(@RequestBody UserEmailGroupListRequest editModel);

		/**
		 * The method is called saveEmailGroup but posts to usermail/createEmailGroup. It takes a
		 * UserEmailGroupRequest, the body type used to build a new group.
		 */
		@RequestMapping(value = { "usermail/createEmailGroup" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> saveEmailGroup(@RequestBody UserEmailGroupRequest editModel);

		/**
		 * Sends a UserEmailGroupUpdateRequest. This is a separate route from updateShare and
		 * updateDescription further down, which change single attributes through their own body
		 * types.
		 */
		@RequestMapping(value = { "usermail/updateEmailGroup" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> updateEmailGroup(@RequestBody UserEmailGroupUpdateRequest request);

		/**
		 * Takes a UserEmailGroupRemoveUpdateRequest as its body while posting to
		 * usermail/enableUserEmailGroup. Only the path decides which server handler runs, whatever
		 * the body type is called.
		 */
		@RequestMapping(value = { "usermail/enableUserEmailGroup" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> enableUserEmailGroup(@RequestBody UserEmailGroupRemoveUpdateRequest request);

		/**
		 * Sent as multipart/form-data. The payload string goes as a request parameter named
		 * payload, and the file goes as a form part named file. Both names must match what the
		 * server reads. Any structured data in payload must already be turned into text by the
		 * caller, because Feign sends the string unchanged.
		 */
		@RequestMapping(value = { "usermail/uploadEmailGroupReceiver" }, method = RequestMethod.POST, consumes = MediaType.MULTIPART_FORM_DATA_VALUE, headers = {
				"Accept=application/json" })
		ResponseEntity<ResponseMessage> uploadEmailGroupReceiver(@RequestParam("payload") String payload,
				@RequestPart("file") MultipartFile file);

		/**
		 * The route string writes joinemailGroupToEmailMarketing with a lowercase e, while the
		 * Java method capitalises it. The string is sent verbatim, so keep it as it is to stay on
		 * the server's route.
		 */
		@RequestMapping(value = {
				"usermail/joinemailGroupToEmailMarketing" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> joinEmailGroupToEmailMarketing(@RequestBody UserEmailGroupCreateFromEmailMarketingRequest request);

		/**
		 * Reverses joinEmailGroupToEmailMarketing: it detaches an email group from a campaign
		 * using its own request type rather than the join request.
		 */
		@RequestMapping(value = {
				"usermail/removeEmailGroupFromEmailMarketing" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> removeEmailGroupFromEmailMarketing(@RequestBody UserEmailGroupRemoveFromEmailMarketingRequest request);

		/**
		 * Posts an EmailReceiverLeaveGroupRequest. This concerns a single receiver leaving a
		 * group, as distinct from removeEmailGroup below, which takes an EmailGroupRemoveRequest.
		 */
		@RequestMapping(value = {
				"usermail/removeEmailReceiverLeaveGroup" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> removeEmailReceiverLeaveGroup(@RequestBody EmailReceiverLeaveGroupRequest request);

		/**
		 * Removes a whole email group through an EmailGroupRemoveRequest. Compare
		 * enableUserEmailGroup, which posts a body type whose name also mentions removal.
		 */
		@RequestMapping(value = { "usermail/removeEmailGroup" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> removeEmailGroup(@RequestBody EmailGroupRemoveRequest request);

		/**
		 * The body type UserEmailChangeFromGroup is imported from the response package, but here
		 * it is serialized and sent as the request body like every other argument.
		 */
		@RequestMapping(value = { "usermail/changeUserEmailByGroup" }, method = {RequestMethod.POST}, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> changeUserEmailByGroup(@RequestBody UserEmailChangeFromGroup request);

		/**
		 * Changes only the share setting of an email group through
		 * UserEmailGroupShareUpdateRequest. It sits beside the general updateEmailGroup route.
		 */
		@RequestMapping(value = { "usermail/updateShare" }, method = {RequestMethod.POST}, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> updateShare(@RequestBody UserEmailGroupShareUpdateRequest request);
		
		/**
		 * The Java name updateEmailGroupDescription maps to the shorter route
		 * usermail/updateDescription. The body type keeps its own spelling,
		 * UserEmailGroupDescriptionudateRequest.
		 */
		@RequestMapping(value = { "usermail/updateDescription" }, method = {RequestMethod.POST}, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> updateEmailGroupDescription(@RequestBody UserEmailGroupDescriptionudateRequest request);
		
		// Usermail
		@RequestMapping(value = { "usermail/listUnsubscriber" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listUserEmailUnsubscriber(@RequestBody UserEmailUnSubscrberRequest request);
		
		/**
		 * Posts a UserEmailSubscribeStatus under usermail/. This route is separate from
		 * receiver/revokeEmailSubscribe and emailgroup/subscribe, which use other body types.
		 */
		@RequestMapping(value = { "usermail/updateSubscriberStatus" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> updateSubscriberStatus(@RequestBody UserEmailSubscribeStatus request);
		
		/**
		 * Sends a UserEmailCopyToNewGroupRequest. The response wraps whatever the server returns
		 * for the copy in a ResponseMessage, as every call in this client does.
		 */
		@RequestMapping(value = { "usermail/copyToNewGroup" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> copyToNewGroup(@RequestBody UserEmailCopyToNewGroupRequest request);
		
		/**
		 * Posts to user/sendHistory, back under the user/ prefix, while the Java name is
		 * listSentHistory. It shares UserSentHistoryRequest with the two date-rate calls.
		 */
		@RequestMapping(value = { "user/sendHistory" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listSentHistory(@RequestBody UserSentHistoryRequest request);
		
		/**
		 * UserEmailMarktingStatisticsRequest is shared with emailMarketingTagClickStatistics. The
		 * two routes differ only in the Open or Click part of the path.
		 */
		@RequestMapping(value = { "user/emailMarketingTagOpenStatistics" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> emailMarketingTagOpenStatistics(@RequestBody UserEmailMarktingStatisticsRequest request);
		
		/**
		 * Click counterpart of emailMarketingTagOpenStatistics, taking the same body type. Keep
		 * the two in step when that type changes.
		 */
		@RequestMapping(value = { "user/emailMarketingTagClickStatistics" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> emailMarketingTagClickStatistics(@RequestBody UserEmailMarktingStatisticsRequest request);
		
		// marketing
		@RequestMapping(value = { "marketing/saveEmailMarketing" }, method = RequestMethod.POST, consumes = { MediaType.MULTIPART_FORM_DATA_VALUE }, headers = "Accept=application/json")
		@Headers("Content-Type: multipart/form-data")
		ResponseEntity<ResponseMessage> saveEmailMarketing(@RequestParam("payload") String payload, @RequestPart("files") MultipartFile[] files);

		/**
		 * Declares the same headers and JSON consumes as other routes, just listed in a different
		 * order. The order of annotation attributes has no effect on the request Feign builds.
		 */
		@RequestMapping(value = { "marketing/saveEmailMarketingGroup" }, method = { RequestMethod.POST }, headers = { "Accept=application/json" }, consumes = { MediaType.APPLICATION_JSON_VALUE })
		ResponseEntity<ResponseMessage> saveEmailMarketingGroup(@RequestBody EmailMarketingGroupBuild group);

		/**
		 * This is one of only two routes with a produces entry. On a Feign client, produces sets
		 * the Accept header, which here repeats the headers entry. UserMarketingReceiverRequest is
		 * also the body type for the next route and for statEmailMarkeing.
		 */
		@RequestMapping(value = { "marketing/userMarketing" }, method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> userMarketing(@RequestBody UserMarketingReceiverRequest request);

		/**
		 * Shares UserMarketingReceiverRequest with userMarketing and statEmailMarkeing. The Java
		 * name listUserEmailMarkeingByGroup differs from the route marketing/userMarketingByGroup.
		 */
		@RequestMapping(value = { "marketing/userMarketingByGroup" }, method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listUserEmailMarkeingByGroup(@RequestBody UserMarketingReceiverRequest request);

		/**
		 * Looks up one campaign through a UserMarketingByIdRequest. The route string
		 * findEmailMarkeingById is sent as written and must keep that spelling.
		 */
		@RequestMapping(value = { "marketing/findEmailMarkeingById" }, method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> findEmailMarkeingById(@RequestBody UserMarketingByIdRequest editModel);

		/**
		 * The third route taking UserMarketingReceiverRequest. The same object shape is posted to
		 * marketing/statEmailMarkeing to get statistics back.
		 */
		@RequestMapping(value = { "marketing/statEmailMarkeing" }, method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> statEmailMarkeing(@RequestBody UserMarketingReceiverRequest request);

		/**
		 * JSON-only campaign creation taking an EmailMarketingCreate. Unlike saveEmailMarketing
		 * above, it carries no file parts.
		 */
		@RequestMapping(value = { "marketing/createEmailMarketing" }, method = { RequestMethod.POST }, headers = { "Accept=application/json" }, consumes = { MediaType.APPLICATION_JSON_VALUE })
		ResponseEntity<ResponseMessage> createEmailMarketing(@RequestBody EmailMarketingCreate editModel);

		/**
		 * Sends an EmailMarketingUpdate as JSON. Attachments are handled separately through the
		 * upload and remove attachment routes that follow.
		 */
		@RequestMapping(value = { "marketing/updateEmailMarketing" }, method = { RequestMethod.POST }, headers = { "Accept=application/json" }, consumes = { MediaType.APPLICATION_JSON_VALUE })
		ResponseEntity<ResponseMessage> updateEmailMarketing(@RequestBody EmailMarketingUpdate editModel);

		/**
		 * Multipart like saveEmailMarketing. The payload string goes as a request parameter, and
		 * the file array is sent under the single part name files, which the server must read
		 * under that exact name.
		 */
		@RequestMapping(value = { "marketing/uploadEmailMarketingAttachment" }, method = RequestMethod.POST, headers = {"Accept=application/json" }, consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
		ResponseEntity<ResponseMessage> uploadEmailMarketingAttachment(@RequestParam("payload") String payload, @RequestPart("files") MultipartFile[] files);

		/**
		 * Counterpart to uploadEmailMarketingAttachment. This one is plain JSON, taking an
		 * EmailMarketingAttachmentRemove rather than file parts.
		 */
		@RequestMapping(value = { "marketing/removeEmailMarketingAttachment" }, method = RequestMethod.POST, headers = { "Accept=application/json" }, consumes = MediaType.APPLICATION_JSON_VALUE)
		ResponseEntity<ResponseMessage> removeEmailMarketingAttachment(@RequestBody EmailMarketingAttachmentRemove editModel);

		/**
		 * Posts an EmailMarketingRemove as JSON to marketing/removeEmailMarketing.
		 */
		@RequestMapping(value = { "marketing/removeEmailMarketing" }, method = RequestMethod.POST, headers = { "Accept=application/json" }, consumes = MediaType.APPLICATION_JSON_VALUE)
		ResponseEntity<ResponseMessage> removeEmailMarketing(@RequestBody EmailMarketingRemove editModel);

		/**
		 * EmailMarketingFinderRequest, imported from the response package, is the body here and
		 * also for listEmailMarketingAttachment. A change to that type reaches both routes.
		 */
		@RequestMapping(value = { "marketing/findEmailMarketing" }, method = RequestMethod.POST, headers = {"Accept=application/json" }, consumes = MediaType.APPLICATION_JSON_VALUE)
		ResponseEntity<ResponseMessage> findEmailMarketing(@RequestBody EmailMarketingFinderRequest editModel);

		/**
		 * Same body type as findEmailMarketing, but this mapping declares no consumes, so the
		 * Content-Type is left to the encoder instead of being fixed to JSON.
		 */
		@RequestMapping(value = { "marketing/listEmailMarketingAttachment" }, method = RequestMethod.POST, headers = { "Accept=application/json" })
		ResponseEntity<ResponseMessage> listEmailMarketingAttachment(@RequestBody EmailMarketingFinderRequest editModel);

		/**
		 * convertEmailReceiver and convertEmailReceiverBackground post the same
		 * EmailMarketingReceiverConvert. The route alone selects between them, and how the
		 * background route differs is decided by the server.
		 */
		@RequestMapping(value = { "marketing/convertEmailReceiver" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> convertEmailReceiver(@RequestBody EmailMarketingReceiverConvert receiverConvert);

		/**
		 * Identical in shape to convertEmailReceiver. Switching a caller between the two means
		 * changing only which method it calls.
		 */
		@RequestMapping(value = { "marketing/convertEmailReceiverBackground" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> convertEmailReceiverBackground(@RequestBody EmailMarketingReceiverConvert receiverConvert);

		/**
		 * Takes EmailMarktingStatisticsRequest from the mail package. This is a different type
		 * from UserEmailMarktingStatisticsRequest, which the tag statistics routes use.
		 */
		@RequestMapping(value = { "marketing/listEmailMarketingActionStat" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listEmailMarketingActionStat(@RequestBody EmailMarktingStatisticsRequest request);
		
		//receiver
		@RequestMapping(value = { "receiver/listMarketingReceiver" }, method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listMarketingReceiver(@RequestBody MarketingReceiverRequest request);

		@RequestMapping(value = { "receiver/uploadEmailReceiver" }, method = RequestMethod.POST, consumes = MediaType.MULTIPART_FORM_DATA_VALUE, headers = "Accept=application/json")
		@Headers("Content-Type: multipart/form-data")
		ResponseEntity<ResponseMessage> uploadEmailReceiver(@RequestParam("payload") String payload, @RequestPart("file") MultipartFile file);

		/**
		 * MarketingReceiverByMarktingRequest is shared with emailMarketingStatistics. The detail
		 * listing and the statistics differ only by route.
		 */
		@RequestMapping(value = { "receiver/listMarketingReceiverDetail" }, method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listMarketingReceiverDetail(@RequestBody MarketingReceiverByMarktingRequest request);

		/**
		 * Posts the same body type as listMarketingReceiverDetail but declares no consumes, so its
		 * Content-Type comes from the encoder.
		 */
		@RequestMapping(value = { "receiver/emailMarketingStatistics" }, method = {
				RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> emailMarketingStatistics(@RequestBody MarketingReceiverByMarktingRequest request);

		/**
		 * Sends a UserUploadReceiverStatus as JSON. The type's name points at the upload routes,
		 * but no call order between them is enforced here.
		 */
		@RequestMapping(value = { "receiver/saveUserUploadEmailStatus" }, method = RequestMethod.POST, headers = {"Accept=application/json"}, consumes = MediaType.APPLICATION_JSON_VALUE)
		ResponseEntity<ResponseMessage> saveUserUploadEmailStatus(@RequestBody UserUploadReceiverStatus request);

		/**
		 * The receiver/ variant of a subscription change, taking EmailRevokeSubscribt. It is
		 * separate from usermail/updateSubscriberStatus.
		 */
		@RequestMapping(value = { "receiver/revokeEmailSubscribe" }, method = RequestMethod.POST, headers = {"Accept=application/json"}, consumes = MediaType.APPLICATION_JSON_VALUE)
		ResponseEntity<ResponseMessage> revokeEmailSubscribe(@RequestBody EmailRevokeSubscribt request);
		
		/**
		 * The Java name buildNewEmailConfig posts to protocol/create with a
		 * UserProtocolConfigRegister. The remaining protocol/ routes operate on the configs
		 * created here.
		 */
		@RequestMapping(value = { "protocol/create" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> buildNewEmailConfig(@RequestBody UserProtocolConfigRegister request);

		// 邮件管理 -》邮件协议
		// Protocol
		@RequestMapping(value = { "protocol/updateConfig" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> updateConfig(@RequestBody UserProtocolConfigUpadate request);

		/**
		 * Deletes a protocol config through a UserEmailConfigDeleteRequest, sent as JSON.
		 */
		@RequestMapping(value = { "protocol/deleteConfig" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> deleteConfig(@RequestBody UserEmailConfigDeleteRequest request);

		/**
		 * Lists configs using a UserEmailConfigRequest. Like every route in this interface it is a
		 * POST, even though it only reads.
		 */
		@RequestMapping(value = { "protocol/listConfig" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listConfig(@RequestBody UserEmailConfigRequest request);

		/**
		 * findConfig and findEmailConfig take different body types, UserEmailConfigFinderRequest
		 * and EmailConfigFinderRequest, and post to different routes. Do not swap the two.
		 */
		@RequestMapping(value = { "protocol/findConfig" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> findConfig(@RequestBody UserEmailConfigFinderRequest request);

		/**
		 * Takes EmailConfigFinderRequest, the type without the User prefix, and posts to
		 * protocol/findEmailConfig.
		 */
		@RequestMapping(value = { "protocol/findEmailConfig" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> findEmailConfig(@RequestBody EmailConfigFinderRequest request);

		// group
		// Protocol Group
		@RequestMapping(value = { "group/createGroup" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> createProtocolGroup(@RequestBody UserProtocolgroupBuildRequest request);

		/**
		 * Part of the group/ route family, which manages protocol groups rather than the usermail/
		 * email groups. It takes a UserProtocolgroupUpdateRequest.
		 */
		@RequestMapping(value = { "group/updateGroup" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> updateProtocolGroup(@RequestBody UserProtocolgroupUpdateRequest request);

		/**
		 * Removes a protocol group through a UserProtocolgroupRemoveRequest.
		 */
		@RequestMapping(value = { "group/removeGroup" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> removeProtocolGroup(@RequestBody UserProtocolgroupRemoveRequest request);

		/**
		 * Lists protocol groups with a UserProtocolgroupRequest, which is imported from the
		 * email.group package rather than the protocol package.
		 */
		@RequestMapping(value = { "group/listGroup" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listProtocolGroup(@RequestBody UserProtocolgroupRequest request);

		/**
		 * listUnjoinProtocolGroup and listJoinGroup post the same UserProtocolGroupDetailRequest.
		 * Only the route decides whether joined or unjoined groups are returned.
		 */
		@RequestMapping(value = { "group/listUnjoinGroup" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listUnjoinProtocolGroup(@RequestBody UserProtocolGroupDetailRequest request);

		/**
		 * Counterpart to listUnjoinProtocolGroup, taking an identical body.
		 */
		@RequestMapping(value = { "group/listJoinGroup" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listJoinGroup(@RequestBody UserProtocolGroupDetailRequest request);

		/**
		 * Joins a protocol group through UserProtocolgroupJoinRequest. The reverse operation is
		 * leaveProtocolGroup below.
		 */
		@RequestMapping(value = { "group/addProtocolGroup" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> addProtocolGroup(@RequestBody UserProtocolgroupJoinRequest request);

		/**
		 * Leaves a protocol group. Its UserProtocolgroupLeaveRequest comes from the email.group
		 * package, unlike the join request.
		 */
		@RequestMapping(value = { "group/leaveProtocolGroup" }, method = RequestMethod.POST, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> leaveProtocolGroup(@RequestBody UserProtocolgroupLeaveRequest request);

		// -----Schedule---
		// add
		@RequestMapping(value = { "schedule/create" }, method = { RequestMethod.POST }, headers = {
				"Accept=application/json" })
		ResponseEntity<ResponseMessage> createSchedule(@RequestBody ScheduleRegisterRequest request);

		/**
		 * Sends the same ScheduleRegisterRequest as createSchedule. Whether a schedule is created
		 * or changed is decided by the route, schedule/create versus schedule/update, not by the
		 * body.
		 */
		@RequestMapping(value = { "schedule/update" }, method = { RequestMethod.POST }, headers = {
				"Accept=application/json" })
		ResponseEntity<ResponseMessage> reschedule(@RequestBody ScheduleRegisterRequest request);

		// delete
		@RequestMapping(value = { "schedule/revoke" }, method = { RequestMethod.POST }, headers = {
				"Accept=application/json" })
		ResponseEntity<ResponseMessage> revokeSchedule(@RequestBody ScheduleReokeRequest request);

		/**
		 * The schedule request types come from the schedule bean package, yet these calls still go
		 * to the mailbox service under the mailbox/ prefix.
		 */
		@RequestMapping(value = {
				"schedule/listWaittingSchedule" }, method = RequestMethod.POST, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listWaittingSchedule(@RequestBody ScheduleWaittingRequest entity);

		// -Email Marketing Open
		@RequestMapping(value = {
				"open/listMarketingReceiverOpenByEmailMarketingId" }, method = { RequestMethod.POST }, consumes = {
						MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listMarketingReceiverOpenByEmailMarketingId(@RequestBody UserEmailMarketingOpenRequest request);

		// -Email Marketing Click
		@RequestMapping(value = {
				"click/listMarketingReceiverClickByEmailMarketingId" }, method = { RequestMethod.POST }, consumes = {
						MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listMarketingReceiverClickByEmailMarketingId(@RequestBody UserEmailMarketingClickRequest entity);

		/**
		 * The link-level counterpart of listMarketingReceiverClickByEmailMarketingId. It takes an
		 * EmailLinkByEmailMarketingId rather than a per-receiver click request.
		 */
		@RequestMapping(value = { "click/listLinkClickByEmailMarketingId" }, method = { RequestMethod.POST }, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listLinkClickByEmailMarketingId(@RequestBody EmailLinkByEmailMarketingId request);

		/**
		 * The tag/ prefix is shared by the campaign tag routes here and the user email tag routes
		 * further down. Each pair has its own body types.
		 */
		@RequestMapping(value = { "tag/buildEmailMarketingTag" }, method = { RequestMethod.POST }, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> buildEmailMarketingTag(@RequestBody EmailMarketingTagBuilder tagEntity);

		/**
		 * Removes a campaign tag through EmailMarketingTagRemove, sent as JSON.
		 */
		@RequestMapping(value = {
				"tag/removeEmailMarketingTag" }, method = { RequestMethod.POST }, consumes = {
						MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> removeEmailMarketingTag(@RequestBody EmailMarketingTagRemove tagEntity);

		/**
		 * Builds a tracked link for a campaign from an EmailMarketingLink. Its clicks are then
		 * listed through click/listLinkClickByEmailMarketingId.
		 */
		@RequestMapping(value = { "link/buildEmailMarketingLink" }, method = { RequestMethod.POST }, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> buildEmailMarketingLink(@RequestBody EmailMarketingLink linkEntity);

		/**
		 * Removes a campaign link through EmailMarketingLinkRemove.
		 */
		@RequestMapping(value = {
				"link/removeEmailMarketingLink" }, method = { RequestMethod.POST }, consumes = {
						MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> removeEmailMarketingLink(@RequestBody EmailMarketingLinkRemove linkEntity);

		/**
		 * Reads system parameters. Like every other route here it is a POST that carries a body, a
		 * SystemParamRequest.
		 */
		@RequestMapping(value = {
				"param/listSystemParam" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listSystemParam(@RequestBody SystemParamRequest systemParamEntity);

		/**
		 * Creates an order from a UserOrderBuilder. This mapping declares no consumes, so the
		 * content type is left to the encoder, as it is for the other order routes.
		 */
		@RequestMapping(value = { "order/create" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> createOrder(@RequestBody UserOrderBuilder orderEntity);

		/**
		 * Cancels an order through UserOrderCancelRequest.
		 */
		@RequestMapping(value = { "order/cancel" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> cancelOrder(@RequestBody UserOrderCancelRequest orderEntity);

		// list
		@RequestMapping(value = { "order/list" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listOrder(@RequestBody UserOwnOrderRequest orderEntity);

		// confirm
		@RequestMapping(value = {
				"order/confirmIncomeOrder" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> confirmIncomeOrder(@RequestBody UserOrderIncomeConfirmRequest orderEntity);

		// fail
		@RequestMapping(value = {
				"order/failIncomeOrder" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> failIncomeOrder(@RequestBody UserOrderIncomeFailRequest orderEntity);

		/**
		 * listAllOrder takes UserAllOrderRequest, while listOrder takes UserOwnOrderRequest. The
		 * two listings are selected by both route and body type.
		 */
		@RequestMapping(value = {
				"order/listAllorder" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listAllOrder(@RequestBody UserAllOrderRequest orderEntity);

		// $$$$$$$$$ Email Group $$$$$$$$$
		@RequestMapping(value = { "emailgroup/findEmailGroup" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> findEmailGroup(@RequestBody UserEmailGroupFinderRequest editModel);

		/**
		 * Posts the same UserEmailGroupFinderRequest as findEmailGroup. Only the route separates
		 * searching from finding.
		 */
		@RequestMapping(value = { "emailgroup/searchEmailGroup" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> searchEmailGroup(@RequestBody UserEmailGroupFinderRequest editModel);

		// User Email Subscribe
		@RequestMapping(value = { "emailgroup/subscribe" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> subscribe(@RequestBody UserEmailSubscribe request);

		/**
		 * Takes a UserEmailGroupStatisticsRequest from the statistics package and posts it under
		 * the emailgroup/ prefix.
		 */
		@RequestMapping(value = {
				"emailgroup/eventStatistics" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> eventStatistics(@RequestBody UserEmailGroupStatisticsRequest request);

		// 用户邮件标签管理
		@RequestMapping(value = { "tag/buildUserEmailTag" }, method = { RequestMethod.POST }, consumes = {
				MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> buildUserEmailTag(@RequestBody UserEmailTagRequest tagEntity);

		/**
		 * Removes a user email tag through UserEmailTagRemoveRequest. This is distinct from
		 * tag/removeEmailMarketingTag, which removes campaign tags.
		 */
		@RequestMapping(value = {
				"tag/removeUserEmailTag" }, method = { RequestMethod.POST }, consumes = {
						MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> removeUserEmailTag(@RequestBody UserEmailTagRemoveRequest tagEntity);

		/**
		 * Changes only the valuable attribute of a user email tag, using
		 * UserEmailTagValuableUpdateRequest.
		 */
		@RequestMapping(value = {
				"tag/updateUserEmailTagValuable" }, method = { RequestMethod.POST }, consumes = {
						MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> updateUserEmailTagValuable(
				@RequestBody UserEmailTagValuableUpdateRequest tagEntity);

		/**
		 * Posts a UserEmailAcivityRequest, although the parameter is named tagEntity. The
		 * parameter name has no effect on the request.
		 */
		@RequestMapping(value = {
				"activity/listUserEmailActivity" }, method = { RequestMethod.POST }, consumes = {
						MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listUserEmailActivity(@RequestBody UserEmailAcivityRequest tagEntity);

		// template
		@RequestMapping(value = { "image/upload" }, method = RequestMethod.POST, consumes = { MediaType.MULTIPART_FORM_DATA_VALUE }, headers = {"Accept=application/json" })
		ResponseEntity<ResponseMessage> uploadImage(@RequestParam("payload") String payload, @RequestPart("file") MultipartFile file);

		/**
		 * Removes a template image through TemplateUserImageRemove. Images are added through the
		 * multipart uploadImage route just above.
		 */
		@RequestMapping(value = { "image/remove" }, method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, headers = {"Accept=application/json" })
		ResponseEntity<ResponseMessage> removeImage(@RequestBody TemplateUserImageRemove tagEntity);

		/**
		 * Lists template images using TemplateUserImageList, sent as JSON.
		 */
		@RequestMapping(value = { "image/list" }, method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE,  headers = { "Accept=application/json" })
		ResponseEntity<ResponseMessage> listImage(@RequestBody TemplateUserImageList tagEntity);

		/**
		 * Lists template classes. The listTemplateByClass route that follows takes one class to
		 * narrow the templates.
		 */
		@RequestMapping(value = { "template/listClass" }, method = RequestMethod.POST, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listTemplateClass(@RequestBody EmailTemplateClassRequest tagEntity);

		/**
		 * The Java name listTemplateByClass posts to the shorter route template/list with an
		 * EmailTemplateByClassRequest.
		 */
		@RequestMapping(value = { "template/list" }, method = RequestMethod.POST, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listTemplateByClass(@RequestBody EmailTemplateByClassRequest tagEntity);

		/**
		 * Fetches a single template through EmailTemplateByIdRequest.
		 */
		@RequestMapping(value = { "template/find" }, method = RequestMethod.POST, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> findTemplate(@RequestBody EmailTemplateByIdRequest tagEntity);

		/**
		 * The userTemplate/ routes deal with a user's own templates, catalogues and tags, apart
		 * from the template/ routes just above.
		 */
		@RequestMapping(value = {
				"userTemplate/createCatalogue" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> createUserCatalogue(@RequestBody UserTemplateCatalogueBuilder catalogueEntity);

		/**
		 * Creates a user template from a UserTemplateBuilder.
		 */
		@RequestMapping(value = {
				"userTemplate/createTemplate" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> createUserTemplate(@RequestBody UserTemplateBuilder builder);

		/**
		 * Attaches a tag to a user template through UserTemplateTagBuilder. It is removed again
		 * through removeUserTemplateTag.
		 */
		@RequestMapping(value = {
				"userTemplate/createTemplateTag" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> createUserTemplateTag(@RequestBody UserTemplateTagBuilder builder);

		// User Remove
		@RequestMapping(value = {
				"userTemplate/removeTemplate" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> removeUserTemplate(@RequestBody UserTemplateRemove removeEntity);

		/**
		 * Removes a template tag through UserTemplateTagRemove.
		 */
		@RequestMapping(value = {
				"userTemplate/removeTemplateTag" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> removeUserTemplateTag(@RequestBody UserTemplateTagRemove removeEntity);

		/**
		 * Removes a catalogue through UserTemplateCatalogueRemove. Its Java name has no User
		 * prefix, unlike createUserCatalogue.
		 */
		@RequestMapping(value = {
				"userTemplate/removeTemplateCatalogue" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> removeTemplateCatalogue(@RequestBody UserTemplateCatalogueRemove removeEntity);

		/**
		 * Lists the user's catalogues. listUserTemplateByCatalogue then lists the templates inside
		 * one of them.
		 */
		@RequestMapping(value = {
				"userTemplate/listCatalogue" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listUserCatalogue(@RequestBody UserTemplateCatalogueList listEntity);

		/**
		 * Takes a UserTemplateByCatalogueList to list templates within a catalogue.
		 */
		@RequestMapping(value = {
				"userTemplate/listTemplateByCatalogue" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listUserTemplateByCatalogue(@RequestBody UserTemplateByCatalogueList listEntity);

		/**
		 * updateTemplateTitle and updateTemplateContent change different parts of a template
		 * through separate routes and body types.
		 */
		@RequestMapping(value = {
				"userTemplate/updateTitle" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> updateTemplateTitle(@RequestBody UserTemplateTitleUpdate request);

		/**
		 * Replaces template content through UserTemplateContentUpdate. This route's mapping is
		 * written on one line, but it has the same POST and Accept settings as the rest.
		 */
		@RequestMapping(value = { "userTemplate/updateContent" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> updateTemplateContent(@RequestBody UserTemplateContentUpdate request);

		/**
		 * The body UserTemplateFinderRequest is imported from the response package, yet it is
		 * serialized as the request body here.
		 */
		@RequestMapping(value = { "userTemplate/find" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> findUserTemplate(@RequestBody UserTemplateFinderRequest editModel);

		/**
		 * Searches templates with a UserTemplateSearchKey, as distinct from findUserTemplate's
		 * lookup of a single template.
		 */
		@RequestMapping(value = {
				"userTemplate/searchTemplate" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> searchTemplate(@RequestBody UserTemplateSearchKey editModel);

		// Receiver Group Event
		@RequestMapping(value = { "event/create" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> createReceiverEvent(@RequestBody ReceiverGroupEventBuilder editModel);

		/**
		 * Deletes a receiver group event through ReceiverGroupEventDelete.
		 */
		@RequestMapping(value = { "event/delete" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> deleteReceiverEvent(@RequestBody ReceiverGroupEventDelete editModel);
		
		/**
		 * Finds a receiver group event through ReceiverGroupEventFind.
		 */
		@RequestMapping(value = { "event/find" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> findReceiverEvent(@RequestBody ReceiverGroupEventFind editModel);
		
		/**
		 * Searches festival events with a FestivalEventSearch from the event request package. This
		 * differs from the receiver group event types used just above.
		 */
		@RequestMapping(value = { "event/searchEvent" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> searchEvent(@RequestBody FestivalEventSearch editModel);
		
		/**
		 * Lists festival events for a user through a UserFestivalEventList.
		 */
		@RequestMapping(value = { "event/listUserFestivalEvent" }, method = { RequestMethod.POST }, headers = "Accept=application/json")
		ResponseEntity<ResponseMessage> listUserFestivalEvent(@RequestBody UserFestivalEventList editModel);
}
