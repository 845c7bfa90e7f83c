/*
 * Serves the unsubscribe page at revoke/{id} by returning a view name. Nothing is placed in the
 * model here, so the template gets no data from this handler.
 */
package com.melvavik.feedback.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class PageController {
	@RequestMapping(value = "revoke/{id}", method = RequestMethod.GET)
	public String revokePage(@PathVariable("id") String id, Model model) {
		return "pages/client/revoke";
	}
}
