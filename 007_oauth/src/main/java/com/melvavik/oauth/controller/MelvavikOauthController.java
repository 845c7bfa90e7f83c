/*
 * Exposes POST endpoints under /auth/ that return JSON. Each endpoint binds the JSON body to a
 * request type and passes it unchanged to one injected AbstractLogical bean. The controller
 * returns that bean's ResponseEntity as it is, including status and body. The controller keeps no
 * state of its own, so all checking and persistence happen inside the logical beans. Which bean
 * serves a path depends only on the Qualifier names below.
 */
package com.melvavik.oauth.controller;

import com.melvavik.mailbox.bean.api.request.oauth.mail.EmailOauthAddressBuilder;
import com.melvavik.mailbox.bean.api.request.oauth.mail.EmailOauthAddressDelete;
import com.melvavik.mailbox.bean.api.request.oauth.mail.EmailOauthApplyBuilder;
import com.melvavik.mailbox.bean.api.request.oauth.mail.UserOauthApplyBuilder;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.oauth.bean.request.email.EmailOauthOpen;
import com.melvavik.oauth.bean.request.email.UserOauth;
import com.melvavik.oauth.logical.user.AbstractLogical;

import jakarta.servlet.http.HttpServletRequest;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping(path = "/auth/", produces = MediaType.APPLICATION_JSON_VALUE)
public class MelvavikOauthController {

  /**
   * Each qualifier must match the bean name of a logical implementation exactly, or the
   * application context fails to start.
   */
  @Autowired
  @Qualifier("emailOauthValidateLogical")
  private AbstractLogical<EmailOauthOpen> emailOauthValidateLogical;

  @Autowired
  @Qualifier("emailOauthBuilderLogical")
  private AbstractLogical<EmailOauthApplyBuilder> emailOauthBuilderLogical;

  @Autowired
  @Qualifier("emailOauthAddressBuilderLogical")
  private AbstractLogical<EmailOauthAddressBuilder> emailOauthAddressBuilderLogical;

  @Autowired
  @Qualifier("emailOauthAddressDeleteLogical")
  private AbstractLogical<EmailOauthAddressDelete> emailOauthAddressDeleteLogical;

  /**
   * Two fields have the type AbstractLogical<UserOauth>, this one and the subscribe validator
   * below, so the qualifier alone decides which bean each one gets.
   */
  @Autowired
  @Qualifier("userOauthValidateLogical")
  private AbstractLogical<UserOauth> userOauthValidateLogical;

  @Autowired
  @Qualifier("userOauthBuilderLogical")
  private AbstractLogical<UserOauthApplyBuilder> userOauthBuilderLogical;

  @Autowired
  @Qualifier("userSubscribeOauthValidateLogical")
  private AbstractLogical<UserOauth> userSubscribeOauthValidateLogical;



  /**
   * Two methods are both called validate. Spring routes them by path, "validate" and
   * "userValidate", and Java tells them apart by body type, EmailOauthOpen and UserOauth.
   */
  @RequestMapping(value = "validate", method = RequestMethod.POST)
  public ResponseEntity<ResponseMessage> validate(HttpServletRequest request,
      @RequestBody EmailOauthOpen enity) throws Exception {
    // Only the three validation endpoints log the request, which writes the whole body's toString
    // at debug level.
    log.debug("Request=" + enity);
    return emailOauthValidateLogical.execute(enity);
  }

  @RequestMapping(value = "userValidate", method = RequestMethod.POST)
  public ResponseEntity<ResponseMessage> validate(HttpServletRequest request,
      @RequestBody UserOauth enity) throws Exception {
    log.debug("Request=" + enity);
    return userOauthValidateLogical.execute(enity);
  }

  /**
   * Takes the same UserOauth body as userValidate but sends it to the subscription validator, so
   * the same payload can give a different result on each path.
   */
  @RequestMapping(value = "userSubscribeValidate", method = RequestMethod.POST)
  public ResponseEntity<ResponseMessage> userSubscribeValidate(HttpServletRequest request,
      @RequestBody UserOauth enity) throws Exception {

    log.debug("Request=" + enity);
    return userSubscribeOauthValidateLogical.execute(enity);
  }

  /**
   * This method declares no checked exception, so AbstractLogical.execute cannot declare one
   * either; otherwise this class would not compile.
   */
  @RequestMapping(value = "buildSenderKey", method = RequestMethod.POST)
  public ResponseEntity<ResponseMessage> buildSenderKey(HttpServletRequest request,
      @RequestBody EmailOauthApplyBuilder enity) {
    return emailOauthBuilderLogical.execute(enity);
  }

  /**
   * Issues an OAuth key for a user request; buildSenderKey handles the email variant.
   */
  @RequestMapping(value = "buildOauthKey", method = RequestMethod.POST)
  public ResponseEntity<ResponseMessage> buildOauthKey(HttpServletRequest request,
      @RequestBody UserOauthApplyBuilder enity) {
    return userOauthBuilderLogical.execute(enity);
  }

  /**
   * Mapped at /auth/address, even though the Java method is named buildAddress.
   */
  @RequestMapping(value = "address", method = RequestMethod.POST)
  public ResponseEntity<ResponseMessage> buildAddress(HttpServletRequest request,
      @RequestBody EmailOauthAddressBuilder enity) {
    return emailOauthAddressBuilderLogical.execute(enity);
  }

  /**
   * The deleting counterpart of the address endpoint, served by a separate logical bean.
   */
  @RequestMapping(value = "removeAddress", method = RequestMethod.POST)
  public ResponseEntity<ResponseMessage> removeAddress(HttpServletRequest request,
      @RequestBody EmailOauthAddressDelete enity) {
    return emailOauthAddressDeleteLogical.execute(enity);
  }
}
