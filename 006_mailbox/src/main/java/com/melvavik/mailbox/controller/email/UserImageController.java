/*
 * Serves three POST endpoints under /image/ that upload, remove and list template images. Each
 * endpoint logs its input at debug level and delegates to an injected AbstractLogical bean,
 * returning that bean's ResponseEntity as is. Upload works differently from the other two: it
 * takes multipart form data and builds a TemplateImageUploadBuilder from a JSON string plus the
 * file part. Remove and list bind a JSON body directly.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.mail.template.image.ImageParam;
import com.melvavik.mailbox.bean.api.request.mail.template.image.TemplateImageUploadBuilder;
import com.melvavik.mailbox.bean.api.request.mail.template.image.TemplateUserImageList;
import com.melvavik.mailbox.bean.api.request.mail.template.image.TemplateUserImageRemove;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.util.SystemEnv;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * No consumes is declared at class level, so each method sets its own: multipart for upload, JSON
 * for remove and list.
 */
@Slf4j
@RestController
@RequestMapping(path = "/image/",
	produces = MediaType.APPLICATION_JSON_VALUE)
public class UserImageController
{
	/**
	 * Qualifier strings must match the registered logic bean names exactly, otherwise autowiring
	 * fails at startup.
	 */
	@Autowired
	@Qualifier("templateImageUploadLogical")
	private AbstractLogical<TemplateImageUploadBuilder> templateImageUploadLogical;

	@Autowired
	@Qualifier("templateImageRemoveLogical")
	private AbstractLogical<TemplateUserImageRemove> templateImageRemoveLogical;

	@Autowired
	@Qualifier("templateUserImageListLogical")
	private AbstractLogical<TemplateUserImageList> templateUserImageListLogical;

	/**
	 * Upload template image
	 *
	 * @param payload Upload info
	 * @param file File the image file
	 *
	 * @return Response message with upload result
	 */
	@RequestMapping(value = "upload",
		method = RequestMethod.POST,
		headers = "Accept=application/json",
		consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	public ResponseEntity<ResponseMessage> uploadImage (@RequestParam String payload,
		@RequestPart(value = "file") MultipartFile file) throws Exception
	{
		// A multipart request carries the JSON metadata as a string parameter beside the file, so
		// it is logged raw before parsing and malformed JSON still appears in the debug log.
		log.debug("Request=" + payload);

		// GSON parses the payload into ImageParam while the builder is assembled, so invalid JSON
		// throws before the logic bean runs; the file part must be named file.
		return templateImageUploadLogical.execute(TemplateImageUploadBuilder.builder()
			.file(file)
			.param(SystemEnv.GSON.fromJson(payload, ImageParam.class))
			.build());
	}

	/**
	 * Remove template image
	 *
	 * @param payload Remove info
	 *
	 * @return Response message with remove result
	 */
	@RequestMapping(value = "remove",
		method = RequestMethod.POST,
		headers = "Accept=application/json",
		consumes = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<ResponseMessage> removeImage (@RequestBody TemplateUserImageRemove payload) throws Exception
	{
		// Logs the bound object through its string form, not the raw request text.
		log.debug("Request=" + payload);

		return templateImageRemoveLogical.execute(payload);
	}

	/**
	 * List template image
	 *
	 * @param payload Query info
	 *
	 * @return Response message with query result
	 */
	@RequestMapping(value = "list",
		method = RequestMethod.POST,
		consumes = MediaType.APPLICATION_JSON_VALUE,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listImage (@RequestBody TemplateUserImageList payload) throws	Exception
	{
		log.debug("Request=" + payload);

		return templateUserImageListLogical.execute(payload);
	}

}
