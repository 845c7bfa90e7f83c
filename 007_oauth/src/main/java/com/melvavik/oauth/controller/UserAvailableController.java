/*
 * Exposes POST endpoints under /asset/ that return JSON and hand the bound body to an injected
 * AbstractLogical bean. The bean's ResponseEntity is returned unchanged. Two endpoints accept the
 * same AssetManagement body and differ only in which logical bean processes it.
 */
package com.melvavik.oauth.controller;

import com.melvavik.mailbox.bean.api.request.oauth.available.AssetManagement;
import com.melvavik.mailbox.bean.api.request.oauth.available.AssetsAvailableNumber;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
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
@RequestMapping(path = "/asset/", produces = MediaType.APPLICATION_JSON_VALUE)
public class UserAvailableController {

  /**
   * The Qualifier names choose the implementation. The two AssetManagement fields have the same
   * type, so without the qualifiers the injection would be ambiguous.
   */
  @Autowired
  @Qualifier("assetsAvailableNumberLogical")
  private AbstractLogical<AssetsAvailableNumber> assetsAvailableNumberLogical;

  @Autowired
  @Qualifier("assetsManagementLogical")
  private AbstractLogical<AssetManagement> assetsManagementLogical;

  @Autowired
  @Qualifier("assetTradeManagementLogical")
  private AbstractLogical<AssetManagement> assetTradeManagementLogical;

  /**
   * The full path is /asset/validate. It is distinct from /auth/validate only through the
   * class-level prefix.
   */
  @RequestMapping(value = "validate", method = RequestMethod.POST)
  public ResponseEntity<ResponseMessage> validate(HttpServletRequest request,
      @RequestBody AssetsAvailableNumber enity) throws Exception {
    return assetsAvailableNumberLogical.execute(enity);
  }

  /**
   * Deprecated marks the method for Java callers only. The /asset/manage route is still mapped and
   * still served.
   */
  @Deprecated
  @RequestMapping(value = "manage", method = RequestMethod.POST)
  public ResponseEntity<ResponseMessage> manage(HttpServletRequest request,
      @RequestBody AssetManagement enity) throws Exception {
    return assetsManagementLogical.execute(enity);
  }

  /**
   * Same body type as manage, but it is processed by the trade management logic.
   */
  @RequestMapping(value = "trade", method = RequestMethod.POST)
  public ResponseEntity<ResponseMessage> trade(HttpServletRequest request,
      @RequestBody AssetManagement enity) throws Exception {
    return assetTradeManagementLogical.execute(enity);
  }

}
