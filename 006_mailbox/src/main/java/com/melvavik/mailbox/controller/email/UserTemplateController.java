/*
 * Maps twelve POST endpoints under /userTemplate/ that manage user mail templates, their
 * catalogues and their tags: creation, removal, listing, title and content updates, lookup and key
 * search. Each handler is a one-line pass-through that binds the JSON body to a request type and
 * calls execute on the AbstractLogical bean chosen by qualifier. It returns the bean's
 * ResponseEntity unchanged. The controller holds only those injected beans, so no ordering between
 * calls is enforced at this layer.
 */
package com.melvavik.mailbox.controller.email;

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
import com.melvavik.mailbox.bean.api.response.user.email.template.UserTemplateFinderRequest;
import com.melvavik.mailbox.logical.email.AbstractLogical;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * No consumes type is declared at class or method level, so matching relies on path, POST and the
 * Accept header condition. The class-level produces still marks every response as JSON.
 */
@RestController
@RequestMapping(path = "/userTemplate/",
	produces = MediaType.APPLICATION_JSON_VALUE)
public class UserTemplateController
{
	/**
	 * Fields are bound by bean name through their qualifiers; a qualifier string that names no
	 * registered bean makes startup fail.
	 */
	@Autowired @Qualifier("userTemplateCatalogueCreateLogical")
	private AbstractLogical<UserTemplateCatalogueBuilder> userTemplateCatalogueCreateLogical;
	@Autowired @Qualifier("userTemplateCreateLogical")
	private AbstractLogical<UserTemplateBuilder> userTemplateCreateLogical;
	@Autowired @Qualifier("userTemplateTagCreateLogical")
	private AbstractLogical<UserTemplateTagBuilder> userTemplateTagCreateLogical;

	@Autowired @Qualifier("userTemplateTagRemoveLogical")
	private AbstractLogical<UserTemplateTagRemove> userTemplateTagRemoveLogical;

	@Autowired @Qualifier("userTemplateRemoveLogical")
	private AbstractLogical<UserTemplateRemove> userTemplateRemoveLogical;

	@Autowired @Qualifier("userTemplateCatalogueRemoveLogical")
	private AbstractLogical<UserTemplateCatalogueRemove> userTemplateCatalogueRemoveLogical;

	@Autowired @Qualifier("userTemplateCatalogueListLogical")
	private AbstractLogical<UserTemplateCatalogueList> userTemplateCatalogueListLogical;

	@Autowired @Qualifier("userTemplateByCatalogueListLogical")
	private AbstractLogical<UserTemplateByCatalogueList> userTemplateByCatalogueListLogical;
	@Autowired @Qualifier("userTemplateTitleUpdateLogical")
	private AbstractLogical<UserTemplateTitleUpdate> userTemplateTitleUpdateLogical;

	@Autowired @Qualifier("userTemplateContentUpdateLogical")
	private AbstractLogical<UserTemplateContentUpdate> userTemplateContentUpdateLogical;

	/**
	 * This request type is imported from the response package, unlike every other request type
	 * here, so edits to that package also change how this endpoint binds its input.
	 */
	@Autowired
	@Qualifier("userTemplateFindLogical")
	private AbstractLogical<UserTemplateFinderRequest> userTemplateFindLogical;


	@Autowired
	@Qualifier("userTemplateSearchByKeyLogical")
	private AbstractLogical<UserTemplateSearchKey> userTemplateSearchByKeyLogical;

	/**
	 * Serves /userTemplate/searchTemplate; the whole UserTemplateSearchKey body goes to the search
	 * bean, so how the key is matched is decided there.
	 */
	@RequestMapping(value = "searchTemplate",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> searchTemplate (@RequestBody UserTemplateSearchKey payload) throws Exception
	{
		return userTemplateSearchByKeyLogical.execute(payload);
	}

	/**
	 * Catalogue, template and tag creation are split into three endpoints, each with its own
	 * request type and bean.
	 */
	@RequestMapping(value = "createCatalogue",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> createCatalogue (@RequestBody UserTemplateCatalogueBuilder payload) throws
		Exception
	{
		return userTemplateCatalogueCreateLogical.execute(payload);
	}

	@RequestMapping(value = "createTemplate",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> createTemplate (@RequestBody UserTemplateBuilder payload) throws Exception
	{
		return userTemplateCreateLogical.execute(payload);
	}

	@RequestMapping(value = "createTemplateTag",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> createTemplateTag (@RequestBody UserTemplateTagBuilder payload) throws
		Exception
	{
		return userTemplateTagCreateLogical.execute(payload);
	}

	@RequestMapping(value = "removeTemplate",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> removeTemplate (@RequestBody UserTemplateRemove payload) throws Exception
	{
		return userTemplateRemoveLogical.execute(payload);
	}

	/**
	 * Tag removal runs through its own bean, separate from template removal.
	 */
	@RequestMapping(value = "removeTemplateTag",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> removeTemplateTag (@RequestBody UserTemplateTagRemove payload) throws
		Exception
	{
		return userTemplateTagRemoveLogical.execute(payload);
	}

	/**
	 * Removing a catalogue goes to its own bean; what happens to templates under it is decided
	 * there, not here.
	 */
	@RequestMapping(value = "removeTemplateCatalogue",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> removeTemplateCatalogue (@RequestBody UserTemplateCatalogueRemove payload) throws
		Exception
	{
		return userTemplateCatalogueRemoveLogical.execute(payload);
	}

	/**
	 * The catalogue list and the per-catalogue template list are separate endpoints backed by
	 * different beans.
	 */
	@RequestMapping(value = "listCatalogue",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listCatalogue (@RequestBody UserTemplateCatalogueList payload) throws
		Exception
	{
		return userTemplateCatalogueListLogical.execute(payload);
	}

	@RequestMapping(value = "listTemplateByCatalogue",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listTemplateByCatalogue (@RequestBody UserTemplateByCatalogueList payload) throws
		Exception
	{
		return userTemplateByCatalogueListLogical.execute(payload);
	}

	/**
	 * The URL segment updateTitle differs from the Java method name, so clients call
	 * /userTemplate/updateTitle.
	 */
	@RequestMapping(value = "updateTitle",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> updateTemplateTitle (@RequestBody UserTemplateTitleUpdate payload) throws Exception
	{
		return userTemplateTitleUpdateLogical.execute(payload);
	}

	/**
	 * Clients call /userTemplate/updateContent; title and content updates use separate request
	 * types and beans, so each can change independently.
	 */
	@RequestMapping(value = "updateContent",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> updateTemplateContent (@RequestBody UserTemplateContentUpdate payload) throws Exception
	{
		return userTemplateContentUpdateLogical.execute(payload);
	}

	/**
	 * Clients call /userTemplate/find, and its body is bound to UserTemplateFinderRequest.
	 */
	@RequestMapping(value = "find",
		method = RequestMethod.POST,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> findTemplate (@RequestBody UserTemplateFinderRequest payload) throws Exception
	{
		return userTemplateFindLogical.execute(payload);
	}
}
